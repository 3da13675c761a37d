/*
 * Single-field embeddable key. equals and hashCode both go through the person code with null-safe
 * Objects calls, so two keys are equal exactly when their codes are, null included.
 */
package com.fp.persistence.pcustomer.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TcustPersonDetail: the person code.
 */
@Embeddable
public class TcustPersonDetailKey implements Serializable {

    private Integer personcode;

    public Integer getPersoncode() {
        return personcode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TcustPersonDetailKey && Objects.equals(personcode, ((TcustPersonDetailKey) o).personcode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(personcode);
    }
}
