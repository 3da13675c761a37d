package com.fp.dto.save;

import java.io.Serializable;
import java.util.List;

/**
 * One save table of a request: the rows queued for the entity (new ones are inserted, the others
 * updated) and the position that orders the tables within the save.
 */
public class DtoSave implements Serializable {

    private final List<?> records;
    private int position;

    public DtoSave(List<?> records) {
        this.records = records;
    }

    public List<?> getRecords() {
        return records;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
