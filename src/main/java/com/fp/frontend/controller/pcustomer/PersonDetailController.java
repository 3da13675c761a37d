/*
 * Finds a person by code through the generic query.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;

/**
 * Persons.
 */
public class PersonDetailController extends AbstractController<TcustPersonDetail> {

    public PersonDetailController() {
        super(TcustPersonDetail.class);
    }

    /** The person, or null. */
    public static TcustPersonDetail find(String personcode) {
        PersonDetailController cc = new PersonDetailController();
        // The path reaches personcode inside pk; CallerHelper converts the text to that
        // attribute's type through the JPA metamodel.
        cc.addFilter("pk.personcode", personcode);
        return cc.queryFirst();
    }
}
