/*
 * Lists the provinces of one country through the generic query.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pgeneral.gene.TgeneProvince;

import java.util.List;

/**
 * Provinces of a country.
 */
public class ProvinceController extends AbstractController<TgeneProvince> {

    public ProvinceController() {
        super(TgeneProvince.class);
    }

    public static List<TgeneProvince> find(String countrycode) {
        ProvinceController cc = new ProvinceController();
        cc.addFilter("countrycode", countrycode);
        // The country code is matched as an equality filter; all pages are read, and an empty list
        // answers both none and failure.
        return cc.queryAll();
    }
}
