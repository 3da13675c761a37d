package com.fp.persistence.parmas.soli;

import com.fp.persistence.AbstractEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A documento habilitante of a person, of one categoria, issued by the trámite ctramite.
 */
@Entity
public class TarmDocumentoHabilitante extends AbstractEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private Integer personcode;
    private String categoria;
    private Long ctramite;

    @Override
    public Long getPk() {
        return pk;
    }

    public String getCategoria() {
        return categoria;
    }

    public Long getCtramite() {
        return ctramite;
    }
}
