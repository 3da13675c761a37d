/*
 * Drives the inventory page bean through its jobs the way one request of a seeded person would,
 * then checks what the page shows and what it stored. Each test gets a fresh faces context from
 * PaginaDePrueba and builds the page with bean, so its @PostConstruct loads the person's data. It
 * then calls the page's action methods and reads back the messages, the error list and the H2
 * tables through leer. Where one test uploads several files, nuevaPeticion comes between them, so
 * the message list holds only the latest upload's messages while the same page object keeps its
 * own state.
 */
package com.fp.frontend.controller.armas.parametros;

import static com.fp.frontend.controller.armas.parametros.ArmaControllerTest.PISTOLA;
import static com.fp.frontend.controller.armas.parametros.ArmaControllerTest.dinamita;
import static com.fp.frontend.controller.armas.parametros.PaginaDePrueba.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fp.frontend.utility.MsgControlArmas;
import com.fp.persistence.parmas.soli.TarmArmas;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the inventory page, each as the person does it on the page.
 */
class IngresoInventarioControllerTest {

    /**
     * One valid munitions row in the twelve-cell layout archivo builds: cell 0 is the row number,
     * then serie M-100, clase, longitud, tipo, calibre, an empty cell, marca, cantidad 100 with
     * its unit, and no peso. A cell's index is the column number the error messages report, so a
     * text cantidad in cell 8 comes back as Columna 8.
     */
    static final Object[] CARTUCHOS = {1, "M-100", "MUNICIONES", null, "CARTUCHO", "9 MM", null, "FAME", 100, "UNIDAD", null, null};

    static IngresoInventarioController paginaParaCargar(String clase) throws Exception {
        IngresoInventarioController pagina = bean(IngresoInventarioController.class);
        pagina.getRegistro().setTiporegistro("PRO");
        pagina.setClase(clase);
        return pagina;
    }

    /**
     * Clears the messages and the download and signs the request in as person 1, so textos() in a
     * test sees only that test's messages.
     */
    @BeforeEach
    void peticion() throws Exception {
        nuevaPeticion();
    }

    @Test
    void abrirListaLasArmasYOfreceSoloPropiedadConSusDocumentos() throws Exception {
        // The type is set first and then cambioTipoRegistro is called, as the page's selector
        // would do. The lists it fills are checked against the seeded lotes, the single offered
        // catalog and the two document tramites, which are sorted so the check does not depend on
        // the page's order.
        IngresoInventarioController pagina = bean(IngresoInventarioController.class);
        pagina.getRegistro().setTiporegistro("PRO");
        pagina.cambioTipoRegistro();

        assertTrue(pagina.getLrecord().stream().map(TarmArmas::getLote).collect(Collectors.toList()).containsAll(List.of("A123", "B456")));
        assertEquals(List.of("PRO"), pagina.getTiposRegistro().stream().map(t -> t.getPk().getCatalog()).collect(Collectors.toList()));
        assertEquals(List.of(100L, 101L), pagina.getLdocumentospersona().stream().map(d -> d.getCtramite()).sorted().collect(Collectors.toList()));
    }

    @Test
    void unaPersonaSinRegistrosVeUnListadoVacio() throws Exception {
        // Replaces the person-1 context from peticion before the bean is built, so its
        // @PostConstruct loads person 3. An empty list together with no message shows that the
        // empty case raises no error.
        nuevaPeticion(3);

        assertEquals(List.of(), bean(IngresoInventarioController.class).getLrecord());
        assertEquals(List.of(), textos());
    }

