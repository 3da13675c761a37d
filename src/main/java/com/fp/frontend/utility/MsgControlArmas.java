package com.fp.frontend.utility;

import java.util.ResourceBundle;

/**
 * The messages of the arms-control pages, from MsgControlArmas.properties.
 */
public final class MsgControlArmas {

    private static final ResourceBundle MENSAJES = ResourceBundle.getBundle("MsgControlArmas");

    private MsgControlArmas() {
    }

    public static String getProperty(String key) {
        return MENSAJES.getString(key);
    }
}
