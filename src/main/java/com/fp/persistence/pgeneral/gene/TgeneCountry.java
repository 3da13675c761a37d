package com.fp.persistence.pgeneral.gene;

import com.fp.persistence.AbstractEntity;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * A country; its key is the country code.
 */
@Entity
public class TgeneCountry extends AbstractEntity {

    @Id
    private String pk;

    @Override
    public String getPk() {
        return pk;
    }
}