    @Test
    void cargarElInventarioDeUnaClaseLoGuardaYLaPaginaLoLista() throws Exception {
        IngresoInventarioController pagina = paginaParaCargar("EXP");

        pagina.cargarArchivo(archivo(dinamita("E-500", 4), dinamita("E-501", 1.5)));

        assertEquals(List.of("TRANSACCIÓN REALIZADA CORRECTAMENTE", "ARCHIVO CARGADO EXITOSAMENTE"), textos());
        // One inventory mark for person 1 and clase EXP. The person's newest registro, taken by
        // highest pk, must be the one both new armas point to.
        assertEquals(1, leer("select * from TarmInventarioSubidoPorPersona where personcode = 1 and clase = 'EXP'").size());
        Object registro = leer("select pk from TarmRegistroArmas where personcode = 1 order by pk desc").get(0).get("PK");
        List<Map<String, Object>> armas = leer("select * from TarmArmas where lote in ('E-500', 'E-501') order by lote");
        assertEquals(2, armas.size());
        for (Map<String, Object> arma : armas) {
            assertEquals(registro, arma.get("CREGISTRO"));
            assertEquals("REG", arma.get("ESTADO"));
        }
        Map<String, Object> total = leer("select * from TarmTotalPersona where clase = 'EXP' order by fecha desc").get(0);
        // compareTo is used rather than equals so the scale of the stored BigDecimal does not
        // matter, and the row with the latest fecha is the one checked.
        assertEquals(0, new BigDecimal("15.5").compareTo((BigDecimal) total.get("TOTAL")));
        // A new bean is built so the list comes from the database through @PostConstruct, not from
        // the page that uploaded.
        List<String> lotes = bean(IngresoInventarioController.class).getLrecord().stream().map(TarmArmas::getLote).collect(Collectors.toList());
        assertTrue(lotes.containsAll(List.of("E-500", "E-501")));
    }

    /**
     * An arma the person has stored already is a duplicate: the file is refused and the stored row stays as it was.
     * These uploads store no inventory mark, so they take the clases "EXP,MUN", apart from the uploads that do.
     */
    @Test
    void unArmaYaGuardadaDeLaPersonaNoSeCargaOtraVez() throws Exception {
        IngresoInventarioController pagina = paginaParaCargar("EXP,MUN");

        pagina.cargarArchivo(archivo(dinamita("E-001", 1)));

        // The duplicate message carries the row number but no column, and the stored peso of 10 is
        // checked to be unchanged.
        assertEquals(List.of("Fila 1: " + MsgControlArmas.getProperty("msg_datosDuplicados")), pagina.getListaErrores());
        assertEquals(0, new BigDecimal("10").compareTo((BigDecimal) leer("select peso from TarmArmas where lote = 'E-001'").get(0).get("PESO")));
    }

    /** Every row is checked against its own cells, and a row the totals can't use, or an empty cell, ends no upload. */
    @Test
    void lasFilasConErroresSeRevisanTodasSinCortarLaCarga() throws Exception {
        IngresoInventarioController pagina = paginaParaCargar("EXP,MUN");
        // The PISTOLA row fails on its clase and the next row on its text cantidad. Both errors
        // land in one list, in the order asserted, under a single summary message.
        pagina.cargarArchivo(archivo(PISTOLA, new Object[] {2, "M-200", "MUNICIONES", null, "CARTUCHO", "9 MM", null, "FAME", "diez", "UNIDAD", null, null}));
        assertEquals(List.of("Fila 1: Columna clase: " + MsgControlArmas.getProperty("msg_inventarioNoArmasFuegoNiNoLetales"),
                "Fila 1: Columna 8: " + MsgControlArmas.getProperty("msg_cantidadValorNumerico")), pagina.getListaErrores());
        assertEquals(List.of("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: "), textos());

        nuevaPeticion();
        // Both rows carry LB in cell 11, the first with no peso and the second with 1, so the unit
        // check runs whether or not a peso is given. containsAll allows for other errors these
        // rows may raise.
        pagina.cargarArchivo(archivo(new Object[] {1, "E-502", "EXPLOSIVOS", null, "DINAMITA", null, null, "ORICA", null, null, null, "LB"},
                new Object[] {2, "E-503", "EXPLOSIVOS", null, "DINAMITA", null, null, "ORICA", null, null, 1, "LB"}));
        assertTrue(pagina.getListaErrores().containsAll(List.of("Fila 1: Columna 11: " + MsgControlArmas.getProperty("msg_unidadMedidaNoExiste"),
                "Fila 2: Columna 11: " + MsgControlArmas.getProperty("msg_unidadMedidaNoExiste"))));
        assertEquals(List.of("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: "), textos());

        nuevaPeticion();
        // Two rows with no serie and one with no clase: each empty required cell is reported with
        // its own row and column, and the check does not stop at the first one.
        pagina.cargarArchivo(archivo(dinamita(null, 1), dinamita(null, 2), new Object[] {3, "E-504", null, null, "DINAMITA", null, null, "ORICA", null, null, 1, "KG"}));
        assertTrue(pagina.getListaErrores().containsAll(List.of("Fila 1: Columna 1: " + MsgControlArmas.getProperty("msg_serieVacia"),
                "Fila 2: Columna 1: " + MsgControlArmas.getProperty("msg_serieVacia"), "Fila 3: Columna 2: " + MsgControlArmas.getProperty("msg_claseVacia"))));
        assertEquals(List.of("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: "), textos());
    }

