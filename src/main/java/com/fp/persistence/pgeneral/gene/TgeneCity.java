/*
 * Maps a city with a database-assigned id, placed by its country, province and canton codes, plus
 * its own code and description. In the test, canton 1701 lists the cities QUITO and CALDERÓN.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.persistence.AbstractEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A city of a canton.
 */
@Entity
public class TgeneCity extends AbstractEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private String countrycode;
    private String provincecode;
    private String cantoncode;
    private String citycode;
    private String description;

    @Override
    public Long getPk() {
        return pk;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getDescription() {
        return description;
    }
}
