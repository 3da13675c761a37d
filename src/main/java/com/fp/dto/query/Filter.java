package com.fp.dto.query;

import java.io.Serializable;

/**
 * A condition of a query: a field path of the entity equal to a value, or raw query text given with
 * setSql, in which t is the row.
 */
public class Filter implements Serializable {

    private String field;
    private String value;
    private String sql;

    public Filter() {
    }

    public Filter(String field, String value) {
        this.field = field;
        this.value = value;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
