/*
 * Checks the armas page's import rules by uploading spreadsheets through ArmaController and
 * comparing the H2 tables before and after. A parameterized test feeds seventeen rows that each
 * break one rule and expects the matching row-and-column error with no arma stored. Other tests
 * cover duplicates of stored lotes, an IMP file that must carry no series, and a direct save that
 * fails followed by a good upload. Each test starts from a fresh person-1 request, and pages come
 * from ArmaControllerTest.paginaParaCargar or from bean.
 */
package com.fp.frontend.controller.armas.parametros;

import static com.fp.frontend.controller.armas.parametros.ArmaControllerTest.paginaParaCargar;
import static com.fp.frontend.controller.armas.parametros.PaginaDePrueba.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.soli.TarmArmas;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.faces.application.FacesMessage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * The rules an import of the armas page rests on: the checks of each row, duplicates against the stored
 * armas, the import registro and a save that fails.
 */
class ReglasImportacionTest {

    @BeforeEach
    void peticion() throws Exception {
        // Fresh person-1 request with empty messages for each test and each parameterized case.
        nuevaPeticion();
    }

    /**
     * Builds the twelve-cell row with row number 1 in cell 0 and cell 6 always empty. The cell
     * index is the column in the messages, so marca in cell 7 is Columna 7, peso in cell 10 is
     * Columna 10 and its unit in cell 11 is Columna 11.
     */
    static Object[] fila(Object serie, Object clase, Object longitud, Object tipo, Object calibre, Object marca,
                         Object cantidad, Object unidadCantidad, Object peso, Object unidadPeso) {
        return new Object[] {1, serie, clase, longitud, tipo, calibre, null, marca, cantidad, unidadCantidad, peso, unidadPeso};
    }

    /**
     * Each case pairs one faulty row with the exact error line expected for it. A blank clase ("
     * ") and a missing one give the same message, and LB is refused with or without a peso. A row
     * with both a cantidad unit and a peso is reported on Columna 9,11, and an ARMA DE FUEGO row
     * is refused for a cantidad of 2 and for none.
     */
    static Stream<Arguments> filasConUnError() {
        return Stream.of(
                Arguments.of(fila(null, "ARMA DE FUEGO", "CORTA", "PISTOLA", "9 MM", "GLOCK", 1, "UNIDAD", null, null), "Fila 1: Columna 1: " + MsgControlArmas.getProperty("msg_serieVacia")),
                Arguments.of(fila("X-1", "  ", null, "DINAMITA", null, "ORICA", null, null, 1, "KG"), "Fila 1: Columna 2: " + MsgControlArmas.getProperty("msg_claseVacia")),
                Arguments.of(fila("X-2", "ARMAS NO LETALES", null, "GAS PIMIENTA", null, "FAME", 1, "UNIDAD", null, null), "Fila 1: Columna 2:  No tiene permiso para cargar ARMAS NO LETALES"),
                Arguments.of(fila("X-1b", null, null, "DINAMITA", null, "ORICA", null, null, 1, "KG"), "Fila 1: Columna 2: " + MsgControlArmas.getProperty("msg_claseVacia")),
                Arguments.of(fila("X-3", "ARMA DE FUEGO", null, "PISTOLA", "9 MM", "GLOCK", 1, "UNIDAD", null, null), "Fila 1: Columna 3: " + MsgControlArmas.getProperty("msg_longitudVacia")),
                Arguments.of(fila("X-4", "EXPLOSIVOS", "CORTA", "DINAMITA", null, "ORICA", null, null, 1, "KG"), "Fila 1: Columna 3: " + MsgControlArmas.getProperty("msg_longitudNoVacia")),
                Arguments.of(fila("X-5", "EXPLOSIVOS", null, null, null, "ORICA", null, null, 1, "KG"), "Fila 1: Columna 4: " + MsgControlArmas.getProperty("msg_tipoVacio")),
                Arguments.of(fila("X-6", "ARMA DE FUEGO", "CORTA", "PISTOLA", null, "GLOCK", 1, "UNIDAD", null, null), "Fila 1: Columna 5: " + MsgControlArmas.getProperty("msg_calibreVacio")),
                Arguments.of(fila("X-7", "EXPLOSIVOS", null, "DINAMITA", null, null, null, null, 1, "KG"), "Fila 1: Columna 7: " + MsgControlArmas.getProperty("msg_marcaVacia")),
                Arguments.of(fila("X-8", "EXPLOSIVOS", null, "DINAMITA", null, "ACME", null, null, 1, "KG"), "Fila 1: Columna 7: " + MsgControlArmas.getProperty("msg_marcaNoExisteCatalogo")),
                Arguments.of(fila("X-9", "EXPLOSIVOS", null, "DINAMITA", null, "ORICA", null, null, 1, "LB"), "Fila 1: Columna 11: " + MsgControlArmas.getProperty("msg_unidadMedidaNoExiste")),
                Arguments.of(fila("X-9b", "EXPLOSIVOS", null, "DINAMITA", null, "ORICA", null, null, null, "LB"), "Fila 1: Columna 11: " + MsgControlArmas.getProperty("msg_unidadMedidaNoExiste")),
                Arguments.of(fila("X-10", "EXPLOSIVOS", null, "DINAMITA", null, "ORICA", null, "UNIDAD", 1, "KG"), "Fila 1: Columna 9,11: " + MsgControlArmas.getProperty("msg_unidadMedidaSoloUna")),
                Arguments.of(fila("X-11", "MUNICIONES", null, "CARTUCHO", "9 MM", "FAME", "cien", "UNIDAD", null, null), "Fila 1: Columna 8: " + MsgControlArmas.getProperty("msg_cantidadValorNumerico")),
                Arguments.of(fila("X-12", "ARMA DE FUEGO", "CORTA", "PISTOLA", "9 MM", "GLOCK", 2, "UNIDAD", null, null), "Fila 1: Columna 8: " + MsgControlArmas.getProperty("msg_limitecantidadarma")),
                Arguments.of(fila("X-12b", "ARMA DE FUEGO", "CORTA", "PISTOLA", "9 MM", "GLOCK", null, "UNIDAD", null, null), "Fila 1: Columna 8: " + MsgControlArmas.getProperty("msg_limitecantidadarma")),
                Arguments.of(fila("X-13", "EXPLOSIVOS", null, "DINAMITA", null, "ORICA", null, null, null, "KG"), "Fila 1: Columna 10: " + MsgControlArmas.getProperty("msg_pesoVacio")));
    }

