package com.fp.persistence;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * What every row carries beside its columns, neither of them stored: whether it is new (inserted, not
 * updated, by the next save) and the modified data, where a query keeps the values of its subqueries.
 */
@MappedSuperclass
public abstract class AbstractEntity implements Serializable {

    @Transient
    private boolean isnew;

    @Transient
    private final Map<String, Object> modifiedData = new HashMap<>();

    public abstract Object getPk();

    public boolean getIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public Map<String, Object> getModifiedData() {
        return modifiedData;
    }
}
