/*
 * Holds one row of an imported spreadsheet of armas as plain state with no logic of its own: the
 * raw text of each cell, the numbers read from the quantity and weight cells, the outcome of each
 * check and the entities matched or built for the row. Every value is set from outside through the
 * setters, so the order of the checks and what fills each field rest with the caller. Nothing is
 * checked on set: any value, including null, is stored as given.
 */
package com.fp.frontend.controller.armas.funcionalidad;

import com.fp.persistence.parmas.fun.TarmTotalPersona;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;

/**
 * One row of an imported spreadsheet of armas: the text of its cells, what was found for them in the
 * catalogs, the checks passed and the arma and total built from it. The flags start false.
 */
public class ArmaExcell {

    /**
     * The cell texts, kept as read; clase, longitud, tipo, calibre, color and marca each have a
     * catalog entry field below, while serie has none.
     */
    private String textoNumero;
    private String serie;
    private String clase;
    private String longitud;
    private String tipo;
    private String calibre;
    private String color;
    private String marca;
    /**
     * The quantity and weight cells each come as a text plus a unit text, beside the Double values
     * below; nothing here keeps the text and the number in step, so a caller that changes one must
     * set the other.
     */
    private String textoCantidad;
    private String unidadMedidaCantidad;
    private String textoPeso;
    private String unidadMedidaPeso;
    /**
     * Null until set, unlike the flags; these are boxed Doubles, so reading one into a double
     * while it is null throws NullPointerException.
     */
    private Double cantidad;
    private Double peso;

    /**
     * The check flags are Boolean objects started at false, so their getters answer false rather
     * than null on a fresh row; a setter given null stores null, and testing that in an if then
     * throws NullPointerException on unboxing.
     */
    private Boolean duplicada = false;
    private Boolean camposIncompletos = false;
    private Boolean existeCatalogo = false;
    private Boolean existeTARMTIPOARMAEXPLOSIVO = false;
    private Boolean existeBaseDatos = false;

    /**
     * Catalog entries matched for the cell texts, of the TgeneCatalogDetail type that
     * CatalogDetailController's finders answer; each stays null until set, which is how a row with
     * no match looks.
     */
    private TgeneCatalogDetail catalogoClase;
    private TgeneCatalogDetail catalogoLongitud;
    private TgeneCatalogDetail catalogoTipoArma;
    private TgeneCatalogDetail catalogoCalibre;
    private TgeneCatalogDetail catalogoColor;
    private TgeneCatalogDetail catalogoMarca;
    /**
     * The type of arma or explosivo matched for the row, the type that
     * TiposArmasExplosivosController answers; it is null until set, and
     * existeTARMTIPOARMAEXPLOSIVO is a separate flag, not derived from it.
     */
    private TarmTipoArmaExplosivo tipoArmaExplosivo;
    /**
     * The entities built from the row; CallerHelper.executeSave stores TarmArmas from the
     * LISTAARMAS entry and TarmTotalPersona from the LISTATOTALES entry of a request's modified
     * data.
     */
    private TarmArmas arma;
    private TarmTotalPersona totalPersona;

    public void setTextoNumero(String textoNumero) {
        this.textoNumero = textoNumero;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getClase() {
        return clase;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getCalibre() {
        return calibre;
    }

    public void setCalibre(String calibre) {
        this.calibre = calibre;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getTextoCantidad() {
        return textoCantidad;
    }

    public void setTextoCantidad(String textoCantidad) {
        this.textoCantidad = textoCantidad;
    }

    public String getUnidadMedidaCantidad() {
        return unidadMedidaCantidad;
    }

    public void setUnidadMedidaCantidad(String unidadMedidaCantidad) {
        this.unidadMedidaCantidad = unidadMedidaCantidad;
    }

    public String getTextoPeso() {
        return textoPeso;
    }

    public void setTextoPeso(String textoPeso) {
        this.textoPeso = textoPeso;
    }

    public String getUnidadMedidaPeso() {
        return unidadMedidaPeso;
    }

    public void setUnidadMedidaPeso(String unidadMedidaPeso) {
        this.unidadMedidaPeso = unidadMedidaPeso;
    }

    public Double getCantidad() {
        return cantidad;
    }

    public void setCantidad(Double cantidad) {
        this.cantidad = cantidad;
    }

    public Double getPeso() {
        return peso;
    }

    public void setPeso(Double peso) {
        this.peso = peso;
    }

    public Boolean getDuplicada() {
        return duplicada;
    }

    public void setDuplicada(Boolean duplicada) {
        this.duplicada = duplicada;
    }

    public Boolean getCamposIncompletos() {
        return camposIncompletos;
    }

    public void setCamposIncompletos(Boolean camposIncompletos) {
        this.camposIncompletos = camposIncompletos;
    }

    public Boolean getExisteCatalogo() {
        return existeCatalogo;
    }

    public void setExisteCatalogo(Boolean existeCatalogo) {
        this.existeCatalogo = existeCatalogo;
    }

    public Boolean getExisteTARMTIPOARMAEXPLOSIVO() {
        return existeTARMTIPOARMAEXPLOSIVO;
    }

    public void setExisteTARMTIPOARMAEXPLOSIVO(Boolean existeTARMTIPOARMAEXPLOSIVO) {
        this.existeTARMTIPOARMAEXPLOSIVO = existeTARMTIPOARMAEXPLOSIVO;
    }

    public void setExisteBaseDatos(Boolean existeBaseDatos) {
        this.existeBaseDatos = existeBaseDatos;
    }

    public TgeneCatalogDetail getCatalogoClase() {
        return catalogoClase;
    }

    public void setCatalogoClase(TgeneCatalogDetail catalogoClase) {
        this.catalogoClase = catalogoClase;
    }

    public void setCatalogoLongitud(TgeneCatalogDetail catalogoLongitud) {
        this.catalogoLongitud = catalogoLongitud;
    }

    public TgeneCatalogDetail getCatalogoTipoArma() {
        return catalogoTipoArma;
    }

    public void setCatalogoTipoArma(TgeneCatalogDetail catalogoTipoArma) {
        this.catalogoTipoArma = catalogoTipoArma;
    }

    public void setCatalogoCalibre(TgeneCatalogDetail catalogoCalibre) {
        this.catalogoCalibre = catalogoCalibre;
    }

    public TgeneCatalogDetail getCatalogoColor() {
        return catalogoColor;
    }

    public void setCatalogoColor(TgeneCatalogDetail catalogoColor) {
        this.catalogoColor = catalogoColor;
    }

    public TgeneCatalogDetail getCatalogoMarca() {
        return catalogoMarca;
    }

    public void setCatalogoMarca(TgeneCatalogDetail catalogoMarca) {
        this.catalogoMarca = catalogoMarca;
    }

    public TarmTipoArmaExplosivo getTipoArmaExplosivo() {
        return tipoArmaExplosivo;
    }

    public void setTipoArmaExplosivo(TarmTipoArmaExplosivo tipoArmaExplosivo) {
        this.tipoArmaExplosivo = tipoArmaExplosivo;
    }

    public TarmArmas getArma() {
        return arma;
    }

    public void setArma(TarmArmas arma) {
        this.arma = arma;
    }

    public void setTotalPersona(TarmTotalPersona totalPersona) {
        this.totalPersona = totalPersona;
    }
}
