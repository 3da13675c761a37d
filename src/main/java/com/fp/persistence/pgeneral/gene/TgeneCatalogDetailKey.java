/*
 * Embeddable two-string key. equals and hashCode use both fields null-safely, so the same entry
 * code under two catalogs, for example A in CLASE and A in MARCA, gives two distinct keys and so
 * two entries.
 */
package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of TgeneCatalogDetail: catalogcode is the catalog (CLASE, MARCA, ...), catalog the entry's code
 * within it.
 */
@Embeddable
public class TgeneCatalogDetailKey implements Serializable {

    private String catalog;
    private String catalogcode;

    public String getCatalog() {
        return catalog;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TgeneCatalogDetailKey && Objects.equals(catalog, ((TgeneCatalogDetailKey) o).catalog)
                && Objects.equals(catalogcode, ((TgeneCatalogDetailKey) o).catalogcode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(catalog, catalogcode);
    }
}
