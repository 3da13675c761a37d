package com.fp.frontend.controller.armas.parametros;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.param.TarmUnidadTipo;

/**
 * Units allowed per clase and tipo of arma or explosivo.
 */
public class UnidadTipoController extends AbstractController<TarmUnidadTipo> {

    public UnidadTipoController() {
        super(TarmUnidadTipo.class);
    }

    /** The unit if it is allowed for the clase (of catalog clasecodigo) and tipo, or null. */
    public static TarmUnidadTipo findByClaseAndClasecode(String clase, String clasecodigo, String tipo, String unidad) {
        UnidadTipoController cc = new UnidadTipoController();
        cc.addFilter("pk.clase", clase);
        cc.addFilter("clasecodigo", clasecodigo);
        cc.addFilter("pk.tipoarmaexplosivo", tipo);
        cc.addFilter("pk.unidadmedidapeso", unidad);
        return cc.queryFirst();
    }
}
