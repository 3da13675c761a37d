/*
 * JSF view-scoped controller of registros under the alias REGISTROARMAS, with a static finder by
 * person.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;

import java.util.List;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Registros of armas.
 */
@ManagedBean
@ViewScoped
public class RegistroArmController extends AbstractController<TarmRegistroArmas> {

    public RegistroArmController() {
        super(TarmRegistroArmas.class);
    }

    @PostConstruct
    public void init() {
        beanalias = "REGISTROARMAS";
    }

    /** The registros of a person, or null when there is none. */
    public static List<TarmRegistroArmas> findxPersoncode(String personcode) {
        RegistroArmController cc = new RegistroArmController();
        // A controller made with new is not built by JSF, so PostConstruct never runs on it; init
        // is called by hand to set the alias that the query and its response share.
        cc.init();
        cc.addFilter("personcode", personcode);
        return cc.queryAll().isEmpty() ? null : cc.lrecord;
    }
}