    @ParameterizedTest
    @MethodSource("filasConUnError")
    void cadaColumnaSeRevisaYLaFilaNoSeGuarda(Object[] fila, String error) throws Exception {
        // contains is used because one row may raise errors besides the expected one, and the
        // supplier prints the whole list when the check fails.
        ArmaController pagina = paginaParaCargar("PRO");
        int armas = leer("select pk from TarmArmas").size();

        pagina.cargarArchivo(archivo(fila));

        assertTrue(pagina.getListaErrores().contains(error), () -> pagina.getListaErrores().toString());
        assertEquals(List.of("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: "), textos());
        // The TarmArmas count must match the one taken before the upload: a row with an error
        // stores nothing.
        assertEquals(armas, leer("select pk from TarmArmas").size());
    }

    @Test
    void unArmaYaGuardadaDeLaPersonaEsUnDuplicado() throws Exception {
        ArmaController pagina = paginaParaCargar("PRO");

        // A123 is a lote the seeded person already holds and E-001 is a stored explosive, so both
        // are refused as duplicates.
        pagina.cargarArchivo(archivo(fila("A123", "ARMA DE FUEGO", "CORTA", "PISTOLA", "9 MM", "BERETTA", 1, "UNIDAD", null, null)));
        assertEquals(List.of("Fila 1: " + MsgControlArmas.getProperty("msg_datosDuplicados")), pagina.getListaErrores());

        pagina.cargarArchivo(archivo(fila("E-001", "EXPLOSIVOS", null, "DINAMITA", null, "ORICA", null, null, 1, "KG")));
        // The exact check on the same page shows that the first upload's error is not kept in the
        // list.
        assertEquals(List.of("Fila 1: " + MsgControlArmas.getProperty("msg_datosDuplicados")), pagina.getListaErrores());
    }

    @Test
    void unaImportacionNoLlevaSeriesYGuardaSusArmasImportadas() throws Exception {
        Object[] conSerie = fila("I-1", "EXPLOSIVOS", null, "DINAMITA", null, "ORICA", null, null, 1, "KG");
        Object[] sinSerie = fila(null, "EXPLOSIVOS", null, "DINAMITA", null, "ORICA", null, null, 7, "KG");

        ArmaController pagina = paginaParaCargar("IMP");
        // The same row twice still gives a single file-level message with no Fila prefix, so a
        // serie in an IMP file is reported once for the file, not per row.
        pagina.cargarArchivo(archivo(conSerie, conSerie));
        assertEquals(List.of(MsgControlArmas.getProperty("msg_archivoImportacionSerie")), pagina.getListaErrores());

        paginaParaCargar("IMP").cargarArchivo(archivo(sinSerie));
        Object registro = leer("select pk from TarmRegistroArmas where tiporegistro = 'IMP'").get(0).get("PK");
        // The row without serie is stored on a fresh page, and its single arma under the IMP
        // registro gets estado IMPO.
        List<Map<String, Object>> armas = leer("select estado, lote from TarmArmas where cregistro = ?", registro);
        assertEquals(1, armas.size());
        assertEquals("IMPO", armas.get(0).get("ESTADO"));
    }

    @Test
    void unGuardadoQueFallaNoGuardaNadaYLaCargaSiguienteGuardaSoloSusFilas() throws Exception {
        // Built with bean and given two new armas directly, one with a 300-character lote, so save
        // runs without any upload.
        ArmaController pagina = bean(ArmaController.class);
        int registros = leer("select pk from TarmRegistroArmas").size();
        int armas = leer("select pk from TarmArmas").size();
        TarmArmas buena = new TarmArmas();
        buena.setIsnew(true);
        TarmArmas demasiadoLarga = new TarmArmas();
        demasiadoLarga.setIsnew(true);
        demasiadoLarga.setLote("X".repeat(300));
        pagina.getRegistro().setTiporegistro("PRO");
        pagina.getArmas().addAll(List.of(buena, demasiadoLarga));

        pagina.save();

        // The save fails with exactly one error-severity message, and the good arma is not stored
        // either, so the two rows are stored or lost together.
        assertEquals(1, mensajes.size());
        assertEquals(FacesMessage.SEVERITY_ERROR, mensajes.get(0).getSeverity());
        assertEquals(registros, leer("select pk from TarmRegistroArmas").size());
        assertEquals(armas, leer("select pk from TarmArmas").size());

        nuevaPeticion();
        pagina.setClase("EXP");
        // The same page, with the two unsaved armas still in getArmas, uploads one good row in a
        // new request. Only the transaction message appears (no file-loaded message, unlike the
        // inventory page), and exactly one TarmArmas row is added, so the leftover objects are not
        // saved with it.
        pagina.cargarArchivo(archivo(fila("E-401", "EXPLOSIVOS", null, "DINAMITA", null, "ORICA", null, null, 1, "KG")));
        assertEquals(List.of("TRANSACCIÓN REALIZADA CORRECTAMENTE"), textos());
        assertEquals(armas + 1, leer("select pk from TarmArmas").size());
    }
}
