package com.fp.persistence.parmas.param;

import com.fp.persistence.AbstractEntity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * A unit allowed for a clase and tipo of arma or explosivo.
 */
@Entity
public class TarmUnidadTipo extends AbstractEntity {

    @EmbeddedId
    private TarmUnidadTipoKey pk;
    private String clasecodigo;

    @Override
    public TarmUnidadTipoKey getPk() {
        return pk;
    }
}
