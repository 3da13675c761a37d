package com.fp.frontend.controller.armas.parametros;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.fp.persistence.pgeneral.safe.TsafeUserDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetailKey;

import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedProperty;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.primefaces.event.FileUploadEvent;
import org.primefaces.model.UploadedFile;

/**
 * What a page request gives the beans in the tests: a faces context (Mockito) whose session holds the
 * seeded person's user and which collects the messages and the downloaded bytes, the beans built as JSF
 * builds them, spreadsheets made with POI and reads of the H2 database the program uses.
 */
abstract class PaginaDePrueba extends FacesContext {

    static final List<FacesMessage> mensajes = new ArrayList<>();
    static final ByteArrayOutputStream descarga = new ByteArrayOutputStream();
    static HttpServletResponse respuesta;

    /** Starts a faces request of the seeded person (1); the messages and the download start empty. */
    static void nuevaPeticion() throws Exception {
        nuevaPeticion(1);
    }

    /** The same for another seeded person: 3 has neither registros nor a principal address. */
    static void nuevaPeticion(int persona) throws Exception {
        mensajes.clear();
        descarga.reset();
        TsafeUserDetailKey pk = new TsafeUserDetailKey();
        pk.setPersoncode(persona);
        TsafeUserDetail usuario = new TsafeUserDetail();
        usuario.setPk(pk);
        Map<String, Object> sesion = new HashMap<>();
        sesion.put("TSAFEUSERDETAIL", usuario);
        FacesContext contexto = mock(FacesContext.class);
        ExternalContext externo = mock(ExternalContext.class);
        when(contexto.getExternalContext()).thenReturn(externo);
        when(externo.getSessionMap()).thenReturn(sesion);
        respuesta = mock(HttpServletResponse.class);
        when(externo.getResponse()).thenReturn(respuesta);
        when(respuesta.getOutputStream()).thenReturn(new ServletOutputStream() {
            @Override
            public void write(int b) {
                descarga.write(b);
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setWriteListener(WriteListener listener) {
            }
        });
        doAnswer(i -> mensajes.add(i.getArgument(1))).when(contexto).addMessage(any(), any());
        setCurrentInstance(contexto);
    }

    /** The texts of the messages shown so far. */
    static List<String> textos() {
        return mensajes.stream().map(FacesMessage::getSummary).collect(Collectors.toList());
    }

    /** A managed bean as JSF builds it: constructor, managed properties set, then its @PostConstruct. */
    static <B> B bean(Class<B> tipo) throws Exception {
        B bean = tipo.getDeclaredConstructor().newInstance();
        for (Field campo : tipo.getDeclaredFields()) {
            if (campo.isAnnotationPresent(ManagedProperty.class)) {
                new PropertyDescriptor(campo.getName(), tipo).getWriteMethod().invoke(bean, bean(campo.getType()));
            }
        }
        for (Method metodo : tipo.getDeclaredMethods()) {
            if (metodo.isAnnotationPresent(PostConstruct.class)) {
                metodo.setAccessible(true);
                metodo.invoke(bean);
            }
        }
        return bean;
    }

    /**
     * An upload of a spreadsheet: a header row, then one row per array of the twelve columns; a String
     * is a text cell, a Number a numeric cell, null no cell.
     */
    static FileUploadEvent archivo(Object[]... filas) throws Exception {
        XSSFWorkbook libro = new XSSFWorkbook();
        XSSFSheet hoja = libro.createSheet();
        hoja.createRow(0).createCell(0).setCellValue("N.");
        for (int f = 0; f < filas.length; f++) {
            XSSFRow fila = hoja.createRow(f + 1);
            for (int c = 0; c < filas[f].length; c++) {
                if (filas[f][c] instanceof Number) {
                    fila.createCell(c).setCellValue(((Number) filas[f][c]).doubleValue());
                } else if (filas[f][c] != null) {
                    fila.createCell(c).setCellValue((String) filas[f][c]);
                }
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        libro.write(bytes);
        UploadedFile subido = mock(UploadedFile.class);
        when(subido.getInputstream()).thenReturn(new ByteArrayInputStream(bytes.toByteArray()));
        FileUploadEvent evento = mock(FileUploadEvent.class);
        when(evento.getFile()).thenReturn(subido);
        return evento;
    }

    /** The rows of a query on the program's database, each a map of column (upper case) to value. */
    static List<Map<String, Object>> leer(String sql, Object... valores) throws Exception {
        try (Connection conexion = DriverManager.getConnection("jdbc:h2:mem:armas", "sa", "");
             PreparedStatement consulta = conexion.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                consulta.setObject(i + 1, valores[i]);
            }
            ResultSet rs = consulta.executeQuery();
            List<Map<String, Object>> filas = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> fila = new HashMap<>();
                for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
                    fila.put(rs.getMetaData().getColumnLabel(c), rs.getObject(c));
                }
                filas.add(fila);
            }
            return filas;
        }
    }
}
