/*
 * Adds a global message of error or info severity to the current faces request, with the text as
 * the summary and no detail. Every public overload ends in addMessage. The Response overloads pass
 * the response's user message, and the Throwable overload falls back to toString when getMessage
 * is null.
 */
package com.fp.frontend.helper;

import com.fp.dto.Response;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Shows messages to the user on the current faces request.
 */
public final class MessageHelper {

    private MessageHelper() {
    }

    public static void setMessageError(Throwable e) {
        setMessageError(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    public static void setMessageError(Response response) {
        setMessageError(response.getResponseUserMessage());
    }

    public static void setMessageError(String message) {
        addMessage(FacesMessage.SEVERITY_ERROR, message);
    }

    public static void setMessageInfo(Response response) {
        setMessageInfo(response.getResponseUserMessage());
    }

    public static void setMessageInfo(String message) {
        addMessage(FacesMessage.SEVERITY_INFO, message);
    }

    private static void addMessage(FacesMessage.Severity severity, String message) {
        // This works only inside a faces request, and the null client id ties the message to no
        // component.
        FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(severity, message, null));
    }
}
