/*
 * Drives ArmaController as a page user would, then checks both what the page shows and what the
 * database holds afterwards. Each test starts on a new request from nuevaPeticion, which reads as
 * person 1 by default and person 3 when asked. bean builds the page, archivo turns row arrays into
 * an upload file, textos reads the messages shown, and leer runs SQL that returns rows as maps
 * keyed by upper-case column names. The upload tests check two outcomes: a valid file saves a
 * registro, its armas and running totals, while a file with errors saves nothing and offers an
 * error log for download.
 */
package com.fp.frontend.controller.armas.parametros;

import static com.fp.frontend.controller.armas.parametros.PaginaDePrueba.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.matches;
import static org.mockito.Mockito.verify;

import com.fp.persistence.parmas.soli.TarmArmas;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the armas page, each as the person does it on the page.
 */
class ArmaControllerTest {

    /**
     * Twelve cells of an upload row in column order. The pistola fills the ninth and tenth cells
     * (1, UNIDAD) and leaves the last two empty, while a dinamita row does the opposite with a
     * weight and KG.
     */
    static final Object[] PISTOLA = {1, "S-100", "ARMA DE FUEGO", "CORTA", "PISTOLA", "9 MM", "NEGRO", "GLOCK", 1, "UNIDAD", null, null};

    /**
     * Rows differ only in serie and weight, so a test can build distinct rows or duplicates that
     * repeat a serie.
     */
    static Object[] dinamita(String serie, double kg) {
        return new Object[] {2, serie, "EXPLOSIVOS", null, "DINAMITA", null, null, "ORICA", null, null, kg, "KG"};
    }

    /** The page opened with the registro type chosen and the classes written, ready for an upload. */
    static ArmaController paginaParaCargar(String tipoRegistro) throws Exception {
        ArmaController pagina = bean(ArmaController.class);
        pagina.getRegistro().setTiporegistro(tipoRegistro);
        // AFU and EXP are the clase codes the totals are later read by.
        pagina.setClase("AFU,EXP,MUN");
        return pagina;
    }

    @BeforeEach
    void peticion() throws Exception {
        // A new request per test keeps one test's messages out of the next test's textos().
        nuevaPeticion();
    }

    @Test
    void abrirListaLaUltimaFilaDeCadaArmaRegistradaDeLaPersonaConSusDescripciones() throws Exception {
        ArmaController pagina = bean(ArmaController.class);

        // Reads the lote of each listed row, which carries the serie.
        List<String> lotes = pagina.getLrecord().stream().map(TarmArmas::getLote).collect(Collectors.toList());
        // Expects one row per arma of person 1's seeded data, in this order, not every stored row.
        assertEquals(List.of("A123", "B456", "E-001"), lotes);
        TarmArmas primera = pagina.getLrecord().get(0);
        // The descriptions of the codes come from modifiedData, not from columns, so each key here
        // must match what the page fills in.
        assertEquals("BERETTA", primera.getModifiedData().get("marca"));
        assertEquals("NEGRO", primera.getModifiedData().get("color"));
        assertEquals("REGISTRADA", primera.getModifiedData().get("estado"));
        assertEquals("9MM", primera.getModifiedData().get("ccalibre"));
        assertEquals("UNIDAD", primera.getModifiedData().get("cunidadmedidapeso"));
        // An empty list means opening the page raised no message.
        assertEquals(List.of(), textos());
    }

    @Test
    void elegirElTipoDeRegistroListaLosDocumentosDeSuCategoria() throws Exception {
        ArmaController pagina = bean(ArmaController.class);

        pagina.getRegistro().setTiporegistro("PRO");
        pagina.cambioTipoRegistro();
        // Sorted because two documents come back in no fixed order; the import list has a single
        // entry, so it needs no sort.
        List<Long> propiedad = pagina.getLdocumentospersona().stream().map(d -> d.getCtramite()).sorted().collect(Collectors.toList());
        pagina.getRegistro().setTiporegistro("IMP");
        pagina.cambioTipoRegistro();
        List<Long> importacion = pagina.getLdocumentospersona().stream().map(d -> d.getCtramite()).collect(Collectors.toList());

        assertEquals(List.of(100L, 101L), propiedad);
        // Calling cambioTipoRegistro again replaces the list rather than adding to it.
        assertEquals(List.of(200L), importacion);
    }

    @Test
    void elegirProvinciaYCantonListaSusCantonesYCiudades() throws Exception {
        ArmaController pagina = bean(ArmaController.class);

        pagina.getRecord().setProvincecode("17");
        pagina.seleccionarProvincia();
        pagina.getRecord().setCantoncode("1701");
        // The province must come first, because the canton list and then the city list depend on
        // the earlier choice.
        pagina.seleccionarCanton();

        assertEquals(List.of("QUITO", "CAYAMBE"), pagina.getLcantones().stream().map(c -> c.getDescription()).collect(Collectors.toList()));
        assertEquals(List.of("QUITO", "CALDERÓN"), pagina.getLciudades().stream().map(c -> c.getDescription()).collect(Collectors.toList()));
        assertEquals(List.of(), textos());
    }

