package com.fp.frontend.controller.armas.solicitud;

import com.fp.frontend.controller.AbstractController;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;

import java.util.List;

/**
 * Documentos habilitantes of a person.
 */
public class DocumentoHabilitanteController extends AbstractController<TarmDocumentoHabilitante> {

    public DocumentoHabilitanteController() {
        super(TarmDocumentoHabilitante.class);
    }

    /** The documentos of the person and categoria; an empty list when there is none. */
    public static List<TarmDocumentoHabilitante> findpersoncode(String personcode, String categoria) {
        DocumentoHabilitanteController cc = new DocumentoHabilitanteController();
        cc.addFilter("personcode", personcode);
        cc.addFilter("categoria", categoria);
        return cc.queryAll();
    }

    /** The documentos that allow the person to upload an inventory: those of the categoria. */
    public static List<TarmDocumentoHabilitante> findpersoncodeInventario(String personcode, String categoria) {
        return findpersoncode(personcode, categoria);
    }
}