    /**
     * A firearm is refused with its message and the error log, a save that fails stores nothing; the corrected
     * file, in the same page, stores its own rows and one inventory mark; uploading the class again is refused.
     */
    @Test
    void lasCargasRechazadasNoGuardanNiDicenQueSeCargo() throws Exception {
        IngresoInventarioController pagina = paginaParaCargar("MUN");
        // Count of registros before any upload, the baseline for every later count in this test.
        int registros = leer("select pk from TarmRegistroArmas").size();

        pagina.cargarArchivo(archivo(PISTOLA));
        assertEquals(List.of("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: "), textos());
        assertEquals(registros, leer("select pk from TarmRegistroArmas").size());
        // descargarArchivo writes the error list to the response stream that the test context
        // captures in descarga, each entry ended by CRLF.
        pagina.descargarArchivo();
        assertEquals("Fila 1: Columna clase: " + MsgControlArmas.getProperty("msg_inventarioNoArmasFuegoNiNoLetales") + "\r\n",
                descarga.toString(StandardCharsets.UTF_8));

        nuevaPeticion();
        // Cloned so the 300-character serie does not change CARTUCHOS, which the later uploads
        // reuse; only the number of messages is asserted, not their text.
        Object[] serieDemasiadoLarga = CARTUCHOS.clone();
        serieDemasiadoLarga[1] = "M".repeat(300);
        pagina.cargarArchivo(archivo(serieDemasiadoLarga));
        assertEquals(1, textos().size());
        assertEquals(registros, leer("select pk from TarmRegistroArmas").size());

        nuevaPeticion();
        pagina.cargarArchivo(archivo(CARTUCHOS));
        assertEquals(List.of("TRANSACCIÓN REALIZADA CORRECTAMENTE", "ARCHIVO CARGADO EXITOSAMENTE"), textos());
        assertEquals(1, leer("select * from TarmInventarioSubidoPorPersona where clase = 'MUN'").size());
        Object registro = leer("select pk from TarmRegistroArmas order by pk desc").get(0).get("PK");
        // After two refused uploads, the same page stores a registro that holds only M-100, so
        // nothing from the refused files carries over into it.
        assertEquals(List.of(Map.of("LOTE", "M-100")), leer("select lote from TarmArmas where cregistro = ?", registro));

        nuevaPeticion();
        // A fresh page for the same clase MUN is refused with the already-loaded message alone.
        // The registro count ends at baseline plus one, so only the accepted upload added a
        // registro.
        paginaParaCargar("MUN").cargarArchivo(archivo(CARTUCHOS));
        assertEquals(List.of(MsgControlArmas.getProperty("msg_inventarioCargadoPreviamente")), textos());
        assertEquals(registros + 1, leer("select pk from TarmRegistroArmas").size());
    }
}
