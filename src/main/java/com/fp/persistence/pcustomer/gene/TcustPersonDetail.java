package com.fp.persistence.pcustomer.gene;

import com.fp.persistence.AbstractEntity;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;

/**
 * A person, with the type of identification as an entry of the identification catalog.
 */
@Entity
public class TcustPersonDetail extends AbstractEntity {

    @EmbeddedId
    private TcustPersonDetailKey pk;
    private String identificationcatalog;
    private String identificationcatalogcode;

    @Override
    public TcustPersonDetailKey getPk() {
        return pk;
    }

    public String getIdentificationcatalog() {
        return identificationcatalog;
    }

    public String getIdentificationcatalogcode() {
        return identificationcatalogcode;
    }
}
