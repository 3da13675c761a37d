package com.fp.dto.query;

import java.io.Serializable;

/**
 * One extra column per row: (select i.field from entity i where condition), t being the row. Its value
 * is kept on the row's modified data under the alias.
 */
public class SubQuery implements Serializable {

    private final String entity;
    private final String field;
    private final String alias;
    private final String condition;

    public SubQuery(String entity, String field, String alias, String condition) {
        this.entity = entity;
        this.field = field;
        this.alias = alias;
        this.condition = condition;
    }

    public String getEntity() {
        return entity;
    }

    public String getField() {
        return field;
    }

    public String getAlias() {
        return alias;
    }

    public String getCondition() {
        return condition;
    }
}
