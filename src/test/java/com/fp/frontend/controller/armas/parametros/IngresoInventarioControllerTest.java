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

    static final Object[] CARTUCHOS = {1, "M-100", "MUNICIONES", null, "CARTUCHO", "9 MM", null, "FAME", 100, "UNIDAD", null, null};

    static IngresoInventarioController paginaParaCargar(String clase) throws Exception {
        IngresoInventarioController pagina = bean(IngresoInventarioController.class);
        pagina.getRegistro().setTiporegistro("PRO");
        pagina.setClase(clase);
        return pagina;
    }

    @BeforeEach
    void peticion() throws Exception {
        nuevaPeticion();
    }

    @Test
    void abrirListaLasArmasYOfreceSoloPropiedadConSusDocumentos() throws Exception {
        IngresoInventarioController pagina = bean(IngresoInventarioController.class);
        pagina.getRegistro().setTiporegistro("PRO");
        pagina.cambioTipoRegistro();

        assertTrue(pagina.getLrecord().stream().map(TarmArmas::getLote).collect(Collectors.toList()).containsAll(List.of("A123", "B456")));
        assertEquals(List.of("PRO"), pagina.getTiposRegistro().stream().map(t -> t.getPk().getCatalog()).collect(Collectors.toList()));
        assertEquals(List.of(100L, 101L), pagina.getLdocumentospersona().stream().map(d -> d.getCtramite()).sorted().collect(Collectors.toList()));
    }

    /** E-001 is a stored arma of the person: it moves to the new registro, it is not stored twice. */
    @Test
    void cargarElInventarioDeUnaClaseLoGuardaYLaPaginaLoLista() throws Exception {
        IngresoInventarioController pagina = paginaParaCargar("EXP");

        pagina.cargarArchivo(archivo(dinamita("E-500", 4), dinamita("E-001", 1.5)));

        assertEquals(List.of("TRANSACCIÓN REALIZADA CORRECTAMENTE", "ARCHIVO CARGADO EXITOSAMENTE"), textos());
        assertEquals(1, leer("select * from TarmInventarioSubidoPorPersona where personcode = 1 and clase = 'EXP'").size());
        Object registro = leer("select pk from TarmRegistroArmas where personcode = 1 order by pk desc").get(0).get("PK");
        List<Map<String, Object>> armas = leer("select * from TarmArmas where lote in ('E-500', 'E-001') order by lote");
        assertEquals(2, armas.size());
        for (Map<String, Object> arma : armas) {
            assertEquals(registro, arma.get("CREGISTRO"));
            assertEquals("REG", arma.get("ESTADO"));
        }
        Map<String, Object> total = leer("select * from TarmTotalPersona where clase = 'EXP' order by fecha desc").get(0);
        assertEquals(0, new BigDecimal("15.5").compareTo((BigDecimal) total.get("TOTAL")));
        List<String> lotes = bean(IngresoInventarioController.class).getLrecord().stream().map(TarmArmas::getLote).collect(Collectors.toList());
        assertTrue(lotes.containsAll(List.of("E-500", "E-001")));
    }

    /**
     * A firearm is refused with its message and the error log; the corrected file, in the same page, stores one
     * inventory mark; uploading the class again is refused.
     */
    @Test
    void lasCargasRechazadasNoGuardanNiDicenQueSeCargo() throws Exception {
        IngresoInventarioController pagina = paginaParaCargar("MUN");
        int registros = leer("select pk from TarmRegistroArmas").size();

        pagina.cargarArchivo(archivo(PISTOLA));
        assertEquals(List.of("ERRORES ENCONTRADOS DENTRO DEL ARCHIVO EXCEL: "), textos());
        assertEquals(registros, leer("select pk from TarmRegistroArmas").size());
        pagina.descargarArchivo();
        assertEquals("Fila 1: Columna clase: " + MsgControlArmas.getProperty("msg_inventarioNoArmasFuegoNiNoLetales") + "\r\n",
                descarga.toString(StandardCharsets.UTF_8));

        nuevaPeticion();
        pagina.cargarArchivo(archivo(CARTUCHOS));
        assertEquals(List.of("TRANSACCIÓN REALIZADA CORRECTAMENTE", "ARCHIVO CARGADO EXITOSAMENTE"), textos());
        assertEquals(1, leer("select * from TarmInventarioSubidoPorPersona where clase = 'MUN'").size());

        nuevaPeticion();
        paginaParaCargar("MUN").cargarArchivo(archivo(CARTUCHOS));
        assertEquals(List.of(MsgControlArmas.getProperty("msg_inventarioCargadoPreviamente")), textos());
        assertEquals(registros + 1, leer("select pk from TarmRegistroArmas").size());
    }
}
