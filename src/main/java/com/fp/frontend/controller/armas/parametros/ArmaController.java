/*
 * Lists and bulk-loads the arms records (TarmArmas) of the person in the current session, as a JSF
 * controller. init reads the session user, loads catalogs and that person's registros, and turns
 * the registros into an OR filter that querydatabase adds to a query returning the newest version
 * of each arma. cargarArchivo reads the first sheet of an uploaded .xlsx workbook and runs four
 * stages over it: armarlistaArmasExcel, verificarFilasDuplicadas,
 * verificarArmasExistentesEnBaseDeDatos (for PRO only) and recorreListaArmasExcel. Those stages
 * share listaArmas, listaFilas and listaErrores, and cupoArmasExplosivos builds the running
 * totals. Only when listaErrores stays empty are the armas and totals sent with registro in one
 * save request; otherwise descargarArchivo can stream the errors as a text file. registro's
 * tiporegistro and the clase field must be set before an upload, because both are dereferenced
 * during validation.
 */
package com.fp.frontend.controller.armas.parametros;

import com.fp.dto.Request;
import com.fp.dto.Response;
import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.Filter;
import com.fp.dto.query.SubQuery;
import com.fp.dto.save.DtoSave;
import com.fp.frontend.controller.AbstractController;
import com.fp.frontend.controller.armas.funcionalidad.ArmaExcell;
import com.fp.frontend.controller.armas.funcionalidad.RegistroArmController;
import com.fp.frontend.controller.armas.funcionalidad.TotalArmasController;
import com.fp.frontend.controller.armas.solicitud.DocumentoHabilitanteController;
import com.fp.frontend.controller.pcustomer.PersonAddressController;
import com.fp.frontend.controller.pcustomer.PersonDetailController;
import com.fp.frontend.controller.pgeneral.gene.CantonController;
import com.fp.frontend.controller.pgeneral.gene.CatalogDetailController;
import com.fp.frontend.controller.pgeneral.gene.CityController;
import com.fp.frontend.controller.pgeneral.gene.CountryController;
import com.fp.frontend.controller.pgeneral.gene.ProvinceController;
import com.fp.frontend.helper.MessageHelper;
import com.fp.frontend.utility.MsgControlArmas;
import com.fp.frontend.utility.Utilidades;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.fun.TarmTotalPersona;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.param.TarmUnidadTipo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.TgeneCanton;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCity;
import com.fp.persistence.pgeneral.gene.TgeneCountry;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.safe.TsafeUserDetail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

/**
 * One instance lives per JSF view, so the upload lists, errors and registro persist across
 * requests made from the same page. The base class AbstractController supplies lrecord, record,
 * beanalias, recperpage, callerhelper and the filter and DTO helpers used throughout.
 */
@ManagedBean
@ViewScoped
public class ArmaController extends AbstractController<TarmArmas> {

    /**
     * Only reached through its accessors; the upload and the totals take the person code from
     * usuario instead.
     */
    private Integer personcode;
    /**
     * Set in the finally block of cargarArchivo: true when the last upload left messages in
     * listaErrores (the text descargarArchivo writes out), false otherwise.
     */
    private Boolean descargar;
    /**
     * After filtro runs, holds the same parenthesised cregistro condition as filtroRegistros.
     */
    private String csolicitud;
    /**
     * SQL fragment such as "(cregistro=5 or cregistro=9)" that querydatabase adds as an extra
     * filter. filtro appends to its current value, so init sets it to null before calling filtro.
     */
    private String filtroRegistros;
    /**
     * Only read and written through getFilei and setFilei.
     */
    InputStream filei;

    private TgeneCatalogDetail tipoDocumento;
    private TcustPersonDetail detallesPersona;

    /**
     * Set once in init to the time the view was built.
     */
    Date fechaActual;
    private List<TgeneCatalogDetail> tiposRegistro;
    private TgeneCatalogDetail tipoRegistro;
    private List<TgeneCountry> lpaises;
    private TgeneCountry pais;
    private List<TgeneProvince> lprovincias;
    private String codigoProvincia;
    private List<TgeneCanton> lcantones;
    private String codigoCanton;
    private List<TgeneCity> lciudades;
    private TgeneCity ciudad;
    /**
     * Header of the current bulk load, saved at position 1 beside the armas. Its tiporegistro
     * ("PRO", "IMP" or another value) chooses the validation rules, and equals is called on it
     * directly, so it must be non-null before cargarArchivo runs.
     */
    TarmRegistroArmas registro = new TarmRegistroArmas();

    private TcustPersonDetail usuario;
    private TcustPersonAddress direccion;

    /**
     * Non-blank sheet rows in reading order. armarlistaArmasExcel removes every row it rejects, so
     * index i here stays aligned with index i of listaArmas; recorreListaArmasExcel relies on that
     * when it checks the type of cells 8 and 10.
     */
    private List<Row> listaFilas;
    /**
     * Messages gathered over the whole upload. A single message prevents the save and turns on the
     * error download.
     */
    private List<String> listaErrores;

    private TarmTipoArmaExplosivo tipoArmaExplosivo; // Tipo de arma que se encuentra en Base de Datos

    private List<ArmaExcell> listaArmas; // Lista de armas importadas por Excel
    private ArmaExcell armaexcell;
    private List<ArmaExcell> laexel;
    /**
     * TarmArmas built from the valid rows of the last upload; save sends it as modified data under
     * "LISTAARMAS".
     */
    private List<TarmArmas> armas = new ArrayList();
    /**
     * One TarmTotalPersona per person|clase|tipo key from the last upload, sent as "LISTATOTALES".
     */
    private List<TarmTotalPersona> totalesPersona = new ArrayList();
    /**
     * Replaced in init by the "AEROPUERTOS" catalog entries.
     */
    List<TgeneCatalogDetail> laeropuertos = new ArrayList();
    @ManagedProperty(value = "#{personAddressController}")
    private PersonAddressController personAddressController;
    /**
     * Supplies the DtoSave at position 1 in save, under its own bean alias.
     */
    @ManagedProperty(value = "#{registroArmController}")
    private RegistroArmController registroArmasController;
    /**
     * Supplies the DtoSave at position 3 in save, for the totals.
     */
    @ManagedProperty(value = "#{totalArmasController}")
    private TotalArmasController totalPersonaController;
    /**
     * Filled by cargarDocumentosHabilitantes with at most one document per ctramite.
     */
    private List<TarmDocumentoHabilitante> ldocumentospersona;
    /**
     * Codes of the classes the user may load. recorreListaArmasExcel tests each row's class code
     * with clase.contains, so a null value makes the upload fail with a NullPointerException,
     * which cargarArchivo catches and shows.
     */
    private String clase;

    /**
     * Passes the entity class to the base controller, which builds its queries and saves around
     * TarmArmas.
     */
    public ArmaController() throws Exception {
        super(TarmArmas.class);
    }

    @PostConstruct
    private void postconstruct() {
        // init runs first so the estado filter and filtroRegistros it builds already exist when
        // the base class's startQuery runs.
        init();
        super.startQuery();
    }

    private void init() {
        try {
            // Page size for the on-screen list of armas.
            this.recperpage = 15;
            lrecord = new ArrayList();
            record = new TarmArmas();

            beanalias = "ARMAS";

            this.create();
            descargar = false;
            csolicitud = null;
            filtroRegistros = null;

            // Reads the logged-in user stored in the session under "TSAFEUSERDETAIL". If that
            // entry is missing, the dereference below throws, the catch at the end shows the
            // error, and every field assigned after that point stays at its previous value.
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance()
                    .getExternalContext()
                    .getSessionMap().get("TSAFEUSERDETAIL");
             // usuario and detallesPersona are two lookups of the same person: the second uses the
             // personcode that the first was found by.
             usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
            detallesPersona = PersonDetailController.find(String.valueOf(usuario.getPk().getPersoncode()));
            // Resolves the identification type through the person's catalog and catalog-code pair.
            tipoDocumento = CatalogDetailController.findxCodigoCodcatalogo(detallesPersona.getIdentificationcatalog(), detallesPersona.getIdentificationcatalogcode());

            fechaActual = Calendar.getInstance().getTime();
            // Registration types for the view, taken from the "TIPOREGISTRO" catalog filtered by
            // "REG".
            tiposRegistro = CatalogDetailController.find("TIPOREGISTRO", "REG");
            lpaises = CountryController.find();

            // Defaults the request date of registro to today, as an SQL date with no time part.
            registro.setFechasolicitud(new java.sql.Date(new Date().getTime()));
            String tipoDireccion = "";
            if (detallesPersona != null) {
                switch (detallesPersona.getIdentificationcatalog()) {
                    case "CED":
                        tipoDireccion = "1";
                        break;
                    case "RUC":
                        tipoDireccion = "2";
                        break;
                    default:
                        tipoDireccion = "";
                        break;
                }
            }

            // The person's principal address, copied onto every imported arma. The upload code
            // checks it for null before use.
            direccion = personAddressController.findPrincipal(usuario.getPk().getPersoncode().toString());

            // Provinces of country code "EC", the first level of the province, canton and city
            // cascade.
            lprovincias = ProvinceController.find("EC");
            listaErrores = new ArrayList();
           
            // A separate, non-injected RegistroArmController. A page size of 3,000,000 lets a
            // single query return all of this person's registros.
            RegistroArmController registroArmas = new RegistroArmController();
            registroArmas.init();
            registroArmas.setRecperpage(3000000);
            registroArmas.addFilter("personcode", tsafeUserDetail.getPk().getPersoncode().toString());
            
            registroArmas.query();
            // Adds estado = "REG" to this controller's own filters, which shape the list of armas
            // queried at start-up.
            addFilter("estado", "REG");
            // Turns the person's registros into filtroRegistros. With no registros the filter
            // becomes "(1=0)", so the list of armas comes back empty.
            filtro(registroArmas.getLrecord());
            laeropuertos = CatalogDetailController.find("AEROPUERTOS");
            
        } catch (Exception e) {
            // Any failure during set-up is shown as a page message and is not rethrown, so the
            // view still opens with whatever was loaded before the failure.
            MessageHelper.setMessageError(e);
        }

    }

    @Override
    public void querydatabase() {
        try {
            // Each SubQuery names an entity, the field to read, the alias it is returned under,
            // and a join in which i is the looked-up row and t the TarmArmas row. Marca, color and
            // estado get their catalog descriptions; the other ten copy attributes of the linked
            // TarmTipoArmaExplosivo.
            DtoQuery dto = super.getDtoQuery(true);
            SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
                    "i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
            dto.addSubQuery(subqueryMarca);
            SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
                    "i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
            dto.addSubQuery(subqueryColor);
            SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
                    "i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
            dto.addSubQuery(subqueryEstado);

            //Consulta a la Tabla TarmTipoArmaExplosivo
            SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClase);

            SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClaseCodigo);

            SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitud);

            SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo", "clongitudcodigo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitudCodigo);

            SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibre);

            SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo", "ccalibrecodigo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibreCodigo);

            SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo", "ctipoarmaexplosivo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArma);

            SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo", "ctipoarmaexplosivocodigo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArmaCodigo);

            SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidad);

            SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo", "cunidadmedidapesocodigo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidadCodigo);

            //Solo el último registro de cada arma por registro, excluyendo estados DEST y CDP
            Filter filtrofecha = new Filter();
            // For two rows with the same codigoarma and cregistro dated d1 < d2, only the d2 row
            // passes. Rows that tie on the latest date all pass, and a row in state DEST or CDP is
            // dropped even when it is the latest.
            filtrofecha.setSql("t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro) and t.estado !='DEST' and t.estado !='CDP'");
            dto.addFiltro(filtrofecha);

            // Orders by primary key, so record, which takes element 0, is the row with the lowest
            // key.
            dto.setOrderby("pk");
   
            // The registro filter from filtro is added only once it exists; while filtroRegistros
            // is null the query is not limited by registro.
            String sql = filtroRegistros;
            if (sql != null) {
                Filter filtro = new Filter();
                filtro.setSql(sql);
                dto.addFiltro(filtro);
            }
            HashMap<String, DtoQuery> mtables = new HashMap();
            mtables.put(beanalias, dto);
            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);
            // Names the server-side query "ARMASCOMPLETE"; the two other query methods send no
            // alias.
            request.put("queryalias", "ARMASCOMPLETE");
            Response resp = this.callerhelper.executeQuery(request);
            // Any response code other than RCODE_OK empties lrecord, so the page shows no stale
            // rows next to the error message.
            if (resp.getResponseCode().compareTo(Response.RCODE_OK) != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                // Results come back under the same alias the DtoQuery was stored under; record
                // becomes the first row only when there is one.
                lrecord = (List<TarmArmas>) resp.get(beanalias);
                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);
                }
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    public void querydatabaseMarcaSerie(String cregistro, String marca, String serie) {
        try {
            // Builds the same descriptive subqueries as querydatabase, but limits the result to
            // one registro, one marca and one serie (lote); findByMarcaSerie uses it to detect
            // armas already stored.
            DtoQuery dto = super.getDtoQuery(true);
            SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
                    "i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
            dto.addSubQuery(subqueryMarca);
            SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
                    "i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
            dto.addSubQuery(subqueryColor);
            SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
                    "i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
            dto.addSubQuery(subqueryEstado);

            //Consulta a la Tabla TarmTipoArmaExplosivo
            SubQuery subqueryClase = new SubQuery("TarmTipoArmaExplosivo", "clase", "cclase",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClase);

            SubQuery subqueryClaseCodigo = new SubQuery("TarmTipoArmaExplosivo", "clasecodigo", "cclasecodigo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryClaseCodigo);

            SubQuery subqueryLongitud = new SubQuery("TarmTipoArmaExplosivo", "longitud", "clongitud",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitud);

            SubQuery subqueryLongitudCodigo = new SubQuery("TarmTipoArmaExplosivo", "longitudcodigo", "clongitudcodigo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryLongitudCodigo);

            SubQuery subqueryCalibre = new SubQuery("TarmTipoArmaExplosivo", "calibre", "ccalibre",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibre);

            SubQuery subqueryCalibreCodigo = new SubQuery("TarmTipoArmaExplosivo", "calibrecodigo", "ccalibrecodigo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryCalibreCodigo);

            SubQuery subqueryTipoArma = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivo", "ctipoarmaexplosivo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArma);

            SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo", "ctipoarmaexplosivocodigo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryTipoArmaCodigo);

            SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidad);

            SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo", "cunidadmedidapesocodigo",
                    "i.pk=t.ctipoarmaexplosivo");
            dto.addSubQuery(subqueryUnidadCodigo);

            //Solo el último registro de cada arma con la marca, serie y registro indicados
            Filter filtrofecha = new Filter();
            // Single quotes in the values are doubled before concatenation, so a serie of O'X
            // becomes 'O''X'. A null serie or marca turns into "is null". For example, cregistro
            // "12", marca "M1" and a null serie give "... t.lote  is null and t.cregistro= '12'
            // and t.marca = 'M1'".
            filtrofecha.setSql("t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro)  and t.estado !='DEST' and t.estado !='CDP' and t.lote " + (serie == null ? " is null" : ("= '" + serie.replace("'", "''") + "'")) + " and t.cregistro= '" + (cregistro == null ? null : cregistro.replace("'", "''")) + "' and t.marca " + (marca == null ? " is null" : ("= '" + marca.replace("'", "''") + "'")));
            dto.addFiltro(filtrofecha);
            dto.setOrderby("pk");
            HashMap<String, DtoQuery> mtables = new HashMap();
            mtables.put(beanalias, dto);
            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);
            // No queryalias is put on this request, unlike querydatabase.
            Response resp = this.callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo(Response.RCODE_OK) != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                // Failures leave lrecord empty instead of null, which findByMarcaSerie then
                // reports as null.
                lrecord = (List<TarmArmas>) resp.get(beanalias);
                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);
                }
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    protected void querydatabaseSimple() {
        try {
            // Plain lookup with no description subqueries and no latest-date filter: only the DEST
            // and CDP states are left out. findBySerieMarca calls it after adding its lote and
            // marca filters.
            DtoQuery dto = super.getDtoQuery(true);
            HashMap<String, DtoQuery> mtables = new HashMap();
            mtables.put(beanalias, dto);
            Filter filtro = new Filter();
            String sql = " t.estado !='DEST' and t.estado !='CDP'";
            filtro.setSql(sql);
            dto.addFiltro(filtro);
            Request request = this.callerhelper.getRequest();
            request.setQueryTables(mtables);
            Response resp = this.callerhelper.executeQuery(request);
            if (resp.getResponseCode().compareTo(Response.RCODE_OK) != 0) {
                lrecord = new ArrayList();
                MessageHelper.setMessageError(resp);
            } else {
                lrecord = (List<TarmArmas>) resp.get(beanalias);
                if (!lrecord.isEmpty()) {
                    record = lrecord.get(0);
                }
                super.postQuery(lrecord);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }
    
    /**
     * Appends one "cregistro=<pk>" term per registro and closes the parenthesis. With pks 5 and 9
     * and no earlier filter, the result is "(cregistro=5 or cregistro=9)"; with no registros it is
     * "(1=0)", which lists no arma. csolicitud receives the same text.
     */
    public void filtro(List<TarmRegistroArmas> lregistros){
        
        // Continues from the current filtroRegistros, which is why init resets it to null first.
        String condicion = filtroRegistros;
        for (TarmRegistroArmas registroArmas : lregistros) {
            
            if(condicion==null)
            condicion= "(cregistro="+registroArmas.getPk();
            else
                
               condicion= condicion+" or cregistro="+registroArmas.getPk();
            
            }
        condicion=condicion==null ? "(1=0)" : condicion+")";
        filtroRegistros=condicion;
        csolicitud=condicion;
        
    
    }

    //Funcion para procesar
    @Override
    public void save() {
        try {
            // Sends three tables in one request: registro at position 1, the armas of this bean at
            // position 2 and the totals at position 3.
            Request request = this.callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave(true);
            dtosave.setPosition(2);
            HashMap<String, DtoSave> msave = new HashMap();
            msave.put(beanalias, dtosave);

            // Each helper controller is cleared before its DtoSave is taken.
            registroArmasController.clearAll();
            DtoSave dtosaveregistroarma = registroArmasController.getDtoSave(true);
            dtosaveregistroarma.setPosition(1);
            msave.put(registroArmasController.getBeanalias(), dtosaveregistroarma);

            totalPersonaController.clearAll();
            DtoSave dtosavetotalper = totalPersonaController.getDtoSave(true);
            dtosavetotalper.setPosition(3);
            msave.put(totalPersonaController.getBeanalias(), dtosavetotalper);

            request.setSaveTables(msave);
            // The objects cargarArchivo built travel as modified data: "LISTAARMAS" holds armas,
            // "LISTATOTALES" holds totalesPersona, and "REGISTRO" holds the registro header.
            request.getModifiedData().put("LISTAARMAS", armas);
            request.getModifiedData().put("LISTATOTALES", totalesPersona);
            request.getModifiedData().put("REGISTRO", registro);
            Response resp = this.callerhelper.executeSave(request);

            // postCommit runs only on RCODE_OK, so failed saves leave the bean's state unchanged
            // apart from the error message.
            if (resp.getResponseCode().compareTo(Response.RCODE_OK) == 0) {
                this.postCommit(resp);
                MessageHelper.setMessageInfo(resp);

            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            // Catches Throwable, so even Errors thrown during the call end as a page message.
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void postCommit(Response response) throws Exception {
        // Hands the response to the generic commit handling of the base class under beanalias
        // "ARMAS".
        super.postCommitGeneric(response, beanalias);
    }

    /*Funcion para cargar las armas desde Excel*/
    public void cargarArchivo(FileUploadEvent event) {

        // Keyed by personcode|clase|tipo, this map holds one shared TarmTotalPersona per group;
        // cupoArmasExplosivos fills it and the save copies its values into totalesPersona.
        HashMap<String, TarmTotalPersona> mapaTotalesTemporales = new HashMap(); // Mapa donde se almacenan los totales de todas las armas importadas
        TarmTotalPersona totalPersona;
        Boolean contieneSerie = false;
        // f is passed to recorreListaArmasExcel by value; contieneSerie is likewise a local flag
        // handed on.
        int f = 0;
        try {

            // Fills registro's person, catalog group and request date. Its tiporegistro must
            // already be set, because the stages below call equals on it; a null value throws and
            // the catch shows the error.
            registro.setPersoncode(usuario.getPk().getPersoncode());
            registro.setTiporegistrocodigo("TIPOREGISTRO");
            registro.setFechasolicitud(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));

            // Resets every per-upload list, so a second upload in the same view does not mix in
            // rows, armas, totals or errors from the first one.
            listaFilas = new ArrayList();
            listaArmas = new ArrayList();
            armas = new ArrayList();
            totalesPersona = new ArrayList();

            listaErrores = new ArrayList();

            UploadedFile selectedFile = event.getFile();
            InputStream archivo = selectedFile.getInputstream();
            // XSSFWorkbook reads only the .xlsx format; any other file throws here and ends in the
            // catch with no rows processed.
            XSSFWorkbook libro = new XSSFWorkbook(archivo);
            // Only the first sheet is read; any further sheets are ignored.
            XSSFSheet hoja = libro.getSheetAt(0);
            int cont = 0;
            Iterator<Row> rowIterator = hoja.iterator();

            //Recorrer desde la fila 2
            while (rowIterator.hasNext()) {
                // cont counts the rows the iterator returns, and the first one is skipped as the
                // header. The iterator returns only rows that exist in the sheet, so a sheet whose
                // first rows are undefined treats its first defined row as the header.
                cont++;
                Boolean filaEnBlanco;
                Row row = rowIterator.next();
                if (cont > 1) {

                    // The twelve columns are taken by zero-based index 0 to 11 in a fixed order;
                    // getCell returns null for an undefined cell, which celdaVacia counts as
                    // empty.
                    Cell numero = row.getCell(0); // Columna 1
                    Cell serie = row.getCell(1); // Columna 2
                    Cell clase = row.getCell(2);  // Columna 3
                    Cell longitud = row.getCell(3);
                    Cell tipo = row.getCell(4);
                    Cell calibre = row.getCell(5);
                    Cell color = row.getCell(6);
                    Cell marca = row.getCell(7);
                    Cell cantidad = row.getCell(8);
                    Cell umcantidad = row.getCell(9);
                    Cell peso = row.getCell(10);
                    Cell umpeso = row.getCell(11);
                    //Revisar que la fila no esté en blanco para continuar esta guardado la información 
                    
                    filaEnBlanco = false;
                    // A row counts as blank only when all twelve cells are empty. A row with a
                    // single filled cell is kept and validated in full.
                    if (celdaVacia(numero) && celdaVacia(serie) && celdaVacia(clase) && celdaVacia(longitud) && celdaVacia(tipo) && celdaVacia(calibre) && celdaVacia(color) && celdaVacia(marca) && celdaVacia(cantidad) && celdaVacia(umcantidad) && celdaVacia(peso) && celdaVacia(umpeso)) {
                        filaEnBlanco = true;
                    } else {
                        listaFilas.add(row); // Lleno la lista de filas con datos de armas
                    }
                    if (!filaEnBlanco) {
                        armarlistaArmasExcel(numero, serie, clase, longitud, tipo, calibre, color, marca, cantidad, umcantidad, peso, umpeso, row);                        
                    }
                    
                }
            }
            
            
            //Verificar si existen registros duplicados dentro del excel
            verificarFilasDuplicadas(listaArmas);
            
            //Verifica si los registros coincide con alguno ya existente en la Base de Datos.
            if(registro.getTiporegistro().equals("PRO")){
                verificarArmasExistentesEnBaseDeDatos(listaArmas, usuario.getPk().getPersoncode());
            }

            
            //Verificar cada uno de los datos obtenidos desde el archivo Excel.
            recorreListaArmasExcel(contieneSerie, f, mapaTotalesTemporales);

            //Si no se encontraron errores en el archivo de excel
            if (listaErrores.isEmpty()) {
                for (int i = 0; i < listaArmas.size(); i++) {
                    //Solo las filas completas, no duplicadas y con catálogos y tipo de arma existentes
                    if (!listaArmas.get(i).getCamposIncompletos() && !listaArmas.get(i).getDuplicada() && listaArmas.get(i).getExisteCatalogo() && listaArmas.get(i).getExisteTARMTIPOARMAEXPLOSIVO()) {
                        //Grabar informacion de lista de armas en tabla tarmarmas

                        if (listaArmas.get(i).getCatalogoMarca() != null) {
                            // Stores the catalog pair the same way the marca subquery joins it:
                            // the entry's catalog value in marca and the group name "MARCA" in
                            // marcacodigo. Color follows the same pattern.
                            listaArmas.get(i).getArma().setMarcacodigo("MARCA");
                            listaArmas.get(i).getArma().setMarca(listaArmas.get(i).getCatalogoMarca().getPk().getCatalog());
                        }
                        if (listaArmas.get(i).getCatalogoColor() != null) {
                            listaArmas.get(i).getArma().setColorcodigo("COLOR");
                            listaArmas.get(i).getArma().setColor(listaArmas.get(i).getCatalogoColor().getPk().getCatalog());
                        }

                        if (listaArmas.get(i).getTipoArmaExplosivo() != null) {
                            listaArmas.get(i).getArma().setUnidadmedidacantidadcodigo("UNIDADMEDIDA");
                            Double doubleNum = 0.0;
                            // The unit of column 9 wins when present, and the cantidad text is
                            // truncated to an int: "3.0" gives 3 and "2.7" gives 2. Otherwise the
                            // unit of column 11 is used and peso is filled.
                            if(listaArmas.get(i).getUnidadMedidaCantidad() != null && !listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()){
                                listaArmas.get(i).getArma().setUnidadmedidacantidad(listaArmas.get(i).getUnidadMedidaCantidad());
                                doubleNum = Double.parseDouble(listaArmas.get(i).getTextoCantidad());
                                Integer intNum = (int) doubleNum.doubleValue();
                                listaArmas.get(i).getArma().setCantidad(intNum);
                            }else if(listaArmas.get(i).getUnidadMedidaPeso() != null && !listaArmas.get(i).getUnidadMedidaPeso().isEmpty()){
                                listaArmas.get(i).getArma().setUnidadmedidacantidad(listaArmas.get(i).getUnidadMedidaPeso());
                                doubleNum = Double.parseDouble(listaArmas.get(i).getTextoPeso());
                                listaArmas.get(i).getArma().setPeso(new BigDecimal(doubleNum.doubleValue()));
                            } 
                        }

                        //El estado depende del tipo de registro
                        if(registro.getTiporegistro().equalsIgnoreCase("IMP")){
                            listaArmas.get(i).getArma().setEstado("IMPO");  
                        }else{
                            listaArmas.get(i).getArma().setEstado("PRO");
                        }
                        
                        listaArmas.get(i).getArma().setEstadocodigo("ESTADOARMA");

                        if (direccion != null) {
                            listaArmas.get(i).getArma().setCountrycode(direccion.getCountrycode());
                            listaArmas.get(i).getArma().setProvincecode(direccion.getProvincecode());
                            listaArmas.get(i).getArma().setCantoncode(direccion.getCantoncode());
                            listaArmas.get(i).getArma().setParroquiacode(direccion.getParroquiacode());
                            listaArmas.get(i).getArma().setCitycode(direccion.getCitycode());
                        }

                        // The Excel serie is stored as the arma's lote, the field that
                        // querydatabaseMarcaSerie and findBySerieMarca search on.
                        listaArmas.get(i).getArma().setLote(listaArmas.get(i).getSerie());
                        if(listaArmas.get(i).getTextoPeso() != null && !listaArmas.get(i).getTextoPeso().isEmpty()){
                            // Overrides the peso set above whenever peso text exists.
                            // BigDecimal.valueOf goes through the double's string form, so "1.5"
                            // is kept as 1.5 instead of a long binary expansion.
                            listaArmas.get(i).getArma().setPeso(BigDecimal.valueOf(Double.parseDouble(listaArmas.get(i).getTextoPeso())));
                        }
                        if (direccion != null) {
                            listaArmas.get(i).getArma().setDireccion(direccion.getAddress());
                        }
                        // Today's date becomes fecharegistro, the value the latest-version filter
                        // of querydatabase takes the maximum of.
                        listaArmas.get(i).getArma().setFecharegistro(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));

                        if (listaArmas.get(i).getTipoArmaExplosivo() != null) {
                            // Links the arma to the TarmTipoArmaExplosivo row matched during
                            // validation.
                            listaArmas.get(i).getArma().setCtipoarmaexplosivo(listaArmas.get(i).getTipoArmaExplosivo().getPk());
                        }

                        
                        armas.add(listaArmas.get(i).getArma());

                    }
                }

                // Each group gets exactly one total, whatever number of rows fell into it, because
                // all rows of a group update the same object in the map.
                Iterator<TarmTotalPersona> totales = mapaTotalesTemporales.values().iterator();

                /*Para cada una de los totales de personas agregar a una lista para guardar 
                  en la tabla.
                  Cada usuario solo se graba un total dependiendo si la clase y el tipo son
                  iguales.
                 */
                while (totales.hasNext()) {
                    totalPersona = totales.next();
                    totalesPersona.add(totalPersona);
                }

                // Saves the armas, totals and registro together; save reports its own success or
                // failure.
                save();
            }
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        } finally {

            // On errors, the rows read are dropped and descargar is set, so the view can offer the
            // error file and shows no half-validated list.
            if (!listaErrores.isEmpty()) {
                listaArmas.clear();
                MessageHelper.setMessageError("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: ");
                descargar = true;

            } else {
                descargar = false;
            }
        }

    }

    /*
      Funcion que sirve para armar la lista de objetos tipo ArmaExcell, con esta lista recorreo todos
      los objetos y se verifica que cada uno cumpla las reglas. Luego se crean las armas a base de esa lista.
       
      Parametro: Los 12 Celdas con los valores leidos del Excel. La Fila Temporal con los valores para evaluar columnas.
     */
    public void armarlistaArmasExcel(Cell numero, Cell serie, Cell clase, Cell longitud, Cell tipo, Cell calibre, Cell color, Cell marca, Cell cantidad, Cell umcantidad, Cell peso, Cell umpeso, Row row) {

        // Builds one ArmaExcell from the twelve cells and adds it to listaArmas, unless an early
        // rule rejects it. Rejected rows get an error and leave listaFilas too.
        ArmaExcell arma = new ArmaExcell();

        
        // Every cell is turned into text through Utilidades.setearValorCelda before any rule runs,
        // so later checks compare strings, including the cantidad text "1.0".
        arma.setTextoNumero(Utilidades.setearValorCelda(numero));
        arma.setSerie(Utilidades.setearValorCelda(serie));
        arma.setClase(Utilidades.setearValorCelda(clase));
        arma.setLongitud(Utilidades.setearValorCelda(longitud));
        arma.setTipo(Utilidades.setearValorCelda(tipo));
        arma.setCalibre(Utilidades.setearValorCelda(calibre));
        arma.setColor(Utilidades.setearValorCelda(color));
        arma.setMarca(Utilidades.setearValorCelda(marca));
        arma.setTextoCantidad(Utilidades.setearValorCelda(cantidad));
        arma.setUnidadMedidaCantidad(Utilidades.setearValorCelda(umcantidad));
        arma.setTextoPeso(Utilidades.setearValorCelda(peso));
        arma.setUnidadMedidaPeso(Utilidades.setearValorCelda(umpeso));
        
        // For PRO, only a null serie rejects the row at this stage. An all-blank serie passes and
        // is caught later by recorreListaArmasExcel.
        if(registro.getTiporegistro().equals("PRO")){
            
            //Si la serie es null
            if (arma.getSerie() == null) {
                // getRowNum is zero-based, so the header is row 0 and the first data row is
                // reported as "Fila 1".
                listaErrores.add("Fila " + row.getRowNum() + ": Columna 1: " + MsgControlArmas.getProperty("msg_serieVacia"));
                listaFilas.remove(row);
            } else {
                // Si la clase del arma es "Arma de Fuego" no puede ingresar varios registros de misma arma(Marca, Clase, Tipo y Serie.)
                // Este control se hace mas adelante.
                //se valida el valor de la celda que es la cantida
                if("arma de fuego".equalsIgnoreCase(arma.getClase())){
                    // A firearm passes only when its cantidad text is exactly "1.0"; a cell read
                    // as 2.0 or as the text "1" gives the column 8 error, and the row is removed
                    // from listaFilas to keep it aligned with listaArmas.
                    if("1.0".equals(arma.getTextoCantidad())){  //Arma de Fuego y Cantidad igual a unidad

                        listaArmas.add(arma);  // Se arma la lista con las armas que estan en el archivo Excel.
                       
                    }else{
                        listaErrores.add("Fila " + row.getRowNum() + ": Columna 8: " + MsgControlArmas.getProperty("msg_limitecantidadarma"));
                        listaFilas.remove(row);
                    }
                }else{ //El resto de las armas si las disitntas
                    
                    // Every other class is accepted here whatever its quantity; its units and
                    // amounts are checked later.
                    listaArmas.add(arma);  // Se arma la lista con las armas que estan en el archivo Excel.
                }
                
            }
        }else{
            // Non-PRO uploads apply the same one-per-row rule for firearms but do not require a
            // serie at this stage.
            if("arma de fuego".equalsIgnoreCase(arma.getClase())){
                if("1.0".equals(arma.getTextoCantidad())){  //Arma de Fuego y Cantidad igual a unidad

                    listaArmas.add(arma);  // Se arma la lista con las armas que estan en el archivo Excel.
                       
                }else{
                    listaErrores.add("Fila " + row.getRowNum() + ": Columna 8: " + MsgControlArmas.getProperty("msg_limitecantidadarma"));
                    listaFilas.remove(row);
                }
            }else{
                listaArmas.add(arma);  // Se arma la lista con las armas que estan en el archivo Excel.
            }
        }
        
    }

    /*
       Función para validar que exista registros duplicados:
            Clase: Arma de fuego, Explosivos, Kits, Municiones
            Tipo: Revolver, Pistola, Escopeta etc
            Serie: Serie de armas
            Marca: Interim Arms, Armak, Ltd, Sig Sauer, Beretta etc
    */
    private void verificarFilasDuplicadas(List<ArmaExcell> listaArmas){
        
        // Compares every pair i < j. When a later row j matches row i, only j is flagged, and the
        // break moves on to the next i. For three identical rows A, B, C: i=0 flags B, i=1 flags
        // C, and A stays unflagged, so the first occurrence is kept.
        for (int i = 0; i < listaArmas.size() - 1; i++) {
            for (int j = i + 1; j < listaArmas.size(); j++) {
                
                //SI no es de Importación 
                if (!registro.getTiporegistro().equalsIgnoreCase("IMP") && listaArmas.get(i).getSerie().equalsIgnoreCase(listaArmas.get(j).getSerie())) { // Serie
                    if (listaArmas.get(i).getClase().equalsIgnoreCase(listaArmas.get(j).getClase())) {  // Clase
                        if (listaArmas.get(i).getTipo().equalsIgnoreCase(listaArmas.get(j).getTipo())) { //Tipo
                            // Calibre is compared only for firearms. Rows of any other class match
                            // on serie, clase, tipo and marca alone, all compared without regard
                            // to case.
                            if ((!listaArmas.get(i).getClase().equalsIgnoreCase("arma de fuego")) || (listaArmas.get(i).getClase().equalsIgnoreCase("arma de fuego") && listaArmas.get(j).getClase().equalsIgnoreCase("arma de fuego") && listaArmas.get(i).getCalibre().equalsIgnoreCase(listaArmas.get(j).getCalibre()))) { //Calibre
                                if (listaArmas.get(i).getMarca().equalsIgnoreCase(listaArmas.get(j).getMarca())) { // Si es la Marca es igual
                                    listaArmas.get(j).setDuplicada(true); // Seteo para indicar que está duplicada en el excel
                                    break;
                                }
                            }
                        }
                    }
                }

            }

        }
    }
    
    /*
    
        Verifica si las armas que se quieren importar un Excel existen en la Base de Datos
        Parametros: La lista de armas leidas desde el Excel, el identificador
    
    */
    private void verificarArmasExistentesEnBaseDeDatos(List<ArmaExcell> listaArmas, Integer codigoPersona)throws Exception{
        
        // These starting objects are replaced by the lookups inside the loop before they are read.
        TgeneCatalogDetail codigoClase = new TgeneCatalogDetail();
        TgeneCatalogDetail codigoMarca = new TgeneCatalogDetail();
        TgeneCatalogDetail codigoTipo= new TgeneCatalogDetail();
        TgeneCatalogDetail  codigoCalibre= new TgeneCatalogDetail();
        // Every registro of the person is searched, not only the one being loaded now.
        List<TarmRegistroArmas> lstRegistroArmas = RegistroArmController.findxPersoncode(String.valueOf(codigoPersona));
        
        // Nothing is checked when the person has no registros or the file produced no rows.
        if(lstRegistroArmas != null && listaArmas != null && !lstRegistroArmas.isEmpty() && !listaArmas.isEmpty()){
            for (int i=0; i<listaArmas.size();i++){
                
                // Descriptions from the Excel file are turned into catalog entries by their
                // description text, so spelling or spacing that differs from the catalog yields
                // null and the row is not compared.
                codigoClase = CatalogDetailController.findByCatalogcodeDescrption("CLASE", listaArmas.get(i).getClase());
                codigoTipo = CatalogDetailController.findByCatalogcodeDescrption("TIPOARMAEXPLOSIVO", listaArmas.get(i).getTipo());
                codigoMarca = CatalogDetailController.findByCatalogcodeDescrption("MARCA", listaArmas.get(i).getMarca());
                // This method runs only for PRO uploads, so codigoSerie is the row's serie here.
                String codigoSerie = registro.getTiporegistro().equalsIgnoreCase("IMP") ? null : listaArmas.get(i).getSerie();
                codigoCalibre = "arma de fuego".equalsIgnoreCase(listaArmas.get(i).getClase()) ? CatalogDetailController.findByCatalogcodeDescrption("CALIBRE", listaArmas.get(i).getCalibre()) : null;
                // Every lookup must find its catalog entry unless that field is blank, and clase and
                // marca must be non-empty. A firearm needs its calibre; any other class, whose
                // codigoCalibre is null, needs its tipo, which is compared instead.
                if((codigoClase != null || (listaArmas.get(i).getClase() == null || listaArmas.get(i).getClase().trim().isEmpty())) && 
                   (codigoTipo != null || (listaArmas.get(i).getTipo() == null || listaArmas.get(i).getTipo().trim().isEmpty())) &&
                   (codigoMarca != null || (listaArmas.get(i).getMarca() == null || listaArmas.get(i).getMarca().trim().isEmpty())) &&
                   (codigoSerie != null || (listaArmas.get(i).getSerie() == null || listaArmas.get(i).getSerie().trim().isEmpty())) &&
                   (codigoCalibre != null || (!"arma de fuego".equalsIgnoreCase(listaArmas.get(i).getClase()) && codigoTipo != null)) &&
                   listaArmas.get(i).getClase() != null && listaArmas.get(i).getMarca() != null && !listaArmas.get(i).getClase().isEmpty() && !listaArmas.get(i).getMarca().isEmpty()){
                    for(TarmRegistroArmas registroArmas : lstRegistroArmas){
                        // For each registro, fetches the latest stored armas with the same marca
                        // code and lote; findByMarcaSerie returns null instead of an empty list
                        // when nothing matches.
                        List<TarmArmas>  lstArmasEncontradas = findByMarcaSerie(String.valueOf(registroArmas.getPk()),codigoMarca.getPk().getCatalog(), codigoSerie);
                        if(lstArmasEncontradas != null){
                            for(TarmArmas armas: lstArmasEncontradas){
                                TarmTipoArmaExplosivo tipoArma = TiposArmasExplosivosController.findarma(armas.getCtipoarmaexplosivo());
                                // A stored arma counts as the same one when its type has the same
                                // class, plus the same calibre for a firearm or the same tipo
                                // otherwise. The row is then flagged duplicated, and
                                // recorreListaArmasExcel reports that as msg_datosDuplicados.
                                if(tipoArma.getClase().equalsIgnoreCase(codigoClase.getPk().getCatalog())){
                                   if (codigoCalibre != null ? tipoArma.getCalibre().equalsIgnoreCase(codigoCalibre.getPk().getCatalog()) : tipoArma.getTipoarmaexplosivo().equalsIgnoreCase(codigoTipo.getPk().getCatalog()) ) {   
                                        listaArmas.get(i).setDuplicada(true);
                                        // Leaves only the loop over this registro's armas; the
                                        // remaining registros are still searched, which can only
                                        // flag the same row again.
                                        break;
                                   } 
                                }    
                                  
                            }
                        }

                      }

                }
                

            }
            
        }
        
    }
    
    /*
       Funcion que sirve para recorrer la lista de objetos tipo ArmaExcel, con esta lista recorreo todos
       los objetos y se verifica que cada uno cumpla las reglas. Luego se crean las armas a base de esa lista.
       
    */
    public void recorreListaArmasExcel(Boolean contieneSerie, int f, HashMap<String, TarmTotalPersona> mapaTotalesTemporales) {
        
        //Armar todo la lista de Objetos tipo TarmArmas
        for (int i = 0; i < listaArmas.size(); i++) {

            // fila is the position in listaArmas starting at 1, not the sheet row. If sheet row 2
            // is blank, the data on sheet row 3 is the second entry and is reported as "Fila 2",
            // while armarlistaArmasExcel labels rows with getRowNum.
            Integer fila = (i + 1);
            f = i;
            // Becomes true only when the unit found for the row is UNIDAD or UNIDADES. The row is
            // then checked on columns 8 and 9 (cantidad); otherwise it is checked on columns 10
            // and 11 (peso).
            Boolean campoCantidad = false;
            
            /*If para ver si hay duplicados*/
            if(listaArmas.get(i).getDuplicada()){ //Si esta con la bandera como true
                listaErrores.add("Fila " + fila.toString() + ": " + MsgControlArmas.getProperty("msg_datosDuplicados"));
            }
            
            //Si el archivo es de importación la serie o lote debe ir vacia
            if(registro.getTiporegistro().equalsIgnoreCase("IMP") && listaArmas.get(i).getSerie() != null && !contieneSerie){
                    contieneSerie = true; //Para añadir una sola vez y no las veces que el archivo contenga.
                    listaErrores.add(MsgControlArmas.getProperty("msg_archivoImportacionSerie"));
            }
            
            
            //Serie
            if(!registro.getTiporegistro().equalsIgnoreCase("IMP") && (listaArmas.get(i).getSerie() == null || listaArmas.get(i).getSerie().trim().isEmpty())){
                listaErrores.add("Fila " + fila.toString() + ": Columna 1: " + MsgControlArmas.getProperty("msg_serieVacia"));
                listaArmas.get(i).setCamposIncompletos(true);
            }

            //COLUMNA 2 y 3: Clase y Longitud
            if (listaArmas.get(i).getClase() != null && !listaArmas.get(i).getClase().trim().isEmpty()) { // Si la columna 2 tiene algún valor

                // A firearm must have a longitud, and a missing one marks the row incomplete. Any
                // other class must leave longitud empty, but that error does not mark the row
                // incomplete.
                if (listaArmas.get(i).getClase().equalsIgnoreCase("ARMA DE FUEGO")) {

                    /*If que controla que la longitud no este vacia si la clase ese ARMA DE FUEGO*/
                    if (listaArmas.get(i).getLongitud() == null || listaArmas.get(i).getLongitud().trim().isEmpty()) {
                        listaErrores.add("Fila " + fila.toString() + ": Columna 3: " + MsgControlArmas.getProperty("msg_longitudVacia"));
                        listaArmas.get(i).setCamposIncompletos(true);
                    }
                } else {
                    /*If que controla que la longitud este vacia si la clase no ese ARMA DE FUEGO*/
                    if (listaArmas.get(i).getLongitud() != null && !listaArmas.get(i).getLongitud().trim().isEmpty()) {
                        listaErrores.add("Fila " + fila.toString() + ": Columna 3: " + MsgControlArmas.getProperty("msg_longitudNoVacia"));
                    }
                }

            } else {
                listaErrores.add("Fila " + fila.toString() + ": Columna 2: " + MsgControlArmas.getProperty("msg_claseVacia"));
                listaArmas.get(i).setCamposIncompletos(true);
            }

            //Clase leída del Excel buscada en el catálogo
            TgeneCatalogDetail catalogoClase = CatalogDetailController.findByCatalogcodeDescrption("CLASE", listaArmas.get(i).getClase());
            listaArmas.get(i).setCatalogoClase(catalogoClase);
    
            // clase.contains is a substring test: with clase "X1,Y2", the codes X1 and Y2 pass,
            // and so does any code that is a substring of that text, such as "1".
            if (catalogoClase != null 
              && catalogoClase.getPk() != null 
              && catalogoClase.getPk().getCatalog() != null
              && !clase.contains(catalogoClase.getPk().getCatalog())) {
                listaErrores.add("Fila " + fila.toString() + ": Columna 2:  No tiene permiso para cargar " + catalogoClase.getDescription());
                listaArmas.get(i).setCamposIncompletos(true);
            } else if (catalogoClase == null) {
                listaErrores.add("Fila " + fila.toString() + ": Columna 2:  No tiene ingresado una Clase Válida ");
                listaArmas.get(i).setCamposIncompletos(true);
            }

            // Every lookup result is stored on the ArmaExcell row. cargarArchivo later copies
            // marca and color from these, and cupoArmasExplosivos builds its key from clase and
            // tipo.
            TgeneCatalogDetail catalogoLongitud = CatalogDetailController.findByCatalogcodeDescrption("LONGITUD", listaArmas.get(i).getLongitud());            
            listaArmas.get(i).setCatalogoLongitud(catalogoLongitud);
            
            //Para BUSCAR EN EL CATALOGO LA DESCRIPCION (TIPO ARM O EXPLOSIVO) QUE SE LEYÓ EN EL EXCEL: ESCOPETA, PISTOLA ETC
            TgeneCatalogDetail catalogoTipoArma = CatalogDetailController.findByCatalogcodeDescrption("TIPOARMAEXPLOSIVO", listaArmas.get(i).getTipo());
            listaArmas.get(i).setCatalogoTipoArma(catalogoTipoArma);
            
            TgeneCatalogDetail catalogoCalibre = CatalogDetailController.findByCatalogcodeDescrption("CALIBRE", listaArmas.get(i).getCalibre());
            listaArmas.get(i).setCatalogoCalibre(catalogoCalibre);
          
            TgeneCatalogDetail catalogoColor = CatalogDetailController.findByCatalogcodeDescrption("COLOR", listaArmas.get(i).getColor());
            listaArmas.get(i).setCatalogoColor(catalogoColor);

            TgeneCatalogDetail catalogoMarca = CatalogDetailController.findByCatalogcodeDescrption("MARCA", listaArmas.get(i).getMarca());
            listaArmas.get(i).setCatalogoMarca(catalogoMarca);

            TarmUnidadTipo tipoUnidadSeleccionada = null;
            /*Para determinar qué tipo de unidad de medida se ingresó en el Excel. Pueden ser kilogramos o unidades. En base a esto
              se puede saber qué campo es obligatorio Cantidad o Peso.
             */
            if (catalogoClase != null) {
                //Si esta ingresada la Unidad de Cantidad y Peso a la vez
                if (listaArmas.get(i).getUnidadMedidaCantidad() != null && !listaArmas.get(i).getUnidadMedidaCantidad().isEmpty() && listaArmas.get(i).getUnidadMedidaPeso() != null && !listaArmas.get(i).getUnidadMedidaPeso().isEmpty()) {
                    listaErrores.add("Fila " + fila.toString() + ": Columna 9,11: " + MsgControlArmas.getProperty("msg_unidadMedidaSoloUna"));
                }                                    
                String unidadMedidaIngresada = (listaArmas.get(i).getUnidadMedidaCantidad() != null && !listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()) ? listaArmas.get(i).getUnidadMedidaCantidad() : listaArmas.get(i).getUnidadMedidaPeso();
                // Names the column blamed in later unit errors: column 9 when the cantidad unit is
                // present, column 11 otherwise.
                String columnaUnidadMedidaError = (listaArmas.get(i).getUnidadMedidaCantidad() != null && !listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()) ? "Columna 9" : "Columna 11";
                if (listaArmas.get(i).getCatalogoTipoArma() == null) {
                    listaErrores.add("Fila " + fila.toString() + ": Columna 5: El Tipo de Arma Explosivo no existe en el Catálogo. Revise los espacios entre cada palabra y que este bien escrito.");
                    listaArmas.get(i).setCamposIncompletos(true);
                    // With no tipo catalog entry, no unit can be looked up, so the row also
                    // receives the "unit does not exist" message just below.
                    tipoUnidadSeleccionada = null;
                } else {                    

                    // The unit is valid only if UnidadTipoController has a row for this class
                    // catalog, class group, tipo and unit text.
                    tipoUnidadSeleccionada = UnidadTipoController.findByClaseAndClasecode(catalogoClase.getPk().getCatalog(), catalogoClase.getPk().getCatalogcode(), listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(), unidadMedidaIngresada);
                }                                                                   
                
                // Si la unidad de medida es válida para el tipo de arma explosivo
                if (tipoUnidadSeleccionada != null && tipoUnidadSeleccionada.getPk().getUnidadmedidapeso() != null && !tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().isEmpty()) {                    
                    // Si la unidad es "Unidad", la cantidad es obligatoria
                    if (tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("UNIDAD") || tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("UNIDADES")) {
                        campoCantidad = true;
                        // Si ingresaron unidad de medida válida "Kilogramo"
                    } else if (tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("KG")) {
                        campoCantidad = false;
                    }
                } else if (tipoUnidadSeleccionada == null) {
                                        
                    listaErrores.add("Fila " + fila.toString() + ": " + columnaUnidadMedidaError + ": " + MsgControlArmas.getProperty("msg_unidadMedidaNoExiste"));
                }               
            }
            
            // COLUMNA 4: Tipo
            if (listaArmas.get(i).getTipo() == null || listaArmas.get(i).getTipo().trim().isEmpty()) {
                listaErrores.add("Fila " + fila.toString() + ": Columna 4: " + MsgControlArmas.getProperty("msg_tipoVacio"));
                listaArmas.get(i).setCamposIncompletos(true);
            }

            // COLUMNA 5: Si la columna "Clase" es arma de fuego --> "Calibre" es requerida
            if (listaArmas.get(i).getClase() != null && !listaArmas.get(i).getClase().isEmpty() && listaArmas.get(i).getClase().equalsIgnoreCase("ARMA DE FUEGO") && (listaArmas.get(i).getCalibre() == null || listaArmas.get(i).getCalibre().trim().isEmpty())) {
                listaErrores.add("Fila " + fila.toString() + ": Columna 5: " + MsgControlArmas.getProperty("msg_calibreVacio"));
            }

            // COLUMNA 7: Marca
            if (listaArmas.get(i).getMarca() == null || listaArmas.get(i).getMarca().trim().isEmpty()) {
                listaErrores.add("Fila " + fila.toString() + ": Columna 7: " + MsgControlArmas.getProperty("msg_marcaVacia"));
                listaArmas.get(i).setCamposIncompletos(true);
            }
            
            // On the cantidad path, when no valid unit was found the amount checks are skipped, so
            // the unit error is not followed by more messages for the same cause.
            if (campoCantidad) {
                // Columna 8: "Cantidad" es obligatoria y numérica si la unidad es por unidades
                if ((listaArmas.get(i).getTextoCantidad() != null && !listaArmas.get(i).getTextoCantidad().trim().isEmpty()) || tipoUnidadSeleccionada == null) {
                    // Checks the actual cell type through the aligned listaFilas row: a cantidad
                    // typed as the text "3" is a string cell and fails even though the text looks
                    // numeric.
                    if(listaFilas.get(i).getCell(8).getCellType() != Cell.CELL_TYPE_NUMERIC && tipoUnidadSeleccionada != null){
                        listaErrores.add("Fila " + fila.toString() + ": Columna 8: " + MsgControlArmas.getProperty("msg_cantidadValorNumerico"));
                        listaArmas.get(i).setCamposIncompletos(true);
                    }
                }else{
                    listaErrores.add("Fila " + fila.toString() + ": Columna 8: " + MsgControlArmas.getProperty("msg_cantidadVacia"));
                    listaArmas.get(i).setCamposIncompletos(true);
                }

                // Columna 9: "Unidad de Medida" para Cantidad
                if ((listaArmas.get(i).getUnidadMedidaCantidad() == null || listaArmas.get(i).getUnidadMedidaCantidad().trim().isEmpty()) && tipoUnidadSeleccionada!=null) {
                    listaErrores.add("Fila " + fila.toString() + ": Columna 9: " + MsgControlArmas.getProperty("msg_unidadMedidaCantidadVacia"));

                }

                if (listaArmas.get(i).getTextoPeso() != null && !listaArmas.get(i).getTextoPeso().trim().isEmpty() && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": Columna 10: " + MsgControlArmas.getProperty("msg_pesoNoVacio"));

                }

                if (listaArmas.get(i).getUnidadMedidaPeso() != null && !listaArmas.get(i).getUnidadMedidaPeso().trim().isEmpty() && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": Columna 11: " + MsgControlArmas.getProperty("msg_unidadMedidaPesoNoVacia"));
                }

            } else if (listaArmas.get(i).getClase() != null && !listaArmas.get(i).getClase().isEmpty()) {

                // Si la unidad es por peso, "Cantidad" no debe tener valor
                if (listaArmas.get(i).getTextoCantidad() != null && !listaArmas.get(i).getTextoCantidad().trim().isEmpty() && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": Columna 8: " + MsgControlArmas.getProperty("msg_cantidadNoVacia"));

                }

                // Si la unidad es por peso, la "Unidad de Medida" de Cantidad no debe tener valor
                if (listaArmas.get(i).getUnidadMedidaCantidad() != null && !listaArmas.get(i).getUnidadMedidaCantidad().trim().isEmpty() && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": Columna 9: " + MsgControlArmas.getProperty("msg_unidadMedidaCantidadNoVacia"));
                }
                
                if ((listaArmas.get(i).getTextoPeso() != null && !listaArmas.get(i).getTextoPeso().trim().isEmpty()) || tipoUnidadSeleccionada==null) {
                    // Same cell-type test as for cantidad, on column index 10: weight must be a
                    // numeric cell.
                    if(tipoUnidadSeleccionada!=null && listaFilas.get(i).getCell(10).getCellType() != Cell.CELL_TYPE_NUMERIC){
                        listaErrores.add("Fila " + fila.toString() + ": Columna 10: " + MsgControlArmas.getProperty("msg_pesoValorNumerico"));
                        listaArmas.get(i).setCamposIncompletos(true);
                    }
                } else {
                    listaErrores.add("Fila " + fila.toString() + ": Columna 10: " + MsgControlArmas.getProperty("msg_pesoVacio"));
                    listaArmas.get(i).setCamposIncompletos(true);
                }

                if ((listaArmas.get(i).getUnidadMedidaPeso() == null || listaArmas.get(i).getUnidadMedidaPeso().trim().isEmpty()) && tipoUnidadSeleccionada != null) {
                    listaErrores.add("Fila " + fila.toString() + ": Columna 11: " + MsgControlArmas.getProperty("msg_unidadMedidaPesoVacia"));
                    listaArmas.get(i).setCamposIncompletos(true);
                }

            }
            
            // Catalog and type checks run only for rows that are complete and not duplicated, so
            // each of those rows gets one set of catalog messages.
            if(!listaArmas.get(i).getCamposIncompletos() && !listaArmas.get(i).getDuplicada()){
               
                // Each check below overwrites existeCatalogo, so its final value comes from the
                // marca check, the last one run. A missing catalog entry for another column still
                // adds a message, and that message is what blocks the save.
                if(catalogoClase == null){              //Si no existe la clase en el catálogo: Columna 2
                    listaErrores.add("Fila " + fila.toString() + ": Columna 2: " + MsgControlArmas.getProperty("msg_calibreNoExisteCatalogo"));
                    listaArmas.get(i).setExisteCatalogo(false);
                }else{
                    listaArmas.get(i).setExisteCatalogo(true);
                }    
                
                // A missing longitud or calibre entry is reported only for firearms, because other
                // classes normally leave those columns empty.
                if(catalogoLongitud == null){           //Si no existe la longitud en el catálogo: Columna 3
                    listaArmas.get(i).setExisteCatalogo(false);
                    if(listaArmas.get(i).getClase().equalsIgnoreCase("arma de fuego")){
                        listaErrores.add("Fila " + fila.toString() + ": Columna 3: " + MsgControlArmas.getProperty("msg_longitudNoExisteCatalogo"));
                    }
                }else{
                    listaArmas.get(i).setExisteCatalogo(true);
                } 
               
                if(catalogoTipoArma == null){           //Si no existe el tipo de arma en el catálogo: Columna 4
                    listaErrores.add("Fila " + fila.toString() + ": Columna 4: " + MsgControlArmas.getProperty("msg_noExisteTipoArmaCatalogo"));
                    listaArmas.get(i).setExisteCatalogo(false);
                }else{
                    listaArmas.get(i).setExisteCatalogo(true);
                }
                
                if(catalogoCalibre == null){           
                    listaArmas.get(i).setExisteCatalogo(false);
                    if(listaArmas.get(i).getClase().equalsIgnoreCase("arma de fuego")){
                        listaErrores.add("Fila " + fila.toString() + ": Columna 5: " + MsgControlArmas.getProperty("msg_calibreNoExisteCatalogo"));
                    }
   
                }else{
                    listaArmas.get(i).setExisteCatalogo(true);
                }
                
                // Color is optional: it is looked up and reported only when the cell has text.
                if(listaArmas.get(i).getColor() !=null && !listaArmas.get(i).getColor().isEmpty()){
                    if(catalogoColor == null){           
                        listaErrores.add("Fila " + fila.toString() + ": Columna 6: " + MsgControlArmas.getProperty("msg_colorNoExisteCatalogo"));
                        listaArmas.get(i).setExisteCatalogo(false);
                    }else{
                        listaArmas.get(i).setExisteCatalogo(true);
                    }
                }
                
                if(catalogoMarca == null){           
                    listaErrores.add("Fila " + fila.toString() + ": Columna 7: " + MsgControlArmas.getProperty("msg_marcaNoExisteCatalogo"));
                    listaArmas.get(i).setExisteCatalogo(false);
                }else{
                    listaArmas.get(i).setExisteCatalogo(true);
                } 
                
                //Si todo las Columnas del Catalogo existen buscar el tipo arma explosivo.
                
                if(listaArmas.get(i).getClase().equalsIgnoreCase("arma de fuego")){
                    if(catalogoClase != null && catalogoLongitud != null && catalogoTipoArma != null && catalogoCalibre != null && tipoUnidadSeleccionada != null){

                        // The result also goes into the shared tipoArmaExplosivo field, which
                        // keeps the last match of the file and is exposed through two pairs of
                        // accessors.
                        tipoArmaExplosivo = TiposArmasExplosivosController.findByClaseLongitudCalibreTipoArma(catalogoLongitud.getPk().getCatalog(), catalogoCalibre.getPk().getCatalog(), catalogoClase.getPk().getCatalog(),catalogoTipoArma.getPk().getCatalog(), tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());

                        if(tipoArmaExplosivo == null){                    
                            listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado: "+listaArmas.get(i).getClase()+", "+listaArmas.get(i).getLongitud()+", "+listaArmas.get(i).getTipo()+", "+listaArmas.get(i).getCalibre());
                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                        }else{
                           
                                // The matched type is kept on the row; cargarArchivo later copies
                                // its pk into ctipoarmaexplosivo and uses it to pick the unit
                                // fields.
                                listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);
                                listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);   
                            
                        }
                    }else{
                        listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado la combinación del Tipo Arma Explosivo");
                        listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                    }
                }else if(catalogoCalibre != null && catalogoCalibre.getDescription() != null && !catalogoCalibre.getDescription().equals("")){
                    if(catalogoClase != null && catalogoTipoArma != null && tipoUnidadSeleccionada != null){

                        tipoArmaExplosivo = TiposArmasExplosivosController.findByClaseCalibreTipoArma(catalogoClase.getPk().getCatalog(), catalogoCalibre.getPk().getCatalog(), catalogoTipoArma.getPk().getCatalog(), tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());

                        if(tipoArmaExplosivo == null){            
                            listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado: "+listaArmas.get(i).getClase()+", "+listaArmas.get(i).getTipo());
                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                        }else{
                            listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);
                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);   
                        }
                    }else{
                        listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado la combinación del Tipo Arma Explosivo ");
                        listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                    }

                }else{
                    if(catalogoClase != null && catalogoTipoArma != null && tipoUnidadSeleccionada != null){

                        tipoArmaExplosivo = TiposArmasExplosivosController.findByClaseTipo(catalogoClase.getPk().getCatalog(), catalogoTipoArma.getPk().getCatalog(), tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());

                        if(tipoArmaExplosivo == null){                    
                            listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado: "+listaArmas.get(i).getClase()+", "+listaArmas.get(i).getTipo());
                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                        }else{
                            
                            listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);
                            listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);
                        }
                    }else{
                        listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado la combinación del Tipo Arma Explosivo ");
                        listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
                    }
                }                          
                
                //Si no existen las columnas del catalog o no existen las columnas para obtener el id del tipo arma explosivo
                if(listaArmas.get(i).getCatalogoClase() == null || listaArmas.get(i).getCatalogoTipoArma() == null || listaArmas.get(i).getCatalogoMarca() == null || tipoUnidadSeleccionada == null){

                }else{
                    //Cada arma del Excel se registra como nueva
                    TarmArmas armaBD = null;
                    // Every row that gets this far gets a new TarmArmas marked isnew, with
                    // existeBaseDatos false.
                    if(registro.getTiporegistro().equalsIgnoreCase("IMP")){
                        listaArmas.get(i).setExisteBaseDatos(false);
                        armaBD = new TarmArmas();
                        armaBD.setIsnew(true);
                    }else{
                        if(armaBD == null){
                            
                            listaArmas.get(i).setExisteBaseDatos(false);
                            armaBD = new TarmArmas();
                            armaBD.setIsnew(true);
                        }else{
                            
                            List<TarmTipoArmaExplosivo> listaExplosivos = TiposArmasExplosivosController.findByClaseTipoAll(listaArmas.get(i).getCatalogoClase().getPk().getCatalog(), listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());
                            if(listaExplosivos!=null){
                                listaArmas.get(i).setExisteBaseDatos(false);
                                for(TarmTipoArmaExplosivo explosivo : listaExplosivos){
                                    if(explosivo.getPk().equalsIgnoreCase(armaBD.getCtipoarmaexplosivo())){
                                        listaArmas.get(i).setExisteBaseDatos(true);
                                        armaBD.setIsnew(false);
                                        break;
                                    }
                                }
                            }else{
                                listaArmas.get(i).setExisteBaseDatos(false);
                                
                            }
                          
                        }

                    }
                    
                    // The arma must be attached before cupoArmasExplosivos, which reads its pk
                    // into the total.
                    listaArmas.get(i).setArma(armaBD);
                    
                    cupoArmasExplosivos(i, mapaTotalesTemporales, fila, tipoUnidadSeleccionada);

                }
            }
            // Cleared so the next row does not inherit this row's unit.
            tipoUnidadSeleccionada = null;
        }
    }
    
    
    /*
       Función para encontrar el saldo anterior y movimiento y poder calcularlo con el nuevo ingreso de armas
       El cupo siempre debe estar siempre actualizado.
    
     */
    public void cupoArmasExplosivos(int i, HashMap<String, TarmTotalPersona> mapaTotalesTemporales, Integer fila, TarmUnidadTipo tipoUnidadSeleccionada){
        
        // The group key is personcode|clase code|tipo code and has no unit part, so the unit given
        // to findMaxFecha comes from the first row of each group.
        BigDecimal saldoAnterior = new BigDecimal(0);
        TarmTotalPersona totalPersona = null;
        
        
        if(mapaTotalesTemporales.get(usuario.getPk().getPersoncode().toString()+"|"+listaArmas.get(i).getCatalogoClase().getPk().getCatalog()+"|"+listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog()) == null){
            // The first row of a group starts from the person's most recent stored total for that
            // clase, tipo and unit; when none exists, the starting balance is 0.
            totalPersona = TotalArmasController.findMaxFecha(listaArmas.get(i).getCatalogoClase().getPk().getCatalog(), listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(), usuario.getPk().getPersoncode().toString(),tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());
            
            //Para encontrar el saldo anterior y la fecha más actual
            if(totalPersona == null){
                totalPersona = new TarmTotalPersona();
                totalPersona.setTotal(new BigDecimal(0));
            }else{
                saldoAnterior = (totalPersona == null) ? new BigDecimal(0) : totalPersona.getTotal();    
            }
            
            //Para encontrar el movimiento de este ingreso a este momento
            BigDecimal peso =  (listaArmas != null && listaArmas.get(i).getTextoPeso() != null && !listaArmas.get(i).getTextoPeso().isEmpty()) ? new BigDecimal( Double.parseDouble(listaArmas.get(i).getTextoPeso())) : new BigDecimal(0.0);
            BigDecimal cantidad =  (listaArmas != null && listaArmas.get(i).getTextoCantidad() != null && !listaArmas.get(i).getTextoCantidad().isEmpty()) ? new BigDecimal(Double.parseDouble(listaArmas.get(i).getTextoCantidad())) : new BigDecimal(0.0);

            totalPersona.setCantidadmovimiento(cantidad.add(peso));
            // The total is reset and then set only when one unit column has text; with neither, it
            // stays 0.
            totalPersona.setTotal(new BigDecimal(0));

            Double suma = 0.0;
            
            //Para determinar si es cantidad o peso el valor que debe sumarase
            if(listaArmas.get(i).getUnidadMedidaCantidad() != null && !listaArmas.get(i).getUnidadMedidaCantidad().isEmpty()){
                listaArmas.get(i).setCantidad(Double.parseDouble(listaArmas.get(i).getTextoCantidad()));
                totalPersona.setUnidadmedidapeso(listaArmas.get(i).getUnidadMedidaCantidad());
                // Example: stored total 10 and a row with cantidad "2.0" in the cantidad unit give
                // a movement of 2, a total of 12 and a saldoanterior of 10.
                suma = saldoAnterior.doubleValue() + listaArmas.get(i).getCantidad();
                totalPersona.setTotal(new BigDecimal(suma));                    
            }else if(listaArmas.get(i).getUnidadMedidaPeso() != null && !listaArmas.get(i).getUnidadMedidaPeso().isEmpty()){
                listaArmas.get(i).setPeso(Double.parseDouble(listaArmas.get(i).getTextoPeso()));
                totalPersona.setUnidadmedidapeso(listaArmas.get(i).getUnidadMedidaPeso());
                suma = saldoAnterior.doubleValue() + listaArmas.get(i).getPeso();
                totalPersona.setTotal(new BigDecimal(suma));
            }

        }else{
            // Later rows of a group reuse the map entry: movement accumulates and the total is
            // saldoanterior plus all movement. A second row with "3.0" after the example above
            // gives a movement of 5 and a total of 15.
            totalPersona = mapaTotalesTemporales.get(usuario.getPk().getPersoncode().toString()+"|"+listaArmas.get(i).getCatalogoClase().getPk().getCatalog()+"|"+listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());
            BigDecimal peso =   (listaArmas != null && listaArmas.get(i).getTextoPeso() != null && !listaArmas.get(i).getTextoPeso().isEmpty()) ? new BigDecimal( Double.parseDouble(listaArmas.get(i).getTextoPeso())) : new BigDecimal(0.0);
            BigDecimal cantidad =  (listaArmas != null && listaArmas.get(i).getTextoCantidad() != null && !listaArmas.get(i).getTextoCantidad().isEmpty()) ? new BigDecimal(Double.parseDouble(listaArmas.get(i).getTextoCantidad())) : new BigDecimal(0.0);

            totalPersona.setCantidadmovimiento(cantidad.add(peso).add(totalPersona.getCantidadmovimiento()));
            totalPersona.setTotal( totalPersona.getSaldoanterior().add(totalPersona.getCantidadmovimiento()));
            saldoAnterior = totalPersona.getSaldoanterior();

        }

            // The pk is cleared and isnew set, so each group is stored as a new total row. carma
            // points to the arma of the last row that touched the group.
            totalPersona.setPk(null);
            totalPersona.setPersoncodigo(usuario.getPk().getPersoncode());
            totalPersona.setClase(listaArmas.get(i).getCatalogoClase().getPk().getCatalog());
            totalPersona.setClasecodigo("CLASE");
            totalPersona.setTipoarmaexplosivo(listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());
            totalPersona.setTipoarmaexplosivocodigo("TIPOARMAEXPLOSIVO");
            totalPersona.setIngresoegreso("ING");
            totalPersona.setCarma(listaArmas.get(i).getArma().getPk());
            totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
            totalPersona.setUnidadmedidapesocodigo("UNIDADMEDIDA");
            totalPersona.setFecha(new Timestamp(new Date().getTime()));
            // saldoAnterior is 0 when no stored total exists for the group.
            totalPersona.setSaldoanterior(saldoAnterior == null ? new BigDecimal(0) : saldoAnterior);
            
            totalPersona.setIsnew(true);
            // Putting the same object back keeps one entry per key; each ArmaExcell of the group
            // refers to that shared total.
            mapaTotalesTemporales.put(usuario.getPk().getPersoncode().toString()+"|"+listaArmas.get(i).getCatalogoClase().getPk().getCatalog()+"|"+listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(), totalPersona);
            listaArmas.get(i).setTotalPersona(totalPersona);
            
        
    }

    public Boolean celdaVacia(Cell celda) {
        // A null cell, a BLANK cell and a string cell holding "" count as empty. A cell of spaces,
        // a zero or a formula cell counts as filled.
        Boolean vacia = false;

        //La celda esta vacia.
        if (celda == null || celda.getCellType() == Cell.CELL_TYPE_BLANK) {

            vacia = true;

        }else if(celda.getCellType() == Cell.CELL_TYPE_STRING && celda.getStringCellValue().isEmpty()){

            vacia = true;
        }

        return vacia;

    }

    //Buscar arma por serie y marca
    public static TarmArmas findBySerieMarca(String serie, String marca) {
        try {
            // Builds a standalone controller, outside JSF injection, and runs its init, which
            // reads the current FacesContext session; it can therefore only be used during a
            // request with a logged-in user.
            ArmaController cc = new ArmaController();
            cc.init();
            // Up to 300 matches are fetched, but only the first, in the order the query returns
            // them, is given back.
            cc.recperpage = 300;
            //Buscando arma por serie y marca
            cc.addFilter("lote", serie);
            cc.addFilter("marca", marca);    
            //Lleno el recordario
            cc.querydatabaseSimple();
            //Verificar si buscó el recordario
            if(cc.lrecord == null || cc.lrecord.isEmpty()){
                // Returns null both for no match and, through the catch, for any failure, so
                // callers cannot tell the two apart.
                return null;
            }else{
                return cc.lrecord.get(0);
            }
                    

        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
            return null;
        }

    }
    
    //Buscar armas por registro, marca y serie
    public static List<TarmArmas> findByMarcaSerie(String cregistro, String marca,String serie) throws Exception {

        // No init runs here, so the query uses only the constructor's state and the marca, serie
        // and registro filter built by querydatabaseMarcaSerie.
        ArmaController cc = new ArmaController();
        cc.recperpage = 300;            
      
        cc.querydatabaseMarcaSerie(cregistro, marca,serie);
        //Verificar si buscó el recordario
        if (cc.lrecord == null || cc.lrecord.isEmpty()) {
            // An empty result is turned into null, which verificarArmasExistentesEnBaseDeDatos
            // checks before looping.
            return null;
        } else {
            return cc.lrecord;
        }

    }

    public File generarArchivoError(Long key) {
      
        // With no errors, no file is created and the caller gets null.
        if (listaErrores.isEmpty()) {
            return null;
        }
        PrintWriter escribir = null;
        File archivo = null;
      
        try {

            // createTempFile adds random characters between the prefix "errorlog<key>" and ".txt",
            // so the file on disk is not named exactly like the download.
            archivo = File.createTempFile("errorlog" + key, ".txt");

            escribir = new PrintWriter(archivo);

            for (String err : listaErrores) {

                System.out.println(err);
                // Each message is written on its own line ending in CR LF.
                escribir.print(err + "\r\n");
            }

            // limpiar runs after the messages are written, clearing the records and listaArmas;
            // listaErrores itself is not cleared.
            limpiar();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            escribir.flush();
            escribir.close();
        }
        return archivo;

    }

    public void descargarArchivo() {
        // The current time in milliseconds serves as the key for both the temp file prefix and the
        // downloaded file name "errorlog<key>.txt".
        Long key = new Date().getTime();
        File archivoTemporal = generarArchivoError(key);
       
        // Returns without touching the response when there are no errors, so the page renders
        // normally.
        if (archivoTemporal == null) {
            return;
        }
        
        try {
            HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
            response.addHeader("Content-disposition", "attachment; filename=errorlog" + key + ".txt");

            OutputStream out = response.getOutputStream();
            InputStream inputStream = new FileInputStream(archivoTemporal.getAbsolutePath());
            int read = 0;
            byte[] bytes = new byte[1024];

            // Copies the file to the HTTP response in 1024-byte chunks until read returns -1.
            while ((read = inputStream.read(bytes)) != -1) {
                out.write(bytes, 0, read);
            }
            inputStream.close();
            out.flush();

            // Tells JSF that the response is already written, so it renders no page after the
            // file.
            FacesContext.getCurrentInstance().responseComplete();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    public void limpiar() {
        try {
            // create() comes from the base class and runs before the records are removed.
            this.create();

            // A fresh iterator is built on every pass, so the loop keeps going while lrecord has
            // any element; it ends only once remove() has taken each record out of lrecord.
            while (lrecord.iterator().hasNext()) {
                record = lrecord.get(0);
                this.remove();

            }

            // Drops the rows of the last upload so the view shows none.
            listaArmas = new ArrayList();
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    public void seleccionarProvincia() {
        try {

            // Loads the cantons of the chosen province in "EC" and empties the city list, since
            // cities belong to the canton chosen before.
            this.codigoProvincia = record.getProvincecode();
            this.lcantones = CantonController.find("EC", record.getProvincecode());
            this.lciudades = new ArrayList();

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }

    public void seleccionarCanton() {
        try {

            this.codigoCanton = record.getCantoncode();
            // Loads the cities of the chosen province and canton in "EC".
            this.lciudades = CityController.find("EC", record.getProvincecode(), record.getCantoncode());

        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        }
    }
    
     public void cargarDocumentosHabilitantes(String categoria) {
        // Fetches the person's documents of the given category and keeps at most one per ctramite.
        ldocumentospersona = new ArrayList();
        List<TarmDocumentoHabilitante> listadocum = DocumentoHabilitanteController.findpersoncode(usuario.getPk().getPersoncode().toString(), categoria);

         Map<Long, TarmDocumentoHabilitante> mapDocumentos = new HashMap<Long, TarmDocumentoHabilitante>(listadocum.size());
         for (TarmDocumentoHabilitante documento : listadocum) {
             // A later document with the same ctramite replaces the earlier one. For (5,a), (5,b),
             // (7,c), documents b and c remain; their order follows HashMap iteration and is
             // unspecified.
             mapDocumentos.put(documento.getCtramite(), documento);
         }
         System.out.println("Lista sin repetidos:");
         for (Map.Entry<Long, TarmDocumentoHabilitante> entrada : mapDocumentos.entrySet()) {
             ldocumentospersona.add(entrada.getValue());
         }
        
    }
     
    public void cambioTipoRegistro(){
        // "PRO" loads documents of category "4", any other non-null type loads category "8", and a
        // null type clears the list.
        if(registro.getTiporegistro()!=null){
           
            if("PRO".equals(registro.getTiporegistro())){
                 
                 cargarDocumentosHabilitantes("4");
                
            }else{
                cargarDocumentosHabilitantes("8");
            
            }
        }else{
           ldocumentospersona = new ArrayList(); 
        }
        
    
    }

    

    public List<TgeneCanton> getLcantones() {
        return lcantones;
    }

    public void setLcantones(List<TgeneCanton> lcantones) {
        this.lcantones = lcantones;
    }

    public String getCodigoProvincia() {
        return codigoProvincia;
    }

    public void setCodigoProvincia(String codigoProvincia) {
        this.codigoProvincia = codigoProvincia;
    }

    public String getCodigoCanton() {
        return codigoCanton;
    }

    public void setCodigoCanton(String codigoCanton) {
        this.codigoCanton = codigoCanton;
    }
    String codigoCiudad;

    public String getCodigoCiudad() {
        return codigoCiudad;
    }

    public void setCodigoCiudad(String codigoCiudad) {
        this.codigoCiudad = codigoCiudad;
    }

    public void codigoCiudad() {
    }

    /**
     * Filters the base query on the key field "pk.personcode".
     */
    public void addPersoncodeFilter(String personcode) {
        super.addFilter("pk.personcode", personcode);
    }

    /**
     * A second pair of accessors for listaArmas; both pairs read and replace the same list.
     */
    public List<ArmaExcell> getLarmexcell() {
        return listaArmas;
    }

    public void setLarmexcell(List<ArmaExcell> larmexcell) {
        this.listaArmas = larmexcell;
    }

    public ArmaExcell getArmaexcell() {
        return armaexcell;
    }

    public void setArmaexcell(ArmaExcell armaexcell) {
        this.armaexcell = armaexcell;
    }

    /**
     * A second pair of accessors for tipoArmaExplosivo, sharing its value with
     * getTipoArmaExplosivo.
     */
    public TarmTipoArmaExplosivo getTipoarmexplosivo() {
        return tipoArmaExplosivo;
    }

    public void setTipoarmexplosivo(TarmTipoArmaExplosivo tipoarmexplosivo) {
        this.tipoArmaExplosivo = tipoarmexplosivo;
    }

    public List<ArmaExcell> getLaexel() {
        return laexel;
    }

    public void setLaexel(List<ArmaExcell> laexel) {
        this.laexel = laexel;
    }

    public TcustPersonDetail getDetallesPersona() {
        return detallesPersona;
    }

    public void setDetallesPersona(TcustPersonDetail detallesPersona) {
        this.detallesPersona = detallesPersona;
    }

    public TcustPersonDetail getUsuario() {
        return usuario;
    }

    public void setUsuario(TcustPersonDetail usuario) {
        this.usuario = usuario;
    }

    public List<Row> getListaFilas() {
        return listaFilas;
    }

    public void setListaFilas(List<Row> listaFilas) {
        this.listaFilas = listaFilas;
    }

    public List<String> getListaErrores() {
        return listaErrores;
    }

    public void setListaErrores(List<String> listaErrores) {
        this.listaErrores = listaErrores;
    }

    public TarmTipoArmaExplosivo getTipoArmaExplosivo() {
        return tipoArmaExplosivo;
    }

    public void setTipoArmaExplosivo(TarmTipoArmaExplosivo tipoArmaExplosivo) {
        this.tipoArmaExplosivo = tipoArmaExplosivo;
    }

    public List<ArmaExcell> getListaArmas() {
        return listaArmas;
    }

    public void setListaArmas(List<ArmaExcell> listaArmas) {
        this.listaArmas = listaArmas;
    }

    public PersonAddressController getPersonAddressController() {
        return personAddressController;
    }

    public void setPersonAddressController(PersonAddressController personAddressController) {
        this.personAddressController = personAddressController;
    }

    public InputStream getFilei() {
        return filei;
    }

    public void setFilei(InputStream filei) {
        this.filei = filei;
    }

    public String getCsolicitud() {
        return csolicitud;
    }

    public void setCsolicitud(String csolicitud) {
        this.csolicitud = csolicitud;
    }

    public TcustPersonAddress getDireccion() {
        return direccion;
    }

    public void setDireccion(TcustPersonAddress direccion) {
        this.direccion = direccion;
    }

    public Boolean getDescargar() {
        return descargar;
    }

    public void setDescargar(Boolean descargar) {
        this.descargar = descargar;
    }

    public RegistroArmController getRegistroArmasController() {
        return registroArmasController;
    }

    public void setRegistroArmasController(RegistroArmController registroArmasController) {
        this.registroArmasController = registroArmasController;
    }

    public TotalArmasController getTotalPersonaController() {
        return totalPersonaController;
    }

    public void setTotalPersonaController(TotalArmasController totalPersonaController) {
        this.totalPersonaController = totalPersonaController;
    }

    public TgeneCountry getPais() {
        return pais;
    }

    public void setPais(TgeneCountry pais) {
        this.pais = pais;
    }

    public List<TgeneCity> getLciudades() {
        return lciudades;
    }

    public void setLciudades(List<TgeneCity> lciudades) {
        this.lciudades = lciudades;
    }

    public TgeneCity getCiudad() {
        return ciudad;
    }

    public void setCiudad(TgeneCity ciudad) {
        this.ciudad = ciudad;
    }

    public List<TarmArmas> getArmas() {
        return armas;
    }

    public void setArmas(List<TarmArmas> armas) {
        this.armas = armas;
    }

    public List<TarmTotalPersona> getTotalesPersona() {
        return totalesPersona;
    }

    public void setTotalesPersona(List<TarmTotalPersona> totalesPersona) {
        this.totalesPersona = totalesPersona;
    }

    public TgeneCatalogDetail getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(TgeneCatalogDetail tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public Date getFechaActual() {
        return fechaActual;
    }

    public void setFechaActual(Date fechaActual) {
        this.fechaActual = fechaActual;
    }

    public List<TgeneCatalogDetail> getTiposRegistro() {
        return tiposRegistro;
    }

    public void setTiposRegistro(List<TgeneCatalogDetail> tiposRegistro) {
        this.tiposRegistro = tiposRegistro;
    }

    public TgeneCatalogDetail getTipoRegistro() {
        return tipoRegistro;
    }

    public void setTipoRegistro(TgeneCatalogDetail tipoRegistro) {
        this.tipoRegistro = tipoRegistro;
    }

    public List<TgeneCountry> getLpaises() {
        return lpaises;
    }

    public void setLpaises(List<TgeneCountry> lpaises) {
        this.lpaises = lpaises;
    }

    public List<TgeneProvince> getLprovincias() {
        return lprovincias;
    }

    public void setLprovincias(List<TgeneProvince> lprovincias) {
        this.lprovincias = lprovincias;
    }

    public TarmRegistroArmas getRegistro() {
        return registro;
    }

    public void setRegistro(TarmRegistroArmas registro) {
        this.registro = registro;
    }

    public List<TgeneCatalogDetail> getLaeropuertos() {
        return laeropuertos;
    }

    public void setLaeropuertos(List<TgeneCatalogDetail> laeropuertos) {
        this.laeropuertos = laeropuertos;
    }

    public List<TarmDocumentoHabilitante> getLdocumentospersona() {
        return ldocumentospersona;
    }

    public void setLdocumentospersona(List<TarmDocumentoHabilitante> ldocumentospersona) {
        this.ldocumentospersona = ldocumentospersona;
    }

    /**
     * Returns the class codes that recorreListaArmasExcel checks rows against.
     */
    public String getClase() {
        return clase;
    }

    /**
     * Must be set before cargarArchivo, since validation calls contains on this value for each row
     * whose class is found in the catalog.
     */
    public void setClase(String clase) {
        this.clase = clase;
    }

    public Integer getPersoncode() {
        return personcode;
    }

    public void setPersoncode(Integer personcode) {
        this.personcode = personcode;
    }
    

}
