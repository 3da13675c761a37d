/*
 * Lists all countries with one unfiltered query.
 */
package com.fp.frontend.controller.pgeneral.gene;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pgeneral.gene.TgeneCountry;

import java.util.List;

/**
 * Countries.
 */
public class CountryController extends AbstractController<TgeneCountry> {

    public CountryController() {
        super(TgeneCountry.class);
    }

    public static List<TgeneCountry> find() {
        // No filter is added, so every country row is read in one call; a failed query answers an
        // empty list.
        return new CountryController().queryAll();
    }
}