    @Test
    void cargarUnArchivoValidoGuardaElRegistroSusArmasYUnTotalPorClaseYTipo() throws Exception {
        ArmaController pagina = paginaParaCargar("PRO");

        // One pistola and two dinamita rows of 2 and 3 kg.
        pagina.cargarArchivo(archivo(PISTOLA, dinamita("E-200", 2), dinamita("E-201", 3)));

        assertEquals(List.of("TRANSACCIÓN REALIZADA CORRECTAMENTE"), textos());
        // Ordering by pk descending takes the registro this upload just saved, ahead of any seeded
        // ones.
        Map<String, Object> registro = leer("select pk, tiporegistro from TarmRegistroArmas where personcode = 1 order by pk desc").get(0);
        assertEquals("PRO", registro.get("TIPOREGISTRO"));
        List<Map<String, Object>> armas = leer("select * from TarmArmas where cregistro = ? order by pk", registro.get("PK"));
        assertEquals(List.of("S-100", "E-200", "E-201"), armas.stream().map(a -> a.get("LOTE")).collect(Collectors.toList()));
        for (Map<String, Object> arma : armas) {
            assertEquals("PRO", arma.get("ESTADO"));
            // A new arma's codigoarma equals its own pk.
            assertEquals(arma.get("PK"), arma.get("CODIGOARMA"));
        }
        // Takes the newest EXP/DIN movement; the seeded saldo of 10 plus 2 + 3 = 5 gives a total
        // of 15.
        Map<String, Object> dinamita = leer("select * from TarmTotalPersona where clase = 'EXP' and tipoarmaexplosivo = 'DIN' order by fecha desc").get(0);
        assertEquals(0, new BigDecimal("10").compareTo((BigDecimal) dinamita.get("SALDOANTERIOR")));
        assertEquals(0, new BigDecimal("5").compareTo((BigDecimal) dinamita.get("CANTIDADMOVIMIENTO")));
        assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) dinamita.get("TOTAL")));
        Map<String, Object> pistola = leer("select * from TarmTotalPersona where clase = 'AFU' and tipoarmaexplosivo = 'PIS'").get(0);
        // The single pistola counts as one unit, so its AFU/PIS total reads 1.
        assertEquals(0, BigDecimal.ONE.compareTo((BigDecimal) pistola.get("TOTAL")));
    }

    @Test
    void cargarUnArchivoConErroresNoGuardaNadaYDaElRegistroDeErrores() throws Exception {
        ArmaController pagina = paginaParaCargar("PRO");
        // Counted before the upload so the test can show that a failed file adds no registro.
        int registros = leer("select pk from TarmRegistroArmas").size();

        // The second row repeats the first row's serie and data, so it is the one reported as a
        // duplicate.
        pagina.cargarArchivo(archivo(dinamita("E-300", 1), dinamita("E-300", 1)));
        // Copied before descargarArchivo runs, so the check compares against the errors as they
        // stood after the upload.
        List<String> errores = new ArrayList<>(pagina.getListaErrores());
        pagina.descargarArchivo();

        assertEquals(List.of("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: "), textos());
        assertEquals(List.of("Fila 2: Datos duplicados: ya existe un arma con la misma serie, clase, tipo, calibre y marca."), errores);
        assertEquals(registros, leer("select pk from TarmRegistroArmas").size());
        assertTrue(pagina.getDescargar());
        // The log is sent as an attachment named errorlog, digits, .txt.
        verify(respuesta).addHeader(eq("Content-disposition"), matches("attachment; filename=errorlog\\d+\\.txt"));
        // The downloaded text is the error list joined by CRLF, one error per line.
        assertEquals(errores, Arrays.asList(descarga.toString(StandardCharsets.UTF_8).split("\r\n")));
    }

    @Test
    void unaPersonaSinRegistrosNiDireccionVeUnListadoVacioYCargaSuArchivo() throws Exception {
        // Person 3 has no registros and no address.
        nuevaPeticion(3);
        ArmaController pagina = paginaParaCargar("PRO");
        assertEquals(List.of(), pagina.getLrecord());
        assertEquals(List.of(), textos());

        pagina.cargarArchivo(archivo(dinamita("E-400", 2)));

        assertEquals(List.of("TRANSACCIÓN REALIZADA CORRECTAMENTE"), textos());
        Object registro = leer("select pk from TarmRegistroArmas where personcode = 3").get(0).get("PK");
        Map<String, Object> arma = leer("select * from TarmArmas where cregistro = ?", registro).get(0);
        assertEquals("E-400", arma.get("LOTE"));
        // With no address to copy from, the arma's direccion stays null.
        assertEquals(null, arma.get("DIRECCION"));
    }

    @Test
    void limpiarVaciaElListadoSinTocarLasArmasGuardadas() throws Exception {
        ArmaController pagina = bean(ArmaController.class);
        int armas = leer("select pk from TarmArmas").size();

        pagina.limpiar();

        assertEquals(List.of(), pagina.getLrecord());
        // The table count is unchanged, so limpiar only clears the page's list.
        assertEquals(armas, leer("select pk from TarmArmas").size());
    }
}
