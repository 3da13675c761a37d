/*
 * Lists the cities of a canton, given country, province and canton codes.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pgeneral.gene.TgeneCity;

import java.util.List;

/**
 * Cities of a canton.
 */
public class CityController extends AbstractController<TgeneCity> {

    public CityController() {
        super(TgeneCity.class);
    }

    public static List<TgeneCity> find(String countrycode, String provincecode, String cantoncode) {
        CityController cc = new CityController();
        cc.addFilter("countrycode", countrycode);
        cc.addFilter("provincecode", provincecode);
        cc.addFilter("cantoncode", cantoncode);
        // All pages are read, and the three filters are joined with and, so a city matches only
        // when all three codes agree; the list is empty when none does.
        return cc.queryAll();
    }
}
