package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.dto.query.DtoQuery;
import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.fun.TarmTotalPersona;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Totals of armas and explosivos per person, latest first.
 */
@ManagedBean
@ViewScoped
public class TotalArmasController extends AbstractController<TarmTotalPersona> {

    public TotalArmasController() {
        super(TarmTotalPersona.class);
        beanalias = "TOTALPERSONA";
    }

    @Override
    public DtoQuery getDtoQuery(boolean withFilters) {
        DtoQuery dto = super.getDtoQuery(withFilters);
        dto.setOrderby("fecha desc");
        return dto;
    }

    /** The latest total (by fecha) of the person for the clase, tipo and unit, or null. */
    public static TarmTotalPersona findMaxFecha(String clase, String tipo, String personcode, String unidad) {
        TotalArmasController cc = new TotalArmasController();
        cc.addFilter("clase", clase);
        cc.addFilter("tipoarmaexplosivo", tipo);
        cc.addFilter("personcodigo", personcode);
        cc.addFilter("unidadmedidapeso", unidad);
        return cc.queryFirst();
    }
}
