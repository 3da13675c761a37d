package com.fp.persistence.parmas.param;

import com.fp.persistence.AbstractEntity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A type of arma or explosivo: the combination of clase, longitud, calibre, tipo and unit that an arma
 * may have, each a code of its catalog.
 */
@Entity
public class TarmTipoArmaExplosivo extends AbstractEntity {

    @Id
    private String pk;
    private String clase;
    private String clasecodigo;
    private String longitud;
    private String longitudcodigo;
    private String calibre;
    private String calibrecodigo;
    private String tipoarmaexplosivo;
    private String tipoarmaexplosivocodigo;
    private String unidadmedidapeso;
    private String unidadmedidapesocodigo;

    @Override
    public String getPk() {
        return pk;
    }

    public String getClase() {
        return clase;
    }

    public String getCalibre() {
        return calibre;
    }

    public String getTipoarmaexplosivo() {
        return tipoarmaexplosivo;
    }
}
