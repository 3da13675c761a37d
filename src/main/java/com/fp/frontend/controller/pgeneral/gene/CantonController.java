/*
 * Lists cantons by country and province codes through the generic query.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pgeneral.gene.TgeneCanton;

import java.util.List;

/**
 * Cantons of a province.
 */
public class CantonController extends AbstractController<TgeneCanton> {

    public CantonController() {
        super(TgeneCanton.class);
    }

    public static List<TgeneCanton> find(String countrycode, String provincecode) {
        CantonController cc = new CantonController();
        cc.addFilter("countrycode", countrycode);
        cc.addFilter("provincecode", provincecode);
        // Reads every matching row at once; an empty list answers both no canton and a failed
        // query, the error going to MessageHelper.
        return cc.queryAll();
    }
}
