/*
 * JSF view-scoped controller of person addresses, with a finder for the principal one.
 */
package com.fp.frontend.controller.pcustomer;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Addresses of persons.
 */
@ManagedBean
@ViewScoped
public class PersonAddressController extends AbstractController<TcustPersonAddress> {

    public PersonAddressController() {
        super(TcustPersonAddress.class);
    }

    /** The principal address of the person, or null. */
    public static TcustPersonAddress findPrincipal(String personcode) {
        PersonAddressController cc = new PersonAddressController();
        cc.addFilter("personcode", personcode);
        // The principal field must equal the text Y; with no order by, which of several such rows
        // comes first is left to the database.
        cc.addFilter("principal", "Y");
        return cc.queryFirst();
    }
}
