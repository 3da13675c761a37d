package com.fp.frontend.controller;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.helper.CallerHelper;
import com.fp.frontend.helper.MessageHelper;
import com.fp.persistence.AbstractEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the frontend controllers of one entity: the rows of its query (lrecord, first page of
 * recperpage rows), the current row (record), the equality filters of the query and the rows queued for
 * the next save. Built by its constructor alone, it can query.
 */
public abstract class AbstractController<T extends AbstractEntity> implements Serializable {

    protected int recperpage = 15;
    protected List<T> lrecord = new ArrayList<>();
    protected T record;
    protected String beanalias;
    protected CallerHelper callerhelper = new CallerHelper();

    private final Class<T> beanClass;
    private final Map<String, String> filtros = new LinkedHashMap<>();
    private final List<T> pendientes = new ArrayList<>();

    public AbstractController(Class<T> beanClass) {
        this.beanClass = beanClass;
    }

    /** A new row becomes the current one. */
    public void create() throws Exception {
        record = beanClass.getDeclaredConstructor().newInstance();
        record.setIsnew(true);
    }

    public void startQuery() {
        query();
    }

    public void query() {
        querydatabase();
    }

    /** The plain query: the entity with the filters, first page. */
    public void querydatabase() {
        HashMap<String, DtoQuery> mtables = new HashMap<>();
        mtables.put(beanalias, getDtoQuery(true));
        Request request = callerhelper.getRequest();
        request.setQueryTables(mtables);
        Response resp = callerhelper.executeQuery(request);
        if (resp.getResponseCode().compareTo(Response.RCODE_OK) != 0) {
            lrecord = new ArrayList<>();
            MessageHelper.setMessageError(resp);
        } else {
            lrecord = (List<T>) resp.get(beanalias);
            postQuery(lrecord);
        }
    }

    /** Every row of the filters, all pages; an empty list when there is none. */
    protected List<T> queryAll() {
        recperpage = Integer.MAX_VALUE;
        query();
        return lrecord;
    }

    /** The first row of the filters, or null. */
    protected T queryFirst() {
        return queryAll().isEmpty() ? null : lrecord.get(0);
    }

    /** The query of this controller; with filters, those given by addFilter. */
    public DtoQuery getDtoQuery(boolean withFilters) {
        DtoQuery dto = new DtoQuery(beanClass, recperpage);
        if (withFilters) {
            filtros.forEach((field, value) -> dto.addFiltro(new Filter(field, value)));
        }
        return dto;
    }

    /** Called with the rows of each successful query; nothing to do here. */
    protected void postQuery(List<T> rows) {
    }

    /** The save table of this controller; with pending, the rows queued by update. */
    public DtoSave getDtoSave(boolean withPending) {
        return new DtoSave(withPending ? new ArrayList<>(pendientes) : new ArrayList<>());
    }

    /** After a successful save the rows queued are stored, so they are dropped. */
    public void postCommitGeneric(Response response, String alias) {
        pendientes.clear();
    }

    public void postCommit(Response response) throws Exception {
        postCommitGeneric(response, beanalias);
    }

    /** Stores the rows queued by update. */
    public void save() {
        HashMap<String, DtoSave> msave = new HashMap<>();
        msave.put(beanalias, getDtoSave(true));
        Request request = callerhelper.getRequest();
        request.setSaveTables(msave);
        Response resp = callerhelper.executeSave(request);
        if (resp.getResponseCode().compareTo(Response.RCODE_OK) == 0) {
            postCommitGeneric(resp, beanalias);
            MessageHelper.setMessageInfo(resp);
        } else {
            MessageHelper.setMessageError(resp);
        }
    }

    /** Queues the row for the next save; a pending row with the same key is replaced. */
    public void update(T row) {
        pendientes.removeIf(p -> p == row || (p.getPk() != null && p.getPk().equals(row.getPk())));
        pendientes.add(row);
    }

    /** Drops the current row from the page and from the pending rows. */
    public void remove() {
        lrecord.remove(record);
        pendientes.remove(record);
    }

    public void clearAll() {
        pendientes.clear();
    }

    /** An equality filter on a field path of the entity, such as personcode or pk.catalogcode. */
    public void addFilter(String field, String value) {
        filtros.put(field, value);
    }

    public void setRecperpage(int recperpage) {
        this.recperpage = recperpage;
    }

    public List<T> getLrecord() {
        return lrecord;
    }

    public T getRecord() {
        return record;
    }

    public void setRecord(T record) {
        this.record = record;
    }

    public String getBeanalias() {
        return beanalias;
    }
}
