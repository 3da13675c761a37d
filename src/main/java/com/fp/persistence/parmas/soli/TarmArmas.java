/*
 * Maps one state of an arma with a database-assigned id. cregistro links the row to its registro.
 * The other fields describe the arma: marca, color and estado each as a value plus codigo, how
 * much of it there is, and where it is kept, from country code down to city plus a free-text
 * direccion. A change of state is stored as a new row, so an arma's earlier rows stay in the
 * table.
 */
package com.fp.persistence.parmas.soli;

import com.fp.persistence.AbstractEntity;

import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * One row of an arma within a registro. The rows of one arma share codigoarma; the latest by
 * fecharegistro is its current state. The serie is kept in lote.
 */
@Entity
public class TarmArmas extends AbstractEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    /**
     * Groups the rows of one arma. In the test, a freshly uploaded arma gets its own pk here.
     * Under IDENTITY that pk exists only after the insert, so this value can only be filled once
     * the first row is saved.
     */
    private Long codigoarma;
    private Long cregistro;
    private String ctipoarmaexplosivo;
    private String lote;
    private String marca;
    private String marcacodigo;
    private String color;
    private String colorcodigo;
    /**
     * In the test, after an upload each new arma's estado equals the registro type, PRO.
     */
    private String estado;
    private String estadocodigo;
    /**
     * The count is an Integer and the weight a BigDecimal. In the test the pistola row brings a
     * count of 1 in UNIDAD and no weight, and a dinamita row brings a weight in KG and no count;
     * the totals the test checks afterwards are 1 and 2 + 3 = 5.
     */
    private Integer cantidad;
    private BigDecimal peso;
    private String unidadmedidacantidad;
    private String unidadmedidacantidadcodigo;
    private String countrycode;
    private String provincecode;
    private String cantoncode;
    private String parroquiacode;
    private String citycode;
    /**
     * May be null: the test's person with no address gets an arma saved with a null direccion.
     */
    private String direccion;
    private Date fecharegistro;

    @Override
    public Long getPk() {
        return pk;
    }

    public Long getCodigoarma() {
        return codigoarma;
    }

    public void setCodigoarma(Long codigoarma) {
        this.codigoarma = codigoarma;
    }

    public void setCregistro(Long cregistro) {
        this.cregistro = cregistro;
    }

    public String getCtipoarmaexplosivo() {
        return ctipoarmaexplosivo;
    }

    public void setCtipoarmaexplosivo(String ctipoarmaexplosivo) {
        this.ctipoarmaexplosivo = ctipoarmaexplosivo;
    }

    public String getLote() {
        return lote;
    }

    public void setLote(String lote) {
        this.lote = lote;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public void setMarcacodigo(String marcacodigo) {
        this.marcacodigo = marcacodigo;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorcodigo(String colorcodigo) {
        this.colorcodigo = colorcodigo;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public void setEstadocodigo(String estadocodigo) {
        this.estadocodigo = estadocodigo;
    }

    public Integer getCantidad() {
        return cantidad;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getPeso() {
        return peso;
    }

    public void setPeso(BigDecimal peso) {
        this.peso = peso;
    }

    public void setUnidadmedidacantidad(String unidadmedidacantidad) {
        this.unidadmedidacantidad = unidadmedidacantidad;
    }

    public void setUnidadmedidacantidadcodigo(String unidadmedidacantidadcodigo) {
        this.unidadmedidacantidadcodigo = unidadmedidacantidadcodigo;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getCantoncode() {
        return cantoncode;
    }

    public void setCantoncode(String cantoncode) {
        this.cantoncode = cantoncode;
    }

    public void setParroquiacode(String parroquiacode) {
        this.parroquiacode = parroquiacode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public void setFecharegistro(Date fecharegistro) {
        this.fecharegistro = fecharegistro;
    }
}
