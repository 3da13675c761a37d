package com.fp.dto;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.save.DtoSave;

import java.util.HashMap;
import java.util.Map;

/**
 * A call to the backend: its own values (put), the queries by alias, the save tables by alias and the
 * rows sent beside them in the modified data.
 */
public class Request extends HashMap<String, Object> {

    private Map<String, DtoQuery> queryTables = new HashMap<>();
    private Map<String, DtoSave> saveTables = new HashMap<>();
    private final Map<String, Object> modifiedData = new HashMap<>();

    public Map<String, DtoQuery> getQueryTables() {
        return queryTables;
    }

    public void setQueryTables(Map<String, DtoQuery> queryTables) {
        this.queryTables = queryTables;
    }

    public Map<String, DtoSave> getSaveTables() {
        return saveTables;
    }

    public void setSaveTables(Map<String, DtoSave> saveTables) {
        this.saveTables = saveTables;
    }

    public Map<String, Object> getModifiedData() {
        return modifiedData;
    }
}
