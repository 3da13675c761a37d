package com.fp.persistence.pgeneral.gene;

import com.fp.persistence.AbstractEntity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * An entry of a catalog. grupo narrows the entries of one catalog (e.g. "REG" among the TIPOREGISTRO
 * entries).
 */
@Entity
public class TgeneCatalogDetail extends AbstractEntity {

    @EmbeddedId
    private TgeneCatalogDetailKey pk;
    private String description;
    private String grupo;

    @Override
    public TgeneCatalogDetailKey getPk() {
        return pk;
    }

    public String getDescription() {
        return description;
    }
}
