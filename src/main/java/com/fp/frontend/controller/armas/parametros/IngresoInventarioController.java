/*
 * Backs a JSF view where the logged-in person lists their registered weapons and explosives and
 * imports an inventory spreadsheet into them. After injection, init reads the session user, loads
 * catalogs and turns the person's registrations into the SQL condition that querydatabase adds to
 * its latest-row-per-weapon query. An upload runs cargarArchivo, which stages a one-time marker
 * per person and clase, reads the first sheet into ArmaExcell rows through armarlistaArmasExcel,
 * flags duplicates within the file and, for tiporegistro PRO, against stored weapons, then
 * validates every row in recorreListaArmasExcel while cupoArmasExplosivos accumulates totals per
 * person, clase and tipo. Only an upload with no errors builds TarmArmas entities and calls save,
 * which sends registro, weapons, totals and marker together in one request. Errors stay in
 * listaErrores so descargarArchivo can return them as a text file.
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
import com.fp.persistence.parmas.fun.TarmInventarioSubidoPorPersona;
import com.fp.persistence.parmas.fun.TarmInventarioSubidoPorPersonaKey;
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
 * View scoped, so the lists filled by one request (listaErrores, listaArmas, registro) are still
 * there on the next request of the same view; descargarArchivo depends on this to read the errors
 * left by an earlier cargarArchivo call.
 */
@ManagedBean
@ViewScoped
public class IngresoInventarioController extends   AbstractController<TarmArmas> {

	
	private Integer personcode;
	/**
	 * Set in the finally block of cargarArchivo: true when the last upload left entries in
	 * listaErrores, false otherwise.
	 */
	private Boolean descargar;
	/**
	 * Receives the same condition string as filtroRegistros whenever filtro runs.
	 */
	private String csolicitud;
	/**
	 * SQL fragment of the form "(cregistro=a or cregistro=b)" built by filtro and appended by
	 * querydatabase; "(1=0)" when the person has no registrations.
	 */
	private String filtroRegistros;
    InputStream filei;
    private TgeneCatalogDetail tipoDocumento;
    private TcustPersonDetail detallesPersona;
    Date fechaActual;
	/**
	 * Filled in init with only the TIPOREGISTRO entries whose pk catalog equals PRO, ignoring
	 * case.
	 */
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
	 * Registration header shared by the upload and the save; its tiporegistro selects the
	 * validation paths (IMP, PRO), so the view must set it before cargarArchivo, which
	 * dereferences it without a null check.
	 */
	TarmRegistroArmas registro=new TarmRegistroArmas();
    private TcustPersonDetail usuario;
    private TcustPersonAddress direccion;
    /**
     * Non-blank data rows of the last upload, kept index-aligned with listaArmas because a
     * rejected row is removed from here exactly when it is left out of listaArmas;
     * recorreListaArmasExcel reads cell types through this alignment.
     */
    private List<Row> listaFilas;
    /**
     * Messages gathered during the last upload; any entry blocks the save and enables the error
     * download.
     */
    private List<String> listaErrores;
    private TarmTipoArmaExplosivo tipoArmaExplosivo;
    /**
     * One ArmaExcell per accepted spreadsheet row; cleared in cargarArchivo's finally block when
     * there are errors and replaced by limpiar.
     */
    private List<ArmaExcell> listaArmas;
    private ArmaExcell armaexcell;
    private List<ArmaExcell> laexel;
    /**
     * Entities built from rows that passed every check, sent to the backend under the key
     * LISTAARMAS.
     */
    private List <TarmArmas> armas = new ArrayList<>();
    /**
     * Running totals per person, clase and tipo, copied from the map built by cupoArmasExplosivos
     * and sent under LISTATOTALES.
     */
    private List <TarmTotalPersona> totalesPersona = new ArrayList<>();
    /**
     * Filled in init from the AEROPUERTOS catalog.
     */
    List<TgeneCatalogDetail> laeropuertos= new  ArrayList<>();

    /**
     * Used once in init to read the person's principal address, which then supplies location
     * fields and the direccion text of every imported weapon.
     */
    @ManagedProperty(value = "#{personAddressController}")
    private PersonAddressController personAddressController;

    
   /**
    * Its DtoSave goes at position 1 of the save request, carrying registro.
    */
   @ManagedProperty(value = "#{registroArmController}")
   private RegistroArmController registroArmasController;

   /**
    * Its DtoSave goes at position 3 of the save request; the totals travel through modified data.
    */
   @ManagedProperty(value = "#{totalArmasController}")
   private TotalArmasController totalPersonaController;

   /**
    * Receives the upload marker staged in cargarArchivo through update(); its DtoSave goes at
    * position 4 of the save request.
    */
   @ManagedProperty(value = "#{inventarioSubidoController}")
   private InventarioSubidoController inventarioSubidoController;   

   /**
    * Habilitating documents of the person, one per ctramite, filled by
    * cargarDocumentosHabilitantes.
    */
   private List<TarmDocumentoHabilitante> ldocumentospersona;
    
   /**
    * Set from the view before an upload; it keys the one-upload-per-clase check and
    * recorreListaArmasExcel requires every row's class catalog code to occur inside this string.
    */
   private String clase;
   
	String codigoCiudad;
	
    /**
     * Binds the generic controller to TarmArmas; the static finders also create instances through
     * this constructor, outside injection, so injected controllers are absent in those instances.
     */
    public IngresoInventarioController() throws Exception {
		super(TarmArmas.class);

    }

 
    /**
	 * Executed after dependency injection done to initialize the bean instance.
	 */
	@PostConstruct
	private void postconstruct() {
		// init runs first so that the page size, the estado filter and filtroRegistros it sets
		// already exist when the inherited query start runs.
		init();
        super.startQuery();

	}

