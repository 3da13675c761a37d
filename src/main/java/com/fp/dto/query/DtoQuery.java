package com.fp.dto.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One query of a request: the entity, the page size (the first page is read), the filters, one extra
 * column per SubQuery and the order.
 */
public class DtoQuery implements Serializable {

    private final Class<?> entity;
    private final int recperpage;
    private final List<Filter> filtros = new ArrayList<>();
    private final List<SubQuery> subqueries = new ArrayList<>();
    private String orderby;

    public DtoQuery(Class<?> entity, int recperpage) {
        this.entity = entity;
        this.recperpage = recperpage;
    }

    public void addFiltro(Filter filtro) {
        filtros.add(filtro);
    }

    public void addSubQuery(SubQuery subquery) {
        subqueries.add(subquery);
    }

    public Class<?> getEntity() {
        return entity;
    }

    public int getRecperpage() {
        return recperpage;
    }

    public List<Filter> getFiltros() {
        return filtros;
    }

    public List<SubQuery> getSubqueries() {
        return subqueries;
    }

    public String getOrderby() {
        return orderby;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }
}
