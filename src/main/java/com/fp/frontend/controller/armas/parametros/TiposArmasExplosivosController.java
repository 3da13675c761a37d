/*
 * Looks up one type, or a list of types, by building a fresh controller, adding equality filters
 * and running queryAll or queryFirst. The private two-argument findByClaseTipo sets the clase and
 * tipo filters that every finder but findarma starts from, and the public finders add their own
 * filters on the controller it returns. No alias is set, so queries travel under a null key, which
 * HashMap allows.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;

import java.util.List;

/**
 * Types of arma and explosivo; the finders take catalog codes.
 */
public class TiposArmasExplosivosController extends AbstractController<TarmTipoArmaExplosivo> {

    public TiposArmasExplosivosController() {
        super(TarmTipoArmaExplosivo.class);
    }

    public static TarmTipoArmaExplosivo findarma(String pk) {
        TiposArmasExplosivosController cc = new TiposArmasExplosivosController();
        cc.addFilter("pk", pk);
        return cc.queryFirst();
    }

    /**
     * Takes longitud and calibre before clase and tipo, unlike findByClaseCalibreTipoArma, so
     * callers must mind the order.
     */
    public static TarmTipoArmaExplosivo findByClaseLongitudCalibreTipoArma(String longitud, String calibre, String clase, String tipo, String unidad) {
        TiposArmasExplosivosController cc = findByClaseTipo(clase, tipo);
        cc.addFilter("unidadmedidapeso", unidad);
        cc.addFilter("longitud", longitud);
        cc.addFilter("calibre", calibre);
        // No order by is set, so which matching row comes first is left to the database.
        return cc.queryFirst();
    }

    public static TarmTipoArmaExplosivo findByClaseCalibreTipoArma(String clase, String calibre, String tipo, String unidad) {
        TiposArmasExplosivosController cc = findByClaseTipo(clase, tipo);
        cc.addFilter("unidadmedidapeso", unidad);
        cc.addFilter("calibre", calibre);
        return cc.queryFirst();
    }

    public static TarmTipoArmaExplosivo findByClaseTipo(String clase, String tipo, String unidad) {
        TiposArmasExplosivosController cc = findByClaseTipo(clase, tipo);
        cc.addFilter("unidadmedidapeso", unidad);
        return cc.queryFirst();
    }

    /** The types of the clase and tipo, in any unit, or null when there is none. */
    public static List<TarmTipoArmaExplosivo> findByClaseTipoAll(String clase, String tipo) {
        TiposArmasExplosivosController cc = findByClaseTipo(clase, tipo);
        return cc.queryAll().isEmpty() ? null : cc.lrecord;
    }

    private static TiposArmasExplosivosController findByClaseTipo(String clase, String tipo) {
        TiposArmasExplosivosController cc = new TiposArmasExplosivosController();
        cc.addFilter("clase", clase);
        cc.addFilter("tipoarmaexplosivo", tipo);
        return cc;
    }
}