	/**
	 * Prepares the bean for the session user: page size 15, an empty TarmArmas record, catalog
	 * lists, the principal address, and the registration filter computed from all of the person's
	 * registrations. Any exception stops the setup at that step and is shown as a message, leaving
	 * later fields at their defaults.
	 */
	private void init(){
		try {
			this.recperpage = 15;
			this.lrecord = new ArrayList<>();
			this.record = new TarmArmas();
			// ARMAS is the key under which this bean's query and save tables are put and its
			// results read back.
			this.beanalias="ARMAS";
			create();
			descargar=false;
            csolicitud=null; 	
            // The session attribute TSAFEUSERDETAIL must exist; without it the dereference below
            // throws and the catch at the end of init reports it.
            TsafeUserDetail tsafeUserDetail = (TsafeUserDetail) FacesContext.getCurrentInstance().getExternalContext().getSessionMap().get("TSAFEUSERDETAIL");
            // usuario and detallesPersona are both looked up by the same personcode taken from the
            // session user.
            usuario = PersonDetailController.find(tsafeUserDetail.getPk().getPersoncode().toString());
            detallesPersona = PersonDetailController.find(String.valueOf(usuario.getPk().getPersoncode()));
            // Resolves the catalog entry that describes the person's identification type.
            tipoDocumento = CatalogDetailController.findxCodigoCodcatalogo(detallesPersona.getIdentificationcatalog(), detallesPersona.getIdentificationcatalogcode());
            fechaActual = Calendar.getInstance().getTime();
            // Only entries whose pk catalog equals PRO (any case) are offered as registration
            // types.
            List<TgeneCatalogDetail> tiposRegistroAux = CatalogDetailController.find("TIPOREGISTRO", "REG");
    		tiposRegistro= new ArrayList<>();
    		  for (TgeneCatalogDetail tipoReg : tiposRegistroAux) {
    			  if(tipoReg.getPk().getCatalog().equalsIgnoreCase("PRO")) {
    				tiposRegistro.add(tipoReg); 
    			  }
                }




            lpaises = CountryController.find();
            // Request date starts as today; cargarArchivo sets it again at upload time.
            registro.setFechasolicitud(new java.sql.Date(new Date().getTime()));

            String tipoDireccion = "";
            // Maps the identification catalog: CED gives "1", RUC gives "2", anything else an
            // empty string.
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
           
           
          
            // May return null; cargarArchivo checks for null before copying address data into each
            // weapon.
            direccion = personAddressController.findPrincipal(usuario.getPk().getPersoncode().toString());
            // Provinces are always loaded for country code EC.
            lprovincias = ProvinceController.find("EC");
  			listaErrores = new ArrayList<>();
            
			//Consulto los registros del usuario
  			RegistroArmController registroArmas= new  RegistroArmController();
  			registroArmas.init();
  			// A page size of 3000000 makes one query return all of the person's registrations, so
  			// filtro sees every one.
  			registroArmas.setRecperpage(3000000);
  			registroArmas.addFilter("personcode", tsafeUserDetail.getPk().getPersoncode().toString());
  			registroArmas.query();
  			// Adds a filter estado = REG to this bean's own query.
  			addFilter("estado", "REG");
  			// Builds filtroRegistros from the person's registrations; querydatabase will only
  			// return weapons under those registrations.
  			filtro(registroArmas.getLrecord());
  		
  			laeropuertos=CatalogDetailController.find("AEROPUERTOS");
  			

            
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}
	
	
	  /**
	   * Lists the weapons under the person's registrations, one row per codigoarma and cregistro,
	   * with descriptive columns joined in by subqueries. It uses the ARMASCOMPLETE query alias,
	   * unlike the other two query methods here.
	   */
	  @Override
	    public void querydatabase() {
	        try {

	            DtoQuery dto = super.getDtoQuery(true);

	            // Each catalog subquery finds the TgeneCatalogDetail whose catalog and code equal
	            // the row's marca/marcacodigo (then color, estado) and returns its description
	            // under the given alias.
	            SubQuery subqueryMarca = new SubQuery("TgeneCatalogDetail", "description", "marca",
	                    "i.pk.catalog=t.marca and i.pk.catalogcode=t.marcacodigo");
	            dto.addSubQuery(subqueryMarca);

	            SubQuery subqueryColor = new SubQuery("TgeneCatalogDetail", "description", "color",
	                    "i.pk.catalog=t.color and i.pk.catalogcode=t.colorcodigo");
	            dto.addSubQuery(subqueryColor);

	            SubQuery subqueryEstado = new SubQuery("TgeneCatalogDetail", "description", "estado",
	                    "i.pk.catalog=t.estado and i.pk.catalogcode=t.estadocodigo");
	            dto.addSubQuery(subqueryEstado);

	            // The next ten subqueries all join TarmTipoArmaExplosivo on its pk equal to the
	            // row's ctipoarmaexplosivo, each exposing one attribute (clase, longitud, calibre,
	            // tipo, unit of weight and their codigo columns) under an alias prefixed with c.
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

	            SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo",
	                    "ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
	            dto.addSubQuery(subqueryTipoArmaCodigo);

	            SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso",
	                    "i.pk=t.ctipoarmaexplosivo");
	            dto.addSubQuery(subqueryUnidad);

	            SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo",
	                    "cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
	            dto.addSubQuery(subqueryUnidadCodigo);
	            
	            Filter filtrofecha=new Filter();	            
	            // Keeps, for each codigoarma and cregistro, only the row with the latest
	            // fecharegistro, then drops it if its estado is DEST or CDP. Example: rows dated
	            // D1 < D2 < D3 for one weapon give only the D3 row, and none at all if the D3 row
	            // has estado DEST; two rows sharing the latest date both pass.
	            filtrofecha.setSql("t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro) and t.estado !='DEST' and t.estado !='CDP'");
	            dto.addFiltro(filtrofecha);
	            
	            dto.setOrderby("pk");
	            String sql= filtroRegistros;
	            // After init this condition is always present, so a person without registrations
	            // gets "(1=0)" and an empty list.
	            if (filtroRegistros !=null){
		            Filter filtro= new Filter();
		            filtro.setSql(sql);
		            dto.addFiltro(filtro);				            
	            }
	           
	            


	            HashMap<String, DtoQuery> mtables = new HashMap<>();
	            mtables.put(beanalias, dto);
	            Request request = callerhelper.getRequest();
	            request.setQueryTables(mtables);
	            request.put("queryalias", "ARMASCOMPLETE");
	            Response resp = callerhelper.executeQuery(request);
	            // A non-OK response empties lrecord and shows the backend message instead of
	            // throwing.
	            if (resp.getResponseCode().compareTo(Response.RCODE_OK) != 0) {
	                lrecord = new ArrayList<>();
	                MessageHelper.setMessageError(resp);
	            } else {
	                lrecord = (List<TarmArmas>) resp.get(beanalias);
	                // The first returned row becomes the current record; with no rows, record
	                // keeps its previous value.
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
		   * Looks up the latest non-DEST, non-CDP weapon rows of one registration with a given
		   * lote and marca, using the same joined columns as querydatabase but without
		   * filtroRegistros or the ARMASCOMPLETE alias; used through findByMarcaSerie by the
		   * database duplicate check.
		   */
		  public void querydatabaseMarcaSerie(String cregistro,String marca, String serie ) {
		        try {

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

		            SubQuery subqueryTipoArmaCodigo = new SubQuery("TarmTipoArmaExplosivo", "tipoarmaexplosivocodigo",
		                    "ctipoarmaexplosivocodigo", "i.pk=t.ctipoarmaexplosivo");
		            dto.addSubQuery(subqueryTipoArmaCodigo);

		            SubQuery subqueryUnidad = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapeso", "cunidadmedidapeso",
		                    "i.pk=t.ctipoarmaexplosivo");
		            dto.addSubQuery(subqueryUnidad);

		            SubQuery subqueryUnidadCodigo = new SubQuery("TarmTipoArmaExplosivo", "unidadmedidapesocodigo",
		                    "cunidadmedidapesocodigo", "i.pk=t.ctipoarmaexplosivo");
		            dto.addSubQuery(subqueryUnidadCodigo);
		            
		            Filter filtrofecha=new Filter();	            
		            // A null serie or marca becomes "is null", otherwise a quoted value with each
		            // single quote doubled. Example: cregistro "15", marca null, serie "O'K" add
		            // "t.lote = 'O''K' and t.cregistro= '15' and t.marca is null" to the
		            // latest-date condition.
		            filtrofecha.setSql("t.fecharegistro=(select max(ta.fecharegistro) from TarmArmas ta where t.codigoarma=ta.codigoarma and t.cregistro=ta.cregistro)  and t.estado !='DEST' and t.estado !='CDP' and t.lote "+(serie==null?" is null":"= '"+serie.replace("'", "''")+"'")+" and t.cregistro= '"+cregistro+"' and t.marca "+(marca==null?" is null":"= '"+marca.replace("'", "''")+"'"));
		            dto.addFiltro(filtrofecha);
		            
		            dto.setOrderby("pk");
		           
		            


		            HashMap<String, DtoQuery> mtables = new HashMap<>();
		            mtables.put(beanalias, dto);
		            Request request = callerhelper.getRequest();
		            request.setQueryTables(mtables);
		            Response resp = callerhelper.executeQuery(request);
		            if (resp.getResponseCode().compareTo(Response.RCODE_OK) != 0) {
		                lrecord = new ArrayList<>();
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
		   * Plain query with no joined columns; beyond the filters already added to the instance
		   * it only excludes estado DEST and CDP. findBySerieMarca adds lote and marca filters
		   * before calling it.
		   */
		  protected void querydatabaseSimple() {
			  try {
		            DtoQuery dto = super.getDtoQuery(true);
		            HashMap<String, DtoQuery> mtables = new HashMap<>();
		            mtables.put(beanalias, dto);
		            
			        Filter filtro= new Filter();
			        String sql = " t.estado !='DEST' and t.estado !='CDP'";
			        filtro.setSql(sql);
			        dto.addFiltro(filtro);
			        
		            Request request = callerhelper.getRequest();
		            request.setQueryTables(mtables);
		            Response resp = callerhelper.executeQuery(request);
		            if (resp.getResponseCode().compareTo(Response.RCODE_OK) != 0) {
		                lrecord = new ArrayList<>();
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
	 * Builds an OR chain over the registration pks. Example: registrations 7 and 9 give
	 * "(cregistro=7 or cregistro=9)"; one registration 7 gives "(cregistro=7)"; an empty list
	 * gives "(1=0)", which matches no row.
	 */
	public void filtro(List<TarmRegistroArmas> lregistros) {
		String condicion = null;
		for (TarmRegistroArmas registroArmas:lregistros){
			if (condicion==null){
				condicion="(cregistro="+registroArmas.getPk();
			}else{
				condicion=condicion+" or cregistro="+registroArmas.getPk();				
			}
		}
		condicion=condicion==null ? "(1=0)" : condicion+")";
		filtroRegistros=condicion;
		csolicitud=condicion;
	}
    /**
     * Sends four save tables in one request, numbered 1 to 4: registration, this bean's weapons,
     * person totals and the upload marker. The rows themselves travel as modified data, so the
     * request depends on armas, totalesPersona and registro having been filled by cargarArchivo
     * first.
     */
    @Override
    public void save() {
        try {
            Request request = callerhelper.getRequest();
            DtoSave dtosave = super.getDtoSave(true);
            dtosave.setPosition(2);
            HashMap<String, DtoSave> msave = new HashMap<>();
            msave.put(beanalias, dtosave);

       
            
            // The registration and totals controllers are cleared before their DtoSave is taken,
            // so no rows pending from earlier edits ride along; the inventario controller is not
            // cleared, which keeps the marker staged in cargarArchivo.
            registroArmasController.clearAll();
            DtoSave dtosaveregistroarma = registroArmasController.getDtoSave(true);
            dtosaveregistroarma.setPosition(1);
            msave.put(registroArmasController.getBeanalias(), dtosaveregistroarma);            
            
            totalPersonaController.clearAll();
            DtoSave dtosavetotalper = totalPersonaController.getDtoSave(true);
            dtosavetotalper.setPosition(3);
            msave.put(totalPersonaController.getBeanalias(), dtosavetotalper); 
            
            DtoSave dtoInventarioSubido = inventarioSubidoController.getDtoSave(true);
            dtoInventarioSubido.setPosition(4);
            msave.put(inventarioSubidoController.getBeanalias(), dtoInventarioSubido); 
            
            request.setSaveTables(msave);
            
            // The backend receives the built lists under these three keys rather than through the
            // DtoSave objects.
            request.getModifiedData().put("LISTAARMAS", this.armas);
            request.getModifiedData().put("LISTATOTALES", this.totalesPersona);
            request.getModifiedData().put("REGISTRO", this.registro);
 
            Response resp = callerhelper.executeSave(request);
            // Only on success does each of the four controllers run postCommit, and the fixed
            // success text is shown after the backend message.
            if (resp.getResponseCode().compareTo(Response.RCODE_OK) == 0) {           	
                postCommit(resp);
                registroArmasController.postCommit(resp);
                totalPersonaController.postCommit(resp);
                inventarioSubidoController.postCommit(resp);
                MessageHelper.setMessageInfo(resp);
                MessageHelper.setMessageInfo("ARCHIVO CARGADO EXITOSAMENTE");
            } else {
                MessageHelper.setMessageError(resp);
            }
        } catch (Throwable e) {
            MessageHelper.setMessageError(e);
        }
    }

    @Override
    public void postCommit(Response response) throws Exception {
    	// Delegates to the generic commit handling keyed by this bean's alias.
    	super.postCommitGeneric(response, beanalias);
    }

    
    /**
     * DEfinicion del metodo para cargar archivo
     * proceso para cargar información del archivo excel a una lista 
     * 
     * se definen variables a utilizar y listas para almacenar la data
     * se verifica que el inventario no se encuentre subido 
     * se setean datos para las tablas TARMTOTALESPERSONA - TARMINVENTARIOSUBIDOPORPERSONA
     * se recoge el archivo, se lee el libro Excel, y se recorren las filas verificando valores vacios
     * despues de almacenar esta información se verifican datos como, las filas duplicadas, la existencia en base de datos ,
     * y se recorre la lista de armas de la data de Excel
     * se verifica si la lista de errores se encuentra vacia
     * si se encuentra vacia se procede a recorerr la data y realizar validaciones y verificaciones
     * se verifica la existencia de valores en tablas como TGENECATALOGDETAIL
     * se almacena la información obtenidas y se añade a la lista de totales y armas 
     * se realiza el proceso de guardar
     * se establece en caso de existir errores un mensaje
     * y por ultimo, si el archivo se guardo, se muestra un mensaje informativo
     * en caso de tener un error durante el proceso 
     * mediante un catch se muestra el mensaje respectivo
     * 
     * @param event
     */
    public void cargarArchivo(FileUploadEvent event) {
    	// Holds one TarmTotalPersona per key "personcode|clase|tipo"; cupoArmasExplosivos creates
    	// or updates the entries and their values become totalesPersona.
    	HashMap<String, TarmTotalPersona> mapaTotalesTemporales = new HashMap<>();
        
    	int f1 = 0;
        try {
        	
			// Any non-null result, even an empty list, counts as an earlier upload for this person
			// and clase and ends the method; the finally block still runs and judges descargar by
			// the listaErrores left from before.
			List<TarmInventarioSubidoPorPersona> inventarioPrevioIngresadoLst = InventarioSubidoController.findXPersonaYClase(usuario.getPk().getPersoncode().toString(), this.clase);        	
        	if (inventarioPrevioIngresadoLst != null) {
        		MessageHelper.setMessageError(MsgControlArmas.getProperty("msg_inventarioCargadoPreviamente"));
        		return;
        	}
        	else {
        		// The marker (personcode, clase, current timestamp, isnew) is staged in
        		// inventarioSubidoController before the file is read; it only travels to the
        		// backend in the fourth DtoSave of save.
        		TarmInventarioSubidoPorPersonaKey pkInventarioSubidoObj = new TarmInventarioSubidoPorPersonaKey();
        		pkInventarioSubidoObj.setPersoncode(usuario.getPk().getPersoncode());
        		pkInventarioSubidoObj.setClase(this.clase);
        		TarmInventarioSubidoPorPersona inventarioSubidoObj = new TarmInventarioSubidoPorPersona();
        		inventarioSubidoObj.setPk(pkInventarioSubidoObj);
        		Date today = new Date();
                Timestamp fechaReporte = new Timestamp(today.getTime());        		
        		inventarioSubidoObj.setFechacarga(fechaReporte);
        		inventarioSubidoObj.setIsnew(true);
        		inventarioSubidoController.update(inventarioSubidoObj);
        	}        	      	
        	// tiporegistrocodigo is fixed to TIPOREGISTRO; tiporegistro itself is expected to be
        	// set already by the view.
        	registro.setPersoncode(this.usuario.getPk().getPersoncode());
        	registro.setTiporegistrocodigo("TIPOREGISTRO");
            registro.setFechasolicitud(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
            // Every per-upload list is replaced, so a second upload in the same view starts
            // without rows, entities, totals or errors from the first.
            listaFilas = new ArrayList<>();
            listaArmas = new ArrayList<>();
            armas = new ArrayList<>();
            totalesPersona = new ArrayList<>();
			listaErrores = new ArrayList<>();
            UploadedFile selectedFile = event.getFile();
            InputStream archivo = selectedFile.getInputstream();
            XSSFWorkbook libro = new XSSFWorkbook(archivo);
            // Only the first sheet of the workbook is read.
            XSSFSheet hoja = libro.getSheetAt(0);
            //iterador que recorre las lineas de este libro de excel.
            int cont = 0;
            Iterator<Row> rowIterator = hoja.iterator();
			
            while (rowIterator.hasNext()) {
            	
            	cont++;
                Row row = rowIterator.next();
                if (cont > 1) {
                    // Fixed column layout: 0 number, 1 serie, 2 clase, 3 longitud, 4 tipo, 5
                    // calibre, 6 color, 7 marca, 8 cantidad, 9 cantidad unit, 10 peso, 11 peso
                    // unit.
                    Cell numero = row.getCell(0);
                    Cell serie = row.getCell(1);
                    Cell clase = row.getCell(2);
                    Cell longitud = row.getCell(3);
                    Cell tipo = row.getCell(4);
                    Cell calibre = row.getCell(5);
                    Cell color = row.getCell(6);
                    Cell marca = row.getCell(7);
                    Cell cantidad = row.getCell(8);
                    Cell umcantidad = row.getCell(9);
                    Cell peso = row.getCell(10);
                    Cell umpeso = row.getCell(11);
                    
                    Boolean filaEnBlanco = false;
                    
                    // A row counts as blank only when all twelve cells pass celdaVacia; a cell
                    // holding only spaces is not empty, so such a row is processed.
                    if (celdaVacia(numero) && celdaVacia(serie) && celdaVacia(clase) && celdaVacia(longitud) &&  celdaVacia(tipo) &&
                    		celdaVacia(calibre) && celdaVacia(color) && celdaVacia(marca) && celdaVacia(cantidad) && celdaVacia(umcantidad) && 
                    		celdaVacia(peso) && celdaVacia(umpeso)) {
                    	filaEnBlanco = true;
                    }
                    else {
                    	// The row is added before armarlistaArmasExcel runs, because that method
                    	// removes it again when it rejects the class, which keeps listaFilas
                    	// aligned with listaArmas.
                    	listaFilas.add(row);                    	
                    }
                    
                    // No sigue si la fila está en blanco
                    if (filaEnBlanco == false) {	
                    	armarlistaArmasExcel(numero,serie,clase, longitud,tipo,calibre,color,marca,cantidad,umcantidad,peso,umpeso,row);
                    }                    
                }
            }
            
            // File duplicates are flagged first; the database comparison runs only when
            // tiporegistro equals PRO exactly, case included.
            verificarFilasDuplicadas(listaArmas);
            
            if (this.registro.getTiporegistro().equals("PRO"))
            	verificarArmasExistentesEnBaseDeDatos(listaArmas, this.usuario.getPk().getPersoncode());
            
      
            // Starts false so the message about series in an IMP file is added at most once.
            Boolean contieneSerie = false;
            
            recorreListaArmasExcel(contieneSerie, f1, mapaTotalesTemporales);
            
                    	
         // Entities are built only when no row produced any message; the flags checked next are a
         // second gate on each row.
         if (listaErrores.isEmpty()) {        	
	            ////////GUARDA////////
	            for (int i = 0; i < listaArmas.size(); i++) {
	            	// A row reaches the entity list only if it is complete, not duplicated, its
	            	// catalog flag is true and its TarmTipoArmaExplosivo was found.
	            	if (listaArmas.get(i).getCamposIncompletos() == false && 
	            			listaArmas.get(i).getDuplicada() == false && 
	            			listaArmas.get(i).getExisteCatalogo() == true && listaArmas.get(i).getExisteTARMTIPOARMAEXPLOSIVO()) {
	                   	
	                    // De laconsulta se devuelve la descripcion y por ende es lo mismo que el catalog del detail y aqui grabaremos
	                    // el catalog en la base de datos
	                    if (listaArmas.get(i).getCatalogoMarca() != null) {
	                    	listaArmas.get(i).getArma().setMarcacodigo("MARCA");
	                    	listaArmas.get(i).getArma().setMarca(listaArmas.get(i).getCatalogoMarca().getPk().getCatalog());
	                    }
	                    
	                    // Color is stored as the catalog of the matched COLOR detail, like marca
	                    // above.
	                    if (listaArmas.get(i).getCatalogoColor() != null) {
	                    	listaArmas.get(i).getArma().setColorcodigo("COLOR");
	                    	listaArmas.get(i).getArma().setColor(listaArmas.get(i).getCatalogoColor().getPk().getCatalog());
	                    }
	                    
	                    // The unit that was filled decides the quantity field: with a cantidad
	                    // unit, cantidad is parsed as a double and truncated ("3.0" gives 3, "2.9"
	                    // gives 2); otherwise the peso unit is stored in unidadmedidacantidad and
	                    // the peso text becomes the weight.
	                    if (listaArmas.get(i).getTipoArmaExplosivo() != null) {            	
	                    	listaArmas.get(i).getArma().setUnidadmedidacantidadcodigo("UNIDADMEDIDA");                    	
	                    	Double doubleNum = 0.0;
	                    	if (listaArmas.get(i).getUnidadMedidaCantidad() != null && listaArmas.get(i).getUnidadMedidaCantidad().isEmpty() != true) {
	                    		listaArmas.get(i).getArma().setUnidadmedidacantidad(listaArmas.get(i).getUnidadMedidaCantidad());	
		                    	doubleNum = Double.parseDouble(listaArmas.get(i).getTextoCantidad());
		                    	Integer intNum = (int) doubleNum.doubleValue();
		                    	listaArmas.get(i).getArma().setCantidad(intNum);
	                    	}
	                    	else {
	            				if (listaArmas.get(i).getUnidadMedidaPeso() != null && listaArmas.get(i).getUnidadMedidaPeso().isEmpty() != true) {
	                    			listaArmas.get(i).getArma().setUnidadmedidacantidad(listaArmas.get(i).getUnidadMedidaPeso());
			                    	doubleNum = Double.parseDouble(listaArmas.get(i).getTextoPeso());
			                    	listaArmas.get(i).getArma().setPeso(new BigDecimal(doubleNum));	                    	
	                    		}
	                    	}
	                    }
	                    
	                    //Se asignan datos faltantes en arma
	                    listaArmas.get(i).getArma().setEstado("REG");
	                    listaArmas.get(i).getArma().setEstadocodigo("ESTADOARMA");
	                    // Without a principal address the location fields and direccion stay as
	                    // they were on the entity.
	                    if (direccion != null) {
	                    	listaArmas.get(i).getArma().setCountrycode(direccion.getCountrycode());	                    
	                    	listaArmas.get(i).getArma().setProvincecode(direccion.getProvincecode());	                    
	                    	listaArmas.get(i).getArma().setCantoncode(direccion.getCantoncode());	                    
	                    	listaArmas.get(i).getArma().setParroquiacode(direccion.getParroquiacode());	                    
	                    	listaArmas.get(i).getArma().setCitycode(direccion.getCitycode());
	                    }
	                    // The spreadsheet serie is stored as the weapon's lote, which is what
	                    // findBySerieMarca and querydatabaseMarcaSerie match on.
	                    listaArmas.get(i).getArma().setLote(listaArmas.get(i).getSerie());
	                    
	                    // Whenever peso text exists this replaces the value set above using
	                    // BigDecimal.valueOf, which keeps the decimal form: "0.1" gives 0.1, while
	                    // new BigDecimal(0.1) gives the long binary expansion.
	                    if (listaArmas.get(i).getTextoPeso() != null && listaArmas.get(i).getTextoPeso().isEmpty() == false) {
	                    	listaArmas.get(i).getArma().setPeso(BigDecimal.valueOf(Double.parseDouble(listaArmas.get(i).getTextoPeso())));
	                    }
	                    if (direccion != null) {
	                    	listaArmas.get(i).getArma().setDireccion(direccion.getAddress());
	                    }
	                    // Dated today, so the latest-date filter in querydatabase shows this row
	                    // from now on.
	                    listaArmas.get(i).getArma().setFecharegistro(new java.sql.Date(Calendar.getInstance().getTimeInMillis()));
	                    
	                    if (listaArmas.get(i).getTipoArmaExplosivo() != null)
	                    	listaArmas.get(i).getArma().setCtipoarmaexplosivo(listaArmas.get(i).getTipoArmaExplosivo().getPk());
	                    
	                    // The entity may be new or an existing one found by serie and marca with
	                    // isnew false.
	                    this.armas.add(listaArmas.get(i).getArma());
	            	}
	        	}
	        	// Each person, clase and tipo key contributes one total row, however many
	        	// spreadsheet rows fed it.
	        	for (TarmTotalPersona value: mapaTotalesTemporales.values()) {
		            this.totalesPersona.add(value);	        	
	        	}
	            save();	            
		    }	
        } catch (Exception e) {
            MessageHelper.setMessageError(e);
        } finally        
        {
        	// On errors the parsed rows are discarded but listaErrores is kept, so
        	// descargarArchivo can still write them; descargar tells the view whether there is
        	// something to download.
        	if (!listaErrores.isEmpty()) {
        		listaArmas.clear();
        		MessageHelper.setMessageError("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: ");	
        		descargar=true; 
        	}
        	else {
        		descargar=false;
        	}
        }        
        
    }
    

	/**
	 * DEfinicion del metodo para armar la lista de armas en excel 
	 * proceso donde se recogen los datos de las columans de excel 
	 * se confirma que la clase de las armas no sea de fuego o armas no letales
	 * en caso de no serlo, se les agrega a una lista 
	 * de lo contrario se agrega un mensaje de error e informa
	 * que no se pueden agregar al sistema
	 * 
	 * @param numero
	 * @param serie
	 * @param clase
	 * @param longitud
	 * @param tipo
	 * @param calibre
	 * @param color
	 * @param marca
	 * @param cantidad
	 * @param umcantidad
	 * @param peso
	 * @param umpeso
	 * @param row
	 */
	public void armarlistaArmasExcel(Cell numero, Cell serie, Cell clase, Cell longitud,
									 Cell tipo, Cell calibre, Cell color, Cell marca,
									 Cell cantidad, Cell umcantidad, Cell peso, Cell umpeso, Row row) {
		// Copies the twelve cells into an ArmaExcell through Utilidades.setearValorCelda, then
		// accepts or rejects the row by its class text.
		ArmaExcell arma = new ArmaExcell();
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
		
		// Classes ARMA DE FUEGO and ARMAS NO LETALES (any case) are refused; the message uses
		// POI's zero-based row index, so the first data row after the header is "Fila 1", while
		// recorreListaArmasExcel numbers rows by their position in listaArmas.
		if ("ARMA DE FUEGO".equalsIgnoreCase(arma.getClase()) || "ARMAS NO LETALES".equalsIgnoreCase(arma.getClase())) {
			listaErrores.add("Fila " + row.getRowNum() + ": Columna clase: " + MsgControlArmas.getProperty("msg_inventarioNoArmasFuegoNiNoLetales"));		
			// Removing the row here keeps listaFilas index-aligned with listaArmas.
			listaFilas.remove(row);
		}
		else {
			listaArmas.add(arma); 
		}
	}
    

	/**
	 * definicion del metodo para verificar las filas duplicadas excel de 
	 * inventario personas
	 * se procede a realizar un recorrido de la data excel 
	 * pasando a confirmar que la duplicidad de la data
	 * este dada por las columnas serie, clase, tipo, calibre (armas de fuego) y marca
	 * en caso de corresponder estas columnas la declara como duplicada
	 * no aplica para registros de importacion
	 * 
	 * @param listaArmas
	 */
	private void verificarFilasDuplicadas(List<ArmaExcell> listaArmas) {
		
		// Compares each pair i < j and flags only the later row, so the first occurrence stays
		// valid. Example: rows 0, 1 and 2 identical: i = 0 flags row 1 and breaks, i = 1 flags row
		// 2, leaving row 0 unflagged. For IMP no pair is ever compared.
		for (int i = 0; i < listaArmas.size() - 1; i++) {			
            for (int j = i + 1; j < listaArmas.size(); j++) {

            	if (this.registro.getTiporegistro().equalsIgnoreCase("IMP") == false) {
            		// A pair matches when serie is present and equal, and clase, tipo and marca
            		// are equal, all ignoring case; calibre must also match only when row i's
            		// clase is arma de fuego.
            		if ((listaArmas.get(i).getSerie() != null && listaArmas.get(i).getSerie().equalsIgnoreCase(listaArmas.get(j).getSerie()) &&
            			 listaArmas.get(i).getClase().equalsIgnoreCase(listaArmas.get(j).getClase()) &&
            			 listaArmas.get(i).getTipo().equalsIgnoreCase(listaArmas.get(j).getTipo()) &&
            			 ((listaArmas.get(i).getClase().equalsIgnoreCase("arma de fuego") == false) ||
            			  (listaArmas.get(i).getClase().equalsIgnoreCase("arma de fuego") && listaArmas.get(j).getClase().equalsIgnoreCase("arma de fuego") && 
            			   listaArmas.get(i).getCalibre().equalsIgnoreCase(listaArmas.get(j).getCalibre()))) &&
            			  listaArmas.get(i).getMarca().equalsIgnoreCase(listaArmas.get(j).getMarca()))) {
            				listaArmas.get(j).setDuplicada(true);
            				break;
            		}
            	}
            }
		}		
	}
	
	/**
	 * definicion del metodo para verificar armas que ya se encuentren en la base de datos
	 * se obtiene una lista de los registros correspondientes para la personcode a subir
	 * luego se recorre la lista de armas del excel
	 * se recogen los codigos encontrados, como clase, tipo, marca y calibre
	 * 
	 * se verifica que lstregistrosarmas y la listaarmas no se encuentren vacios
	 * se procede a recorrer la lista registroarmas
	 * 
	 * y se intenta buscar una lista de los datos de armas encontradas, en el metodo findbymarca serie
	 * si la lista encontrada de los datos de armas, no se encuentra vacia
	 * se procede a recorrer la lista de las armas encontradas
	 * 
	 * y a confirmar que los datos encontrados coincidan con el tipo arma explosivo
	 * si alguna de estas coincide se declara el registro como duplicado
	 * 
	 * @param listaArmas
	 * @param codigoPersona
	 * @throws Exception
	 */
	private void verificarArmasExistentesEnBaseDeDatos(List<ArmaExcell> listaArmas, Integer codigoPersona) throws Exception {
		
		// Checks each spreadsheet row against weapons stored under the person's registrations and
		// flags a row as duplicated when a stored weapon with the same marca and lote has the same
		// calibre (classes with a calibre) or the same tipo.
		TgeneCatalogDetail codigoClase = new TgeneCatalogDetail();
        TgeneCatalogDetail codigoMarca = new TgeneCatalogDetail();
        TgeneCatalogDetail codigoTipo = new TgeneCatalogDetail();        
        TgeneCatalogDetail codigoCalibre = new TgeneCatalogDetail();
        //se obtiene una lista de los registros correspondientes para la personcode a subir
        List<TarmRegistroArmas> lstRegistroArmas = RegistroArmController.findxPersoncode(String.valueOf(codigoPersona));
        List<TarmArmas> lstArmasEncontradas;
        TarmTipoArmaExplosivo tipoArma;
        //recorro la lista de armas del excel, y recogemos los codigos encontrados, como clase, y tipo
        if (lstRegistroArmas != null && listaArmas != null && lstRegistroArmas.isEmpty() == false && listaArmas.isEmpty() == false) {
        	for (int i = 0; i < listaArmas.size(); i++) {
        		codigoClase = CatalogDetailController.findByCatalogcodeDescrption("CLASE", listaArmas.get(i).getClase());
        		codigoTipo = CatalogDetailController.findByCatalogcodeDescrption("TIPOARMAEXPLOSIVO", listaArmas.get(i).getTipo());
        		codigoMarca = CatalogDetailController.findByCatalogcodeDescrption("MARCA", listaArmas.get(i).getMarca());
        		// For IMP the serie is not compared and the lookup matches weapons whose lote is
        		// null.
        		String codigoSerie = (this.registro.getTiporegistro().equalsIgnoreCase("IMP")) ? null : listaArmas.get(i).getSerie();
        		// A calibre catalog is resolved only for class arma de fuego; other classes keep
        		// null.
        		codigoCalibre = "arma de fuego".equalsIgnoreCase(listaArmas.get(i).getClase()) ? CatalogDetailController.findByCatalogcodeDescrption("CALIBRE", listaArmas.get(i).getCalibre()) : null;
	            // A row is compared only if every filled field resolved to a catalog entry, and
	            // either a calibre was found or the class is not arma de fuego and the tipo was
	            // found.
	            if ((codigoClase != null || listaArmas.get(i).getClase() == null || listaArmas.get(i).getClase().trim().isEmpty()) &&
	            	(codigoTipo != null || listaArmas.get(i).getTipo() == null || listaArmas.get(i).getTipo().trim().isEmpty()) &&
	            	(codigoMarca != null || listaArmas.get(i).getMarca() == null || listaArmas.get(i).getMarca().trim().isEmpty()) &&
	            	(codigoSerie != null || listaArmas.get(i).getSerie() == null || listaArmas.get(i).getSerie().trim().isEmpty()) &&
	            	(codigoCalibre != null || ("arma de fuego".equalsIgnoreCase(listaArmas.get(i).getClase()) == false && codigoTipo != null))) {
	            	// Rows without clase or marca text are not compared.
	            	if (listaArmas.get(i).getClase() == null || listaArmas.get(i).getMarca() == null || listaArmas.get(i).getClase().isEmpty() == true || listaArmas.get(i).getMarca().isEmpty() == true) {
	            		continue;
	            	}
	            	
	            	
	            	for (TarmRegistroArmas registroArmas: lstRegistroArmas) {
	                	// One query per registration, returning the latest non-DEST, non-CDP
	                	// weapons with this marca catalog and lote.
	                	lstArmasEncontradas = findByMarcaSerie(String.valueOf(registroArmas.getPk()), codigoMarca.getPk().getCatalog(), codigoSerie);

	                	if (lstArmasEncontradas != null) {
		                	for (TarmArmas armas: lstArmasEncontradas) {
		                		tipoArma = TiposArmasExplosivosController.findarma(armas.getCtipoarmaexplosivo());
		                		// con clase coincidente y calibre se compara el calibre, en otro caso el tipo
		                		if ((tipoArma.getClase().equalsIgnoreCase(codigoClase.getPk().getCatalog()) && codigoCalibre != null)
		                				? tipoArma.getCalibre().equalsIgnoreCase(codigoCalibre.getPk().getCatalog())
		                				: tipoArma.getTipoarmaexplosivo().equalsIgnoreCase(codigoTipo.getPk().getCatalog())) {
		                			// The break stops only the loop over this registration's
		                			// weapons; the remaining registrations are still queried.
		                			listaArmas.get(i).setDuplicada(true);
		                			break;
		                		}
		                	}
		                }
	            	}	            		            	
	            }
        	}
        }		
	}
	
	
	
	/**
	 * definicion del metodo para recorrer la lista excel 
	 * se recorre la lista excel, iterando 
	 * se obtienen datos como numero de fila, serie, clase 
	 * se pasa a confirmar que existan, que no esten vacias o nulas
	 * ademas se agregara errores de contener datos repetidos
	 * 
	 * se verifica que los valores existan en el catalogo y que la unidad de medida
	 * exista para la clase y el tipo
	 * segun la unidad de medida se verifican los campos de cantidad y peso,
	 * confirmando si estan vacios o no
	 * 
	 * luego se verifica que la combinacion exista en la tabla TARMTIPOARMAEXPLOSIVO
	 * y se calculan los totales por persona mediante el metodo cupoArmasExplosivos
	 * 
	 * @param contieneSerie
	 * @param f1
	 * @param mapaTotalesTemporales
	 */
	public void recorreListaArmasExcel(Boolean contieneSerie, int f1, HashMap<String, TarmTotalPersona> mapaTotalesTemporales) {
		        //recorre la lista excel
		        for (int i = 0; i < listaArmas.size(); i++) {
	    			// fila numbers rows by their 1-based position in listaArmas, so skipped blank
	    			// or rejected rows shift it away from the sheet row.
	    			Integer fila = i + 1;
	    			f1=i;
	        		Boolean campoCantidad = false;
	        		
	        		// Duplicates add a message but validation continues, so one pass lists every
	        		// problem of the row.
	        		if(listaArmas.get(i).getDuplicada())
						listaErrores.add("Fila " + fila.toString() + ": " +MsgControlArmas.getProperty("msg_datosDuplicados"));
	        		
	        		// For IMP files any serie is an error, reported once per file through
	        		// contieneSerie.
	        		if (this.registro.getTiporegistro().equalsIgnoreCase("IMP") && listaArmas.get(i).getSerie() != null) {
	        			if (contieneSerie == false) {
	        				contieneSerie = true;
	        				listaErrores.add(MsgControlArmas.getProperty("msg_archivoImportacionSerie"));
	        			}
	        		}
	        		// Verificamos serie
	        		if (this.registro.getTiporegistro().equalsIgnoreCase("IMP") == false) {
	        			if (listaArmas.get(i).getSerie() == null || listaArmas.get(i).getSerie().trim().isEmpty()) {
		        			listaErrores.add("Fila " + fila.toString() + ": Columna 1: " + MsgControlArmas.getProperty("msg_serieVacia"));
		        			listaArmas.get(i).setCamposIncompletos(true);
		        		}
	        		}
	        		
	        		// Verificamos clase
	        		if (listaArmas.get(i).getClase() == null || listaArmas.get(i).getClase().trim().isEmpty()) {
	        			listaErrores.add("Fila " + fila.toString() + ": Columna 2: " + MsgControlArmas.getProperty("msg_claseVacia"));
	        			listaArmas.get(i).setCamposIncompletos(true);
	        		}
	        		
	        		// Longitud is required for ARMA DE FUEGO and must stay empty for other
	        		// classes; the second case only adds a message, which is enough to block the
	        		// save.
	        		if (listaArmas.get(i).getClase() != null && listaArmas.get(i).getClase().trim().isEmpty() == false) {
		        		if (listaArmas.get(i).getClase().equalsIgnoreCase("ARMA DE FUEGO") && (listaArmas.get(i).getLongitud() == null || listaArmas.get(i).getLongitud().trim().isEmpty())) {
		        			listaErrores.add("Fila " + fila.toString() + ": Columna 3: " + MsgControlArmas.getProperty("msg_longitudVacia"));
		        			listaArmas.get(i).setCamposIncompletos(true);
		        		}	        		
		        		else {
		        			if (listaArmas.get(i).getClase().equalsIgnoreCase("ARMA DE FUEGO") == false && listaArmas.get(i).getLongitud() != null && listaArmas.get(i).getLongitud().trim().isEmpty() == false) {
		        				listaErrores.add("Fila " + fila.toString() + ": Columna 3: " + MsgControlArmas.getProperty("msg_longitudNoVacia"));
		        			}
		        		}		
	        		}
	        		
	        		TgeneCatalogDetail catalogoClase = CatalogDetailController.findByCatalogcodeDescrption("CLASE", listaArmas.get(i).getClase());
	        		listaArmas.get(i).setCatalogoClase(catalogoClase);	        		
	        		// The class catalog code must occur inside this.clase, checked with
	        		// String.contains. Example: this.clase "AB,CD" accepts catalog CD and refuses
	        		// catalog X with a "No tiene permiso" message; an unresolved class gets the
	        		// invalid-class message instead.
	        		if(catalogoClase!=null &&  catalogoClase.getPk()!=null &&  catalogoClase.getPk().getCatalog()!=null &&  !this.clase.contains(catalogoClase.getPk().getCatalog())  ) {
	        				listaErrores.add("Fila " + fila.toString() + ": Columna 2:  No tiene permiso para cargar " + catalogoClase.getDescription());
		        			listaArmas.get(i).setCamposIncompletos(true);		        			

	        		}else {
	        			if(catalogoClase==null) {
	        				listaErrores.add("Fila " + fila.toString() + ": Columna 2:  No tiene ingresado una Clase Válida ");
		        			listaArmas.get(i).setCamposIncompletos(true);		        			
	        			}
	        		}
	        		
	        		// All six lookups go by description text and are stored on the row, where
	        		// cargarArchivo later reads marca and color and the checks below read tipo and
	        		// clase.
	        		TgeneCatalogDetail catalogoLongitud = CatalogDetailController.findByCatalogcodeDescrption("LONGITUD", listaArmas.get(i).getLongitud());
	        		listaArmas.get(i).setCatalogoLongitud(catalogoLongitud);
	        		TgeneCatalogDetail catalogoTipoArma = CatalogDetailController.findByCatalogcodeDescrption("TIPOARMAEXPLOSIVO", listaArmas.get(i).getTipo());
	        		listaArmas.get(i).setCatalogoTipoArma(catalogoTipoArma);
	        		TgeneCatalogDetail catalogoCalibre = CatalogDetailController.findByCatalogcodeDescrption("CALIBRE", listaArmas.get(i).getCalibre());
	        		listaArmas.get(i).setCatalogoCalibre(catalogoCalibre);
	        		TgeneCatalogDetail catalogoColor = CatalogDetailController.findByCatalogcodeDescrption("COLOR", listaArmas.get(i).getColor());
	        		listaArmas.get(i).setCatalogoColor(catalogoColor);
	        		TgeneCatalogDetail catalogoMarca = CatalogDetailController.findByCatalogcodeDescrption("MARCA", listaArmas.get(i).getMarca());
	        		listaArmas.get(i).setCatalogoMarca(catalogoMarca);
	        		
	        		//Una vez tenido todos los tipos verificamos UnidadTipo
	        		TarmUnidadTipo tipoUnidadSeleccionada = null;     
	        		// Unit checks run only for a resolved class; filling both unit columns is an
	        		// error.
	        		if (catalogoClase != null) {
		        		if ((listaArmas.get(i).getUnidadMedidaCantidad() != null && listaArmas.get(i).getUnidadMedidaCantidad().isEmpty() == false) &&
		        			(listaArmas.get(i).getUnidadMedidaPeso() != null && listaArmas.get(i).getUnidadMedidaPeso().isEmpty() == false)) {
		        			            			        			
		        			listaErrores.add("Fila " + fila.toString() + ": Columna 9,11: " + MsgControlArmas.getProperty("msg_unidadMedidaSoloUna"));
		        		}
		        		          		
		        		// The cantidad unit wins when filled, otherwise the peso unit is used, and
		        		// the error column follows the same choice. Example: cantidad unit
		        		// "UNIDADES" with empty peso unit gives "UNIDADES" and "Columna 9".
		        		String unidadMedidaIngresada = 	(listaArmas.get(i).getUnidadMedidaCantidad() != null && listaArmas.get(i).getUnidadMedidaCantidad().isEmpty() == false) ? 
		        										listaArmas.get(i).getUnidadMedidaCantidad() : listaArmas.get(i).getUnidadMedidaPeso();
		        		String columnaUnidadMedidaError = (listaArmas.get(i).getUnidadMedidaCantidad() != null && listaArmas.get(i).getUnidadMedidaCantidad().isEmpty() == false) ? 
		        										  "Columna 9" : "Columna 11";
		        		
		        		// Without a tipo catalog no unit lookup is made, so tipoUnidadSeleccionada
		        		// stays null for this row.
		        		if (listaArmas.get(i).getCatalogoTipoArma() == null) {
		        			listaErrores.add("Fila " + fila.toString() + ": Columna 5: " + "El Tipo de Arma Explosivo no existe en el Catálogo. Revise los espacios entre cada palabra y que este bien escrito.");
		        			listaArmas.get(i).setCamposIncompletos(true);
		        			tipoUnidadSeleccionada = null;
		        		}
		        		else {
			        		tipoUnidadSeleccionada = 	UnidadTipoController.findByClaseAndClasecode(catalogoClase.getPk().getCatalog(), 
			        																				catalogoClase.getPk().getCatalogcode(), 
			        																				listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(), 
			        																				unidadMedidaIngresada); 
		        		}		        		
			        		
		        		// UNIDAD or UNIDADES make the row quantity-based; KG or any other unit
		        		// leaves it weight-based.
		        		if  (tipoUnidadSeleccionada != null && tipoUnidadSeleccionada.getPk().getUnidadmedidapeso() != null && tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().isEmpty() == false)	{
		        			if (tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("UNIDAD") ||
		        				tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("UNIDADES")) {
		        				campoCantidad = true;
		        			}
		        			else {
		        				if (tipoUnidadSeleccionada.getPk().getUnidadmedidapeso().equalsIgnoreCase("KG"))
		        					campoCantidad = false;
		        			}		        					        			
		        		}
		        		else if (tipoUnidadSeleccionada == null)
		        			listaErrores.add("Fila " + fila.toString() + ": " + columnaUnidadMedidaError + ": " + MsgControlArmas.getProperty("msg_unidadMedidaNoExiste"));
	        		}
	        		
	        		// Verificamos tipo
	        		if (listaArmas.get(i).getTipo() == null || listaArmas.get(i).getTipo().trim().isEmpty()) {
	        			listaErrores.add("Fila " + fila.toString() + ": Columna 4: " + MsgControlArmas.getProperty("msg_tipoVacio"));
	        			listaArmas.get(i).setCamposIncompletos(true);
	        		}	       
	        		
	        		// Verificamos calibre
	        		if (listaArmas.get(i).getClase() != null && listaArmas.get(i).getClase().isEmpty() == false) {
		        		if (listaArmas.get(i).getClase().equalsIgnoreCase("ARMA DE FUEGO") && (listaArmas.get(i).getCalibre() == null || listaArmas.get(i).getCalibre().trim().isEmpty())) {
		        			listaErrores.add("Fila " + fila.toString() + ": Columna 5: " + MsgControlArmas.getProperty("msg_calibreVacio"));
		        		}
	        		}
	        		
	        		// Verificamos marca
	        		if (listaArmas.get(i).getMarca() == null || listaArmas.get(i).getMarca().trim().isEmpty()) {
	        			listaErrores.add("Fila " + fila.toString() + ": Columna 7: " + MsgControlArmas.getProperty("msg_marcaVacia"));
	        			listaArmas.get(i).setCamposIncompletos(true);
	        		}
	        		
	        		// Quantity-based rows need a numeric cantidad and its unit and must leave peso
	        		// and its unit empty; each message is added only when the unit combination
	        		// resolved, so an unresolved unit does not pile up further messages.
	        		if (campoCantidad == true) {
		        		// Verificamos Cantidad
		        		if (listaArmas.get(i).getTextoCantidad() == null || listaArmas.get(i).getTextoCantidad().trim().isEmpty()) {
		        			if (tipoUnidadSeleccionada != null) {
			        			listaErrores.add("Fila " + fila.toString() + ": Columna 8: " + MsgControlArmas.getProperty("msg_cantidadVacia"));
			        			listaArmas.get(i).setCamposIncompletos(true);
		        			}
		        		}
		        		else {
		        			// Reads the cell type from listaFilas at the same index, relying on
		        			// its alignment with listaArmas; a number typed as text is refused
		        			// here.
		        			if (listaFilas.get(i).getCell(8).getCellType() != Cell.CELL_TYPE_NUMERIC && tipoUnidadSeleccionada != null) {
		        				listaErrores.add("Fila " + fila.toString() + ": Columna 8: " + MsgControlArmas.getProperty("msg_cantidadValorNumerico"));
		        				listaArmas.get(i).setCamposIncompletos(true);
		        			}
		        		}
		        		
		        		// Verificamos Unidad de Medida Cantidad
		        		if (listaArmas.get(i).getUnidadMedidaCantidad() == null || listaArmas.get(i).getUnidadMedidaCantidad().trim().isEmpty()) {
		        			if (tipoUnidadSeleccionada != null) {
			        			listaErrores.add("Fila " + fila.toString() + ": Columna 9: " + MsgControlArmas.getProperty("msg_unidadMedidaCantidadVacia"));
		        			}
		        		}		        		
		        		
		        		// Verificamos Peso
		        		if (listaArmas.get(i).getTextoPeso() != null && listaArmas.get(i).getTextoPeso().trim().isEmpty() == false) {
		        			if (tipoUnidadSeleccionada != null) {
			        			listaErrores.add("Fila " + fila.toString() + ": Columna 10: " + MsgControlArmas.getProperty("msg_pesoNoVacio"));
		        			}
		        		}		        			
		        		
		        		if (listaArmas.get(i).getUnidadMedidaPeso() != null && listaArmas.get(i).getUnidadMedidaPeso().trim().isEmpty() == false) {
		        			if (tipoUnidadSeleccionada != null) {
			        			listaErrores.add("Fila " + fila.toString() + ": Columna 11: " + MsgControlArmas.getProperty("msg_unidadMedidaPesoNoVacia"));
		        			}
		        		}
	        		}
	        		else {
	        			// Weight-based rows must leave cantidad and its unit empty and need a
	        			// numeric peso with a peso unit.
	        			if (listaArmas.get(i).getClase() != null && listaArmas.get(i).getClase().isEmpty() == false) {
		        			// Verificamos Cantidad
		        			if (listaArmas.get(i).getTextoCantidad() != null && listaArmas.get(i).getTextoCantidad().trim().isEmpty() == false) {
		        				if (tipoUnidadSeleccionada != null) {
		        					listaErrores.add("Fila " + fila.toString() + ": Columna 8: " + MsgControlArmas.getProperty("msg_cantidadNoVacia"));
		        				}
		        			}
		        			
		        			// Verificamos Unidad de Medida Cantidad		        		
			        		if (listaArmas.get(i).getUnidadMedidaCantidad() != null && listaArmas.get(i).getUnidadMedidaCantidad().trim().isEmpty() == false) {
			        			if (tipoUnidadSeleccionada != null) {
				        			listaErrores.add("Fila " + fila.toString() + ": Columna 9: " + MsgControlArmas.getProperty("msg_unidadMedidaCantidadNoVacia"));
			        			}
			        		}	
			        		
			        		// Verificamos Peso
			        		if ((listaArmas.get(i).getTextoPeso() != null && listaArmas.get(i).getTextoPeso().trim().isEmpty() == false) || tipoUnidadSeleccionada == null) {
			        			if (tipoUnidadSeleccionada != null && listaFilas.get(i).getCell(10).getCellType() != Cell.CELL_TYPE_NUMERIC) {
			        				listaErrores.add("Fila " + fila.toString() + ": Columna 10: " + MsgControlArmas.getProperty("msg_pesoValorNumerico"));
			        				listaArmas.get(i).setCamposIncompletos(true);
			        			}
			        		}
			        		else {
			        			listaErrores.add("Fila " + fila.toString() + ": Columna 10: " + MsgControlArmas.getProperty("msg_pesoVacio"));
			        			listaArmas.get(i).setCamposIncompletos(true);
			        		}
			        		
			        		// Verificamos Unidad de Medida Peso
			        		if (listaArmas.get(i).getUnidadMedidaPeso() == null || listaArmas.get(i).getUnidadMedidaPeso().trim().isEmpty()) {
			        			if (tipoUnidadSeleccionada != null) {
				        			listaErrores.add("Fila " + fila.toString() + ": Columna 11: " + MsgControlArmas.getProperty("msg_unidadMedidaPesoVacia"));
				        			listaArmas.get(i).setCamposIncompletos(true);
			        			}
			        		}
	        			}
	        		}	                
	                
	                // Catalog and type-table checks run only for complete, non-duplicated rows.
	                if (listaArmas.get(i).getCamposIncompletos() == false && listaArmas.get(i).getDuplicada() == false) {
		                if (catalogoClase == null) {
		                	listaErrores.add("Fila " + fila.toString() + ": Columna 2: " + MsgControlArmas.getProperty("msg_calibreNoExisteCatalogo"));
		                	listaArmas.get(i).setExisteCatalogo(false);
		                }
		                else {
		                	listaArmas.get(i).setExisteCatalogo(true);
		                }
		                
		                // Each check below overwrites the ExisteCatalogo flag, so its final value
		                // comes from the marca check; for classes other than arma de fuego a
		                // missing longitud or calibre sets the flag false without a message.
		                if (catalogoLongitud == null) {
		                	listaArmas.get(i).setExisteCatalogo(false);		                	
		                	if (listaArmas.get(i).getClase().equalsIgnoreCase("arma de fuego"))
		                		listaErrores.add("Fila " + fila.toString() + ": Columna 3: " + MsgControlArmas.getProperty("msg_longitudNoExisteCatalogo"));
		                }
		                else {
		                	listaArmas.get(i).setExisteCatalogo(true);
		                }
		                
		                if (catalogoTipoArma == null) {
		                	listaErrores.add("Fila " + fila.toString() + ": Columna 4: " + MsgControlArmas.getProperty("msg_noExisteTipoArmaCatalogo"));
		                	listaArmas.get(i).setExisteCatalogo(false);
		                }
		                else {
		                	listaArmas.get(i).setExisteCatalogo(true);
		                }
		                
		                if (catalogoCalibre == null) {
		                	listaArmas.get(i).setExisteCatalogo(false);		                	
		                	if (listaArmas.get(i).getClase().equalsIgnoreCase("arma de fuego"))
		                		listaErrores.add("Fila " + fila.toString() + ": Columna 5: " + MsgControlArmas.getProperty("msg_calibreNoExisteCatalogo"));
		                }
		                else {
		                	listaArmas.get(i).setExisteCatalogo(true);
		                }
		                
		                // Color is optional and checked only when a value was given.
		                if (listaArmas.get(i).getColor() != null && listaArmas.get(i).getColor().isEmpty() == false) {
		                	if (catalogoColor == null) {
			                	listaErrores.add("Fila " + fila.toString() + ": Columna 6: " + MsgControlArmas.getProperty("msg_colorNoExisteCatalogo"));
			                	listaArmas.get(i).setExisteCatalogo(false);
			                }
			                else {
			                	listaArmas.get(i).setExisteCatalogo(true);
			                }
		                }
		                
		                if (catalogoMarca == null) {
		                	listaErrores.add("Fila " + fila.toString() + ": Columna 7: " + MsgControlArmas.getProperty("msg_marcaNoExisteCatalogo"));
		                	listaArmas.get(i).setExisteCatalogo(false);
		                }
		                else {
		                	listaArmas.get(i).setExisteCatalogo(true);
		                }
		                
		                // Verificamos que la combinacion de claseCodigo, longitud, tipoarmaexplosivo, calibre exista en la tabla  TARMTIPOARMAEXPLOSIVO
		                if (listaArmas.get(i).getClase().equalsIgnoreCase("arma de fuego")) {
			                if (catalogoClase != null && catalogoLongitud != null &&
			                	catalogoTipoArma != null && catalogoCalibre != null && tipoUnidadSeleccionada != null) {
			                	
			                	tipoArmaExplosivo = TiposArmasExplosivosController.findByClaseLongitudCalibreTipoArma(catalogoLongitud.getPk().getCatalog(), 
			                																							 catalogoCalibre.getPk().getCatalog(), 
			                																							 catalogoClase.getPk().getCatalog(), 
			                																							 catalogoTipoArma.getPk().getCatalog(),
			                																							 tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());
			                  
			                    if (tipoArmaExplosivo == null) {
			                    	listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado: " + listaArmas.get(i).getClase() + ", " + listaArmas.get(i).getLongitud() + ", " + listaArmas.get(i).getTipo() + ", " + listaArmas.get(i).getCalibre());
			                        listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
			                    }
			                    else {
			                    	// tipoArmaExplosivo is a bean field, so after the loop it
			                    	// holds the type of the last row that matched.
			                    	listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);
			                    	listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);
			                    }
			                }
			                else {
			                	listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado la combinación del Tipo Arma Explosivo");	                			
		                    	listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
			                }			                
		                }
		                else {		                	
		                	// Other classes with a calibre description match by clase, calibre,
		                	// tipo and unit; without one, by clase, tipo and unit only.
		                	if (catalogoCalibre != null && catalogoCalibre.getDescription() != null && catalogoCalibre.getDescription().equals("") == false) {
		                		if (catalogoClase != null && catalogoTipoArma != null && tipoUnidadSeleccionada != null) {
				                	tipoArmaExplosivo = TiposArmasExplosivosController.findByClaseCalibreTipoArma(catalogoClase.getPk().getCatalog(), 
											 																							 catalogoCalibre.getPk().getCatalog(),
											 																							 catalogoTipoArma.getPk().getCatalog(),
											 																							 tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());
					                
					                if (tipoArmaExplosivo == null) {
					                	listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado: " + listaArmas.get(i).getClase() + ", " + listaArmas.get(i).getTipo());
					                    listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
					                }
					                else {
					                	listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);
					                	listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);
					                }
		                		}
		                		else {		                			
		                			listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado la combinación del Tipo Arma Explosivo ");		                			
			                    	listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
		                		}		                    
		                    }
		                    else {
			                	if (catalogoClase != null && catalogoTipoArma != null && tipoUnidadSeleccionada != null) {
			                		tipoArmaExplosivo = TiposArmasExplosivosController.findByClaseTipo(catalogoClase.getPk().getCatalog(), 
									 																						   catalogoTipoArma.getPk().getCatalog(),
									 																						   tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());
					                
					                if (tipoArmaExplosivo == null) {
					                	listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado: " + listaArmas.get(i).getClase() + ", " + listaArmas.get(i).getTipo());
					                    listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
					                }
					                else {
					                	listaArmas.get(i).setTipoArmaExplosivo(tipoArmaExplosivo);
					                	listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(true);
					                }
			                	}
			                	else {		                			
		                			listaErrores.add("Fila " + fila.toString() + ": Registro no encontrado la combinación del Tipo Arma Explosivo ");		                			
			                    	listaArmas.get(i).setExisteTARMTIPOARMAEXPLOSIVO(false);
		                		}	
		                    }		                	
		                }
		                
		                // Only rows with clase, tipo and marca catalogs and a resolved unit get an
		                // entity and feed the totals.
		                if (listaArmas.get(i).getCatalogoClase() != null && listaArmas.get(i).getCatalogoTipoArma() != null && listaArmas.get(i).getCatalogoMarca() != null && tipoUnidadSeleccionada != null) {
		                	TarmArmas armaBD = new TarmArmas();
		                // Verificamos si ya existe en la tabla      
		                	if (this.registro.getTiporegistro().equalsIgnoreCase("IMP"))
		                	{
		                		listaArmas.get(i).setExisteBaseDatos(false);
		                		armaBD.setIsnew(true);
		                	}
		                	else {
		                		// Looks up a stored weapon by serie and marca catalog through
		                		// ArmaController.
		                		armaBD = ArmaController.findBySerieMarca(listaArmas.get(i).getSerie(), 
		                												  listaArmas.get(i).getCatalogoMarca().getPk().getCatalog());
			                
			                	//Se obtiene una lista de tipoArma que contengan el mismo catalogo clase y tipo.
				                
				                if (armaBD == null) {
			                    	listaArmas.get(i).setExisteBaseDatos(false);
			                    	armaBD = new TarmArmas();
			                    	armaBD.setIsnew(true);
			                    }
				                else {
				                	// A found weapon is reused, with isnew false, only if its
				                	// ctipoarmaexplosivo is among the types sharing the row's
				                	// clase and tipo; otherwise ExisteBaseDatos is false while the
				                	// found entity is still kept as the row's arma.
				                	List<TarmTipoArmaExplosivo> listaExplosivos = TiposArmasExplosivosController.findByClaseTipoAll(listaArmas.get(i).getCatalogoClase().getPk().getCatalog(),
				                																										listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());
				                	if (listaExplosivos != null) {
				                		listaArmas.get(i).setExisteBaseDatos(false);		                		
					                	for (TarmTipoArmaExplosivo explosivo: listaExplosivos ) {
					                		if (explosivo.getPk().equalsIgnoreCase(armaBD.getCtipoarmaexplosivo())) {
					                			listaArmas.get(i).setExisteBaseDatos(true);
					                			armaBD.setIsnew(false);
					                			break;
					                		}
					                	}
				                	}
				                	else {
				        				listaArmas.get(i).setExisteBaseDatos(false);
				        			}	 
					            }		                	
		                	}
			                
				            listaArmas.get(i).setArma(armaBD);
				            
	                		 		                 		
	                		// Called after setArma because cupoArmasExplosivos copies the arma's
	                		// pk into the total.
	                		cupoArmasExplosivos(i, mapaTotalesTemporales, fila, tipoUnidadSeleccionada);			            	
		                }
	        		
	        		
	        		} 
	        		
	        		// Reset so no unit combination carries over to the next row.
	        		tipoUnidadSeleccionada = null;
	        	}		

	}
	
	
	/**
	 * DEfinicion del metodo para calcular el movimiento de armas explosivas en los totales por persona
	 * se ingresan parametros de entrada, como i, mapaTotalesTemporales, fila
	 * si no existe un total temporal para la persona, clase y tipo
	 * se busca el ultimo total registrado y su total pasa como saldo anterior
	 * y se suma la cantidad o el peso al saldo anterior
	 * en caso contrario se acumula el movimiento en el total temporal existente
	 * 
	 * luego se setean los datos del TarmTotalPersona y se almacena en el mapa
	 * 
	 * @param i
	 * @param mapaTotalesTemporales
	 * @param fila
	 * @param tipoUnidadSeleccionada 
	 */
	 public void cupoArmasExplosivos(int i, HashMap <String, TarmTotalPersona> mapaTotalesTemporales, Integer fila, TarmUnidadTipo tipoUnidadSeleccionada) {
		// Builds one running total per key "personcode|clase|tipo". Example with a stored total of
		// 10: a first row with cantidad "3" gives saldoanterior 10, movement 3, total 13; a second
		// row with cantidad "2" for the same key raises the movement to 5 and the total to 10 + 5
		// = 15.
		TarmTotalPersona totalPersona;
		BigDecimal saldoAnterior = new BigDecimal(0);
		totalPersona = null;
		// A missing key means this is the first row of this person, clase and tipo in the file, so
		// the starting balance comes from the stored total.
		if (mapaTotalesTemporales.get(usuario.getPk().getPersoncode().toString() + "|" + listaArmas.get(i).getCatalogoClase().getPk().getCatalog() + "|" + listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog()) == null) {
			//Se busca el saldo anterior con respecto a la fecha, personcode, tipo, unidad de medida y clase
			totalPersona = TotalArmasController.findMaxFecha(listaArmas.get(i).getCatalogoClase().getPk().getCatalog(), listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(), 
					 											 usuario.getPk().getPersoncode().toString(), tipoUnidadSeleccionada.getPk().getUnidadmedidapeso());

			//Se valida cuando no exista registro en la tabla TotalPersona			
			if ( totalPersona == null ){
				// With no stored total the balance starts at 0.
				totalPersona = new TarmTotalPersona();
				totalPersona.setTotal(new BigDecimal(0));
			}
			else {
				// The stored row object itself is reused; its pk is cleared and isnew set true
				// below, marking it as a new record.
				saldoAnterior = (totalPersona == null) ? new BigDecimal(0) : totalPersona.getTotal();
			}
			
			// Blank peso or cantidad text counts as 0; the movement is their sum, since validation
			// allows only one of them to be filled.
			BigDecimal peso = ((listaArmas != null) && (listaArmas.get(i).getTextoPeso() != null && listaArmas.get(i).getTextoPeso().isEmpty() == false)) ? new BigDecimal(Double.parseDouble(listaArmas.get(i).getTextoPeso())) : new BigDecimal(0.00);
			
			BigDecimal cantidad = ((listaArmas != null) && (listaArmas.get(i).getTextoCantidad() != null && listaArmas.get(i).getTextoCantidad().isEmpty() == false)) ? new BigDecimal(Double.parseDouble(listaArmas.get(i).getTextoCantidad())) : new BigDecimal(0.00);
			
			totalPersona.setCantidadmovimiento(cantidad.add(peso));
			// Total starts at 0 and stays 0 when neither unit column is filled.
			totalPersona.setTotal(new BigDecimal (0));
			Double suma = 0.0;
			// The total adds the cantidad when its unit is filled, otherwise the peso, to the
			// earlier balance.
			if (listaArmas.get(i).getUnidadMedidaCantidad() != null && listaArmas.get(i).getUnidadMedidaCantidad().isEmpty() == false) {
				listaArmas.get(i).setCantidad(Double.parseDouble(listaArmas.get(i).getTextoCantidad()));
				totalPersona.setUnidadmedidapeso(listaArmas.get(i).getUnidadMedidaCantidad());
				suma = saldoAnterior.doubleValue() + listaArmas.get(i).getCantidad();
				totalPersona.setTotal(new BigDecimal(suma));			
			}
			else {
				if (listaArmas.get(i).getUnidadMedidaPeso() != null && listaArmas.get(i).getUnidadMedidaPeso().isEmpty() == false) {
					listaArmas.get(i).setPeso(Double.parseDouble(listaArmas.get(i).getTextoPeso()));
					totalPersona.setUnidadmedidapeso(listaArmas.get(i).getUnidadMedidaPeso());
					suma = saldoAnterior.doubleValue() + listaArmas.get(i).getPeso();
					totalPersona.setTotal(new BigDecimal(suma));
				}
			}
		} else {
			totalPersona = mapaTotalesTemporales.get(usuario.getPk().getPersoncode().toString() + "|" + listaArmas.get(i).getCatalogoClase().getPk().getCatalog() + "|" + listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());
			
			BigDecimal peso = ((listaArmas != null) && (listaArmas.get(i).getTextoPeso() != null && listaArmas.get(i).getTextoPeso().isEmpty() == false)) ? new BigDecimal(Double.parseDouble(listaArmas.get(i).getTextoPeso())) : new BigDecimal(0.00);
			
			BigDecimal cantidad = ((listaArmas != null) && (listaArmas.get(i).getTextoCantidad() != null && listaArmas.get(i).getTextoCantidad().isEmpty() == false)) ? new BigDecimal(Double.parseDouble(listaArmas.get(i).getTextoCantidad())) : new BigDecimal(0.00);
			
			// Later rows add their amount to the stored movement and recompute total as
			// saldoanterior plus movement, so the starting balance is never counted twice.
			totalPersona.setCantidadmovimiento(cantidad.add(peso).add(totalPersona.getCantidadmovimiento()));
			totalPersona.setTotal((totalPersona.getSaldoanterior().add(totalPersona.getCantidadmovimiento())));
			saldoAnterior = totalPersona.getSaldoanterior();
		}
		
		totalPersona.setPk(null);
		totalPersona.setPersoncodigo(this.usuario.getPk().getPersoncode());
		totalPersona.setClase(listaArmas.get(i).getCatalogoClase().getPk().getCatalog());
		totalPersona.setClasecodigo("CLASE");
		totalPersona.setTipoarmaexplosivo(listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog());
		totalPersona.setTipoarmaexplosivocodigo("TIPOARMAEXPLOSIVO");
		totalPersona.setIngresoegreso("ING");
		// carma ends up holding the pk of the arma of the most recent row added under this key.
		totalPersona.setCarma(listaArmas.get(i).getArma().getPk());
		totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
		totalPersona.setUnidadmedidapesocodigo("UNIDADMEDIDA");
		totalPersona.setFecha(new Timestamp(new Date().getTime()));   
		totalPersona.setSaldoanterior((saldoAnterior == null) ? new BigDecimal(0) : saldoAnterior);						
		totalPersona.setIsnew(true);  	
		
		// All rows of one key share this single object, which the map and each row reference.
		mapaTotalesTemporales.put(usuario.getPk().getPersoncode().toString() + "|" + listaArmas.get(i).getCatalogoClase().getPk().getCatalog() + "|" + listaArmas.get(i).getCatalogoTipoArma().getPk().getCatalog(), totalPersona);
		listaArmas.get(i).setTotalPersona(totalPersona);
	 }
	
	/**
	 * Treats a cell as empty when it is missing, blank, or a zero-length string; a string of
	 * spaces or a numeric 0 counts as filled.
	 */
	public Boolean celdaVacia(Cell celda) {
		Boolean vacia = false;
        if (celda == null || celda.getCellType() == Cell.CELL_TYPE_BLANK || 
        		(celda.getCellType() == Cell.CELL_TYPE_STRING && celda.getStringCellValue().isEmpty())) {
        	vacia = true;
        }
        return vacia;
	}
    
    
	/**
	 * Definicion del metodo findbyserie marca 
	 * proceso en el que se instancia un objeto ingreso inventario controller
	 * y se realiza el metodo init en el mismo.
	 * se declara el rango de visualizacion de datos a 300
	 * y se definen los filtros de lote y marca pasados 
	 * ademas se verifica que la lista de registro 
	 * este vacia o sea null para pasar a retornar un nulo 
	 * en otro caso se procede a retornar el primer objeto encontrado
	 * 
	 * @param serie
	 * @param marca
	 * @return
	 */
	public static TarmArmas findBySerieMarca(String serie, String marca) {
		
		// Works on a fresh controller, so init runs with the session user and adds its own estado
		// filter before lote and marca are added; returns the first match or null, and reports any
		// failure as a message with a null result.
		try {
			IngresoInventarioController cc =new IngresoInventarioController();
			cc.init();
			cc.recperpage=300;
			cc.addFilter("lote", serie);
			cc.addFilter("marca", marca);
			cc.querydatabaseSimple();
			if (cc.lrecord==null || cc.lrecord.isEmpty()){
				return null;
			}
			return cc.lrecord.get(0);

		} catch (Throwable e) {
			MessageHelper.setMessageError(e);
			return null;
		}		
	}
	
	/**
	 * Uses a fresh controller without init, so only the conditions built in
	 * querydatabaseMarcaSerie apply; an empty result returns null rather than an empty list, and
	 * query failures are handled inside that method.
	 */
	public static List<TarmArmas> findByMarcaSerie(String cregistro, String marca, String serie) throws Exception {	
			IngresoInventarioController cc =new IngresoInventarioController();
			cc.recperpage=300;
			cc.querydatabaseMarcaSerie(cregistro,marca, serie);
			if (cc.lrecord == null || cc.lrecord.isEmpty()) {
				return null;
			}
			return cc.lrecord;		
	}
  
	/**
	 * Definicion del metodo generar archvio de error
	 *  
	 *  proceso en el que se genera un archivo temporal
	 *  por medio de archivo y printwriter
	 *  se recorre la lista de errores, y se imprime cada error en el archivo
	 *  
	 *  luego se limpian los registros y la lista de armas,
	 *  se realiza un flush del escribir, se cierra el mismo 
	 *  y se retorna el archivo creado.
	 *  
	 *  en caso de capturar algun error, se muestra la traza
	 * 
	 * @param key
	 * @return
	 */
	public File generarArchivoError(Long key) {
		// Returns null when there is nothing to write, so descargarArchivo sends no response.
		if(listaErrores.isEmpty())
			return null;
		PrintWriter escribir = null;
		File archivo = null;
		try {			
			// createTempFile adds generated characters between the prefix and ".txt", so the file
			// name is not exactly the download name.
			archivo = File.createTempFile("errorlog" + key, ".txt");
			escribir = new PrintWriter(archivo);
			// Each message goes on its own CRLF-terminated line and is also echoed to standard
			// output.
			for (String err : listaErrores) {
				System.out.println(err);
				escribir.print(err + "\r\n");
			}
			// Clears records and listaArmas after writing; listaErrores itself is left as it was.
			limpiar();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			escribir.flush();
			escribir.close();
			return archivo;
		}
	}
	
	/**
	 * Definicion del metodo descargar archivo
	 * 
	 * se genera el archivo de errores con una clave basada en la hora actual
	 * y se verifica que no sea nulo
	 * luego se obtiene el HttpServletResponse del contexto
	 * y se escribe el contenido del archivo en la salida de la respuesta
	 * para luego cerrar el inputstream
	 * y se procede a realizar el flush y completar la respuesta.
	 * 
	 */
	public void descargarArchivo() {
		// The millisecond key names both the temporary file and the download, e.g. "errorlog"
		// followed by the current epoch millis and ".txt".
		Long key = new Date().getTime();
		File archivoTemporal = generarArchivoError(key);
		if (archivoTemporal == null) {
			return;
		}
		try {
			HttpServletResponse response = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
			// The attachment disposition makes the browser save the text instead of rendering it.
			response.addHeader("Content-disposition", "attachment; filename=errorlog" + key + ".txt");
			OutputStream out = response.getOutputStream();
			InputStream inputStream = new FileInputStream(archivoTemporal.getAbsolutePath());
			int read = 0;
			byte[] bytes = new byte[1024];
			// Copies the file in 1024-byte chunks until read returns -1.
			while ((read = inputStream.read(bytes)) != -1) {
				out.write(bytes, 0, read);
			}
			inputStream.close();
			out.flush();
			// Tells JSF the response is already written, so no page is rendered after the
			// download.
			FacesContext.getCurrentInstance().responseComplete();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}

	/**
	 * Definicion del metodo limpiar
	 * proceso donde se crea un nuevo registro
	 * y se eliminan los registros de la lista uno por uno
	 * y posterior a finalizar todas las iteraciones
	 * se procede a reiniciar la lista de armas
	 * 
	 * en caso de capturar errores se muestra messagehelper 
	 * del error
	 */
	public void limpiar() {
		// The loop ends only when the inherited remove() takes the current record out of lrecord,
		// since each pass takes the first element again.
		try {
			create();
			while (lrecord.iterator().hasNext()) {
				record = lrecord.get(0);
				remove();
			}
			this.listaArmas = new ArrayList<>();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}
	}	
	
	
	/**
	 * Definicion del metodo seleccionar provincia
	 * almacena el codigo de la provincia seleccionada
	 * y carga los cantones de la provincia para el pais ecuador
	 * reiniciando la lista de ciudades
	 * 
	 * en caso de capturar un error se muestra por medio de mensaje helper
	 * 
	 */
	public void seleccionarProvincia(){
		// Cantons are loaded for country EC and the selected province; the city list is emptied so
		// cities of a previous canton do not remain.
		try {
			this.codigoProvincia=record.getProvincecode();
			this.lcantones= CantonController.find("EC",record.getProvincecode());
			this.lciudades= new ArrayList<>();
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
	}
	}
	
	/**
	 * DEfinicion del metodo seleccionar canton, 
	 * definicion que almacena el codigo del canton seleccionado
	 * y se cargan las ciudades de la provincia y canton
	 * pasando solo el pais ecuador
	 * 
	 */
	public void seleccionarCanton(){
		// Cities are loaded for country EC with the record's province and canton.
		try {
			this.codigoCanton = record.getCantoncode();
			this.lciudades= CityController.find("EC",record.getProvincecode(),record.getCantoncode());
		} catch (Exception e) {
			MessageHelper.setMessageError(e);
		}

	}

	/**
	 * Definicion del metodo para cargar documentos habilitantes
	 * se obtienen los documentos habilitantes de inventario
	 * del usuario para la categoria indicada
	 * y se eliminan los repetidos por medio de un mapa por codigo de tramite
	 * para luego agregarlos a la lista ldocumentospersona
	 * 
	 * @param categoria
	 */
	public void cargarDocumentosHabilitantes(String categoria) {
		// Documents are keyed by ctramite, so a later document with the same ctramite replaces an
		// earlier one. Example: ctramite 5, 5, 8 leave two documents, the second with 5; the
		// result follows HashMap order, not the order returned.
		this.ldocumentospersona=new ArrayList<>();

		List<TarmDocumentoHabilitante> listadocum = DocumentoHabilitanteController.findpersoncodeInventario(this.usuario.getPk().getPersoncode().toString(),categoria);
		
		Map<Long, TarmDocumentoHabilitante> mapDocumentos = new HashMap<Long, TarmDocumentoHabilitante>(listadocum.size());

		for (TarmDocumentoHabilitante documento : listadocum) {
			mapDocumentos.put(documento.getCtramite(), documento);
		}

		System.out.println("Lista sin repetidos:");
		for (Map.Entry<Long, TarmDocumentoHabilitante> entrada : mapDocumentos.entrySet()) {
			this.ldocumentospersona.add(entrada.getValue());
		}
		
		
	}	
	
	/**
	 * DEfinicion del metodo para modificar tipo de registro
	 * si existe un tipo de registro se cargan los documentos habilitantes
	 * de lo contrario se limpia la lista de documentos de la persona
	 * 
	 */
	public void cambioTipoRegistro() {
		// Any selected registration type loads the documents of category "4"; no type empties the
		// list.
		if (this.registro.getTiporegistro() != null) {
			
			this.cargarDocumentosHabilitantes("4");
		}
		else
			ldocumentospersona = new ArrayList<>();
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

	public String getCodigoCiudad() {
		return codigoCiudad;
	}

	public void setCodigoCiudad(String codigoCiudad) {
		this.codigoCiudad = codigoCiudad;
	}

	public void codigoCiudad() {
	}	

	
	/**
	 * DEfinicion del metodo agregar personcodefilter
	 * agrega el filtro por pk.personcode con el valor recibido
	 * 
	 * @param personcode
	 */
	public void addPersoncodeFilter(String personcode) {
        // Filters on the nested key field pk.personcode.
        super.addFilter("pk.personcode", personcode);
	}



	/**
	 * Getters y setters de los atributos del controlador.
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
	 * Same field as getTipoArmaExplosivo; after an upload it holds the type matched for the last
	 * row that matched.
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

	/**
	 * The error messages of the last upload, also what generarArchivoError writes.
	 */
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


	/**
	 * True after an upload that left errors.
	 */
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


	/**
	 * The registration whose tiporegistro must be chosen before uploading, since cargarArchivo and
	 * the validation methods read it.
	 */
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


	public String getClase() {
		return clase;
	}


	/**
	 * Must be set before cargarArchivo, which uses it for the earlier-upload check, the marker key
	 * and the class permission check.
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


	public InventarioSubidoController getInventarioSubidoController() {
		return inventarioSubidoController;
	}


	public void setInventarioSubidoController(InventarioSubidoController inventarioSubidoController) {
		this.inventarioSubidoController = inventarioSubidoController;
	}
}
