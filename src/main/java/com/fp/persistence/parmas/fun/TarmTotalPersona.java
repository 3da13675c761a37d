/*
 * Maps one movement row with a database-assigned id. Clase, tipo, unit and the ingreso/egreso
 * direction are each kept as a value plus a codigo companion, and carma holds a Long. The entity
 * computes none of the three amounts: whoever saves a movement supplies saldoanterior,
 * cantidadmovimiento and total.
 */
package com.fp.persistence.parmas.fun;

import com.fp.persistence.AbstractEntity;

import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * One movement of the running total of a person for a clase, tipo and unit: the saldo before it, the
 * movement and the total after it. The latest by fecha holds the current total.
 */
@Entity
public class TarmTotalPersona extends AbstractEntity {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long pk;
    private Integer personcodigo;
    private String clase;
    private String clasecodigo;
    private String tipoarmaexplosivo;
    private String tipoarmaexplosivocodigo;
    private String unidadmedidapeso;
    private String unidadmedidapesocodigo;
    private String ingresoegreso;
    private String ingresoegresocodigo;
    private Long carma;
    /**
     * In the test, a seeded dinamita saldo of 10 plus an upload of 2 + 3 = 5 kg gives a newest row
     * with saldoanterior 10, cantidadmovimiento 5 and total 15.
     */
    private BigDecimal saldoanterior;
    private BigDecimal cantidadmovimiento;
    private BigDecimal total;
    /**
     * Kept as a Timestamp, so movements on the same day still order by time when the latest one is
     * taken as the current total.
     */
    private Timestamp fecha;

    @Override
    public Long getPk() {
        return pk;
    }

    public void setPk(Long pk) {
        this.pk = pk;
    }

    public void setPersoncodigo(Integer personcodigo) {
        this.personcodigo = personcodigo;
    }

    public void setClase(String clase) {
        this.clase = clase;
    }

    public void setClasecodigo(String clasecodigo) {
        this.clasecodigo = clasecodigo;
    }

    public void setTipoarmaexplosivo(String tipoarmaexplosivo) {
        this.tipoarmaexplosivo = tipoarmaexplosivo;
    }

    public void setTipoarmaexplosivocodigo(String tipoarmaexplosivocodigo) {
        this.tipoarmaexplosivocodigo = tipoarmaexplosivocodigo;
    }

    public void setUnidadmedidapeso(String unidadmedidapeso) {
        this.unidadmedidapeso = unidadmedidapeso;
    }

    public void setUnidadmedidapesocodigo(String unidadmedidapesocodigo) {
        this.unidadmedidapesocodigo = unidadmedidapesocodigo;
    }

    public void setIngresoegreso(String ingresoegreso) {
        this.ingresoegreso = ingresoegreso;
    }

    public void setIngresoegresocodigo(String ingresoegresocodigo) {
        this.ingresoegresocodigo = ingresoegresocodigo;
    }

    public void setCarma(Long carma) {
        this.carma = carma;
    }

    public BigDecimal getSaldoanterior() {
        return saldoanterior;
    }

    public void setSaldoanterior(BigDecimal saldoanterior) {
        this.saldoanterior = saldoanterior;
    }

    public BigDecimal getCantidadmovimiento() {
        return cantidadmovimiento;
    }

    public void setCantidadmovimiento(BigDecimal cantidadmovimiento) {
        this.cantidadmovimiento = cantidadmovimiento;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public void setFecha(Timestamp fecha) {
        this.fecha = fecha;
    }
}
