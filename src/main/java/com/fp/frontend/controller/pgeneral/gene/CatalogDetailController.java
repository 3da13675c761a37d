package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

import java.util.List;

/**
 * Entries of the catalogs: pk.catalogcode is the catalog, pk.catalog the entry's code.
 */
public class CatalogDetailController extends AbstractController<TgeneCatalogDetail> {

    public CatalogDetailController() {
        super(TgeneCatalogDetail.class);
    }

    /** The entries of a catalog. */
    public static List<TgeneCatalogDetail> find(String catalogcode) {
        CatalogDetailController cc = new CatalogDetailController();
        cc.addFilter("pk.catalogcode", catalogcode);
        return cc.queryAll();
    }

    /** The entries of a catalog within a grupo. */
    public static List<TgeneCatalogDetail> find(String catalogcode, String grupo) {
        CatalogDetailController cc = new CatalogDetailController();
        cc.addFilter("pk.catalogcode", catalogcode);
        cc.addFilter("grupo", grupo);
        return cc.queryAll();
    }

    /** The entry of code catalog in the catalog catalogcode, or null. */
    public static TgeneCatalogDetail findxCodigoCodcatalogo(String catalog, String catalogcode) {
        CatalogDetailController cc = new CatalogDetailController();
        cc.addFilter("pk.catalog", catalog);
        cc.addFilter("pk.catalogcode", catalogcode);
        return cc.queryFirst();
    }

    /** The entry of the catalog with that description, or null. */
    public static TgeneCatalogDetail findByCatalogcodeDescrption(String catalogcode, String description) {
        CatalogDetailController cc = new CatalogDetailController();
        cc.addFilter("pk.catalogcode", catalogcode);
        cc.addFilter("description", description);
        return cc.queryFirst();
    }
}
