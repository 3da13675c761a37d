/*
 * Embeddable three-part key of clase, tipo and unit. equals and hashCode compare all three
 * null-safely, so one clase and tipo can hold several keys that differ only in unit.
 */
package com.fp.persistence.parmas.param;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TarmUnidadTipo: clase, tipo and unit.
 */
@Embeddable
public class TarmUnidadTipoKey implements Serializable {

    private String clase;
    private String tipoarmaexplosivo;
    private String unidadmedidapeso;

    /**
     * This is the only getter, so callers read the allowed unit through
     * getPk().getUnidadmedidapeso().
     */
    public String getUnidadmedidapeso() {
        return unidadmedidapeso;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TarmUnidadTipoKey && Objects.equals(clase, ((TarmUnidadTipoKey) o).clase)
                && Objects.equals(tipoarmaexplosivo, ((TarmUnidadTipoKey) o).tipoarmaexplosivo)
                && Objects.equals(unidadmedidapeso, ((TarmUnidadTipoKey) o).unidadmedidapeso);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clase, tipoarmaexplosivo, unidadmedidapeso);
    }
}
