/*
 * Maps the mark of one upload. The embedded person and clase pair is its key, so each pair holds
 * at most one row, and fechacarga keeps the moment of the upload as a timestamp with time of day.
 */
package com.fp.persistence.parmas.fun;

import com.fp.persistence.AbstractEntity;

import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * The mark that a person has uploaded the inventory of a clase, once.
 */
@Entity
public class TarmInventarioSubidoPorPersona extends AbstractEntity {

    @EmbeddedId
    private TarmInventarioSubidoPorPersonaKey pk;
    private Timestamp fechacarga;

    @Override
    public TarmInventarioSubidoPorPersonaKey getPk() {
        return pk;
    }

    public void setPk(TarmInventarioSubidoPorPersonaKey pk) {
        this.pk = pk;
    }

    public void setFechacarga(Timestamp fechacarga) {
        this.fechacarga = fechacarga;
    }
}
