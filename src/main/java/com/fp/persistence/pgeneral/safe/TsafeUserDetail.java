package com.fp.persistence.pgeneral.safe;

import java.io.Serializable;

/**
 * The signed-in user, which the sign-in service keeps in the session under TSAFEUSERDETAIL.
 */
public class TsafeUserDetail implements Serializable {

    private TsafeUserDetailKey pk;

    public TsafeUserDetailKey getPk() {
        return pk;
    }

    public void setPk(TsafeUserDetailKey pk) {
        this.pk = pk;
    }
}
