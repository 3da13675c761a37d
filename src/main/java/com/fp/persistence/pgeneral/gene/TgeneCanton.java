/*
 * Maps a canton with a database-assigned id, placed by its country and province codes, plus its
 * own code and description. In the test, province 17 lists the cantons QUITO and CAYAMBE.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.persistence.AbstractEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A canton of a province.
 */
@Entity
public class TgeneCanton extends AbstractEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String countrycode;
    private String provincecode;
    private String cantoncode;
    private String description;

    @Override
    public Long getPk() {
        return pk;
    }

    public String getCantoncode() {
        return cantoncode;
    }

    public String getDescription() {
        return description;
    }
}
