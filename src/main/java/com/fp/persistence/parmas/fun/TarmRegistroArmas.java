/*
 * Maps a registro row whose id the database assigns on insert (IDENTITY), so getPk returns null on
 * a new instance until it is persisted. The row stores the person code, the registro type (PRO or
 * IMP in the test) with its codigo companion, and fechasolicitud as a java.sql.Date.
 */
package com.fp.persistence.parmas.fun;

import com.fp.persistence.AbstractEntity;

import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A registro of armas of a person; its armas point at it through cregistro.
 */
@Entity
public class TarmRegistroArmas extends AbstractEntity {

    /**
     * The id exists only after the insert, so armas can point at this registro through cregistro
     * only once it is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private Integer personcode;
    private String tiporegistro;
    private String tiporegistrocodigo;
    private Date fechasolicitud;

    @Override
    public Long getPk() {
        return pk;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }

    public String getTiporegistro() {
        return tiporegistro;
    }

    public void setTiporegistro(String tiporegistro) {
        this.tiporegistro = tiporegistro;
    }

    public void setTiporegistrocodigo(String tiporegistrocodigo) {
        this.tiporegistrocodigo = tiporegistrocodigo;
    }

    public void setFechasolicitud(Date fechasolicitud) {
        this.fechasolicitud = fechasolicitud;
    }
}
