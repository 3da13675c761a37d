/*
 * Embeddable composite key of a person code and a clase. equals and hashCode use both fields
 * through null-safe Objects calls, so two keys built separately with the same pair are equal and
 * hash alike, which JPA relies on to match an entity by its key.
 */
package com.fp.persistence.parmas.fun;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TarmInventarioSubidoPorPersona: the person and the clase.
 */
@Embeddable
public class TarmInventarioSubidoPorPersonaKey implements Serializable {

    private Integer personcode;
    private String clase;

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TarmInventarioSubidoPorPersonaKey
                && Objects.equals(personcode, ((TarmInventarioSubidoPorPersonaKey) o).personcode)
                && Objects.equals(clase, ((TarmInventarioSubidoPorPersonaKey) o).clase);
    }

    @Override
    public int hashCode() {
        return Objects.hash(personcode, clase);
    }
}
