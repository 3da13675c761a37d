/*
 * Maps a person's address with a database-assigned id. It holds the person code, the principal
 * flag, location codes from country down to city, and the free-text address. Only getters are
 * declared, so rows are read here, not built. The location codes match the ones TarmArmas keeps
 * for where an arma is held.
 */
package com.fp.persistence.pcustomer.gene;

import com.fp.persistence.AbstractEntity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * An address of a person; principal is "Y" on the principal one.
 */
@Entity
public class TcustPersonAddress extends AbstractEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private Integer personcode;
    private String principal;
    private String countrycode;
    private String provincecode;
    private String cantoncode;
    private String parroquiacode;
    private String citycode;
    private String address;

    @Override
    public Long getPk() {
        return pk;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public String getCantoncode() {
        return cantoncode;
    }

    public String getParroquiacode() {
        return parroquiacode;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getAddress() {
        return address;
    }
}
