package com.fp.persistence.pgeneral.safe;

import java.io.Serializable;

/**
 * Key of TsafeUserDetail: the person code of the user.
 */
public class TsafeUserDetailKey implements Serializable {

    private Integer personcode;

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }
}
