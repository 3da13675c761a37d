package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.fun.TarmInventarioSubidoPorPersona;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * The marks of inventories uploaded, one per person and clase.
 */
@ManagedBean
@ViewScoped
public class InventarioSubidoController extends AbstractController<TarmInventarioSubidoPorPersona> {

    public InventarioSubidoController() {
        super(TarmInventarioSubidoPorPersona.class);
        beanalias = "INVENTARIOSUBIDO";
    }

    /** The mark of the person and clase, or null when the inventory was not uploaded. */
    public static List<TarmInventarioSubidoPorPersona> findXPersonaYClase(String personcode, String clase) {
        InventarioSubidoController cc = new InventarioSubidoController();
        cc.addFilter("pk.personcode", personcode);
        cc.addFilter("pk.clase", clase);
        return cc.queryAll().isEmpty() ? null : cc.lrecord;
    }
}
