package com.fp.dto;

import java.util.HashMap;

/**
 * The backend's answer: a code ("0" is success), the message shown to the user and, under each alias of
 * the request, the rows of that query.
 */
public class Response extends HashMap<String, Object> {

    public static final String RCODE_OK = "0";
    public static final String RCODE_ERROR = "1";

    private final String responseCode;
    private final String responseUserMessage;

    public Response(String responseCode, String responseUserMessage) {
        this.responseCode = responseCode;
        this.responseUserMessage = responseUserMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseUserMessage() {
        return responseUserMessage;
    }
}
