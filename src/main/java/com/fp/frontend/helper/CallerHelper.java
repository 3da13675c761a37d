package com.fp.frontend.helper;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.persistence.AbstractEntity;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.fun.TarmTotalPersona;
import com.fp.persistence.parmas.soli.TarmArmas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Persistence;
import javax.persistence.Query;
import javax.persistence.metamodel.ManagedType;

/**
 * The backend, in process: runs a request against the database through JPA and answers a response.
 * Each call uses its own EntityManager, closed after it, so the rows it answers are detached. A failure
 * answers a code other than "0" with the error's message.
 */
public class CallerHelper implements Serializable {

    private static EntityManagerFactory entityManagerFactory;

    private static synchronized EntityManager createEntityManager() {
        if (entityManagerFactory == null) {
            entityManagerFactory = Persistence.createEntityManagerFactory("armas");
        }
        return entityManagerFactory.createEntityManager();
    }

    public Request getRequest() {
        return new Request();
    }

    /** Runs each query of the request; its rows go into the response under the query's alias. */
    public Response executeQuery(Request request) {
        EntityManager em = createEntityManager();
        try {
            Response response = new Response(Response.RCODE_OK, null);
            for (Map.Entry<String, DtoQuery> query : request.getQueryTables().entrySet()) {
                response.put(query.getKey(), query(em, query.getValue()));
            }
            return response;
        } catch (Exception e) {
            return new Response(Response.RCODE_ERROR, message(e));
        } finally {
            em.close();
        }
    }

    /**
     * select t, (subquery)... from Entity t where filters order by t.orderby, first page. Field filters
     * are bound as parameters, converted to the field's type; raw ones are added as written.
     */
    private List<Object> query(EntityManager em, DtoQuery dto) throws ReflectiveOperationException {
        StringBuilder jpql = new StringBuilder("select t");
        for (SubQuery sub : dto.getSubqueries()) {
            jpql.append(", (select i.").append(sub.getField()).append(" from ").append(sub.getEntity())
                    .append(" i where ").append(sub.getCondition()).append(')');
        }
        jpql.append(" from ").append(dto.getEntity().getSimpleName()).append(" t");
        StringJoiner where = new StringJoiner(" and ", " where ", "").setEmptyValue("");
        List<Object> values = new ArrayList<>();
        for (Filter filter : dto.getFiltros()) {
            if (filter.getSql() != null) {
                where.add("(" + filter.getSql() + ")");
            } else {
                values.add(convert(em, dto.getEntity(), filter.getField(), filter.getValue()));
                where.add("t." + filter.getField() + " = ?" + values.size());
            }
        }
        jpql.append(where);
        if (dto.getOrderby() != null) {
            jpql.append(" order by t.").append(dto.getOrderby());
        }
        Query jpaQuery = em.createQuery(jpql.toString());
        for (int i = 0; i < values.size(); i++) {
            jpaQuery.setParameter(i + 1, values.get(i));
        }
        jpaQuery.setMaxResults(dto.getRecperpage());
        List<Object> rows = new ArrayList<>();
        for (Object result : jpaQuery.getResultList()) {
            if (dto.getSubqueries().isEmpty()) {
                rows.add(result);
                continue;
            }
            Object[] columns = (Object[]) result;
            AbstractEntity row = (AbstractEntity) columns[0];
            for (int i = 0; i < dto.getSubqueries().size(); i++) {
                row.getModifiedData().put(dto.getSubqueries().get(i).getAlias(), columns[i + 1]);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The text value of a filter as the type of the field it names (a path such as pk.personcode). */
    private Object convert(EntityManager em, Class<?> entity, String field, String value) throws ReflectiveOperationException {
        ManagedType<?> type = em.getMetamodel().managedType(entity);
        Class<?> javaType = null;
        for (String part : field.split("\\.")) {
            if (javaType != null) {
                type = em.getMetamodel().managedType(javaType);
            }
            javaType = type.getAttribute(part).getJavaType();
        }
        if (value == null || javaType == String.class) {
            return value;
        }
        return javaType.getConstructor(String.class).newInstance(value);
    }

    /**
     * Stores in one transaction the rows of an import sent in the modified data (REGISTRO, LISTAARMAS,
     * LISTATOTALES), then the save tables in position order. Nothing is stored when any row fails.
     */
    public Response executeSave(Request request) {
        EntityManager em = createEntityManager();
        EntityTransaction transaction = em.getTransaction();
        try {
            transaction.begin();
            saveImport(em, request.getModifiedData());
            List<DtoSave> tables = new ArrayList<>(request.getSaveTables().values());
            tables.sort(Comparator.comparingInt(DtoSave::getPosition));
            for (DtoSave table : tables) {
                for (Object row : table.getRecords()) {
                    save(em, (AbstractEntity) row);
                }
            }
            transaction.commit();
            return new Response(Response.RCODE_OK, "TRANSACCIÓN REALIZADA CORRECTAMENTE");
        } catch (Exception e) {
            if (transaction.isActive()) {
                transaction.rollback();
            }
            return new Response(Response.RCODE_ERROR, message(e));
        } finally {
            em.close();
        }
    }

    /**
     * The registro gets its key; each arma gets that key as cregistro and, when it has none, its own key
     * as codigoarma; then the totals.
     */
    private void saveImport(EntityManager em, Map<String, Object> data) {
        TarmRegistroArmas registro = (TarmRegistroArmas) data.get("REGISTRO");
        if (registro != null) {
            registro = save(em, registro);
        }
        for (TarmArmas arma : (List<TarmArmas>) data.getOrDefault("LISTAARMAS", Collections.emptyList())) {
            if (registro != null) {
                arma.setCregistro(registro.getPk());
            }
            arma = save(em, arma);
            if (arma.getCodigoarma() == null) {
                arma.setCodigoarma(arma.getPk());
            }
        }
        for (TarmTotalPersona total : (List<TarmTotalPersona>) data.getOrDefault("LISTATOTALES", Collections.emptyList())) {
            save(em, total);
        }
    }

    /** Inserts a new row (isnew, or without key) and updates the others; answers the managed row. */
    private <E extends AbstractEntity> E save(EntityManager em, E row) {
        if (row.getIsnew() || row.getPk() == null) {
            em.persist(row);
            return row;
        }
        return em.merge(row);
    }

    private static String message(Throwable e) {
        while (e.getCause() != null && e.getCause() != e) {
            e = e.getCause();
        }
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }
}
