/*
 * STAND-IN for the sign-in service, which is not part of this module. It signs every new session in as
 * the person of the system property armas.personcode (1, the seeded person, by default): it puts that
 * person's TsafeUserDetail under TSAFEUSERDETAIL, where the sign-in service leaves it for the pages.
 */
package com.fp.stubs;

import com.fp.persistence.pgeneral.safe.TsafeUserDetail;
import com.fp.persistence.pgeneral.safe.TsafeUserDetailKey;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SesionUsuarioListener implements HttpSessionListener {

    @Override
    public void sessionCreated(HttpSessionEvent event) {
        TsafeUserDetailKey pk = new TsafeUserDetailKey();
        pk.setPersoncode(Integer.getInteger("armas.personcode", 1));
        TsafeUserDetail usuario = new TsafeUserDetail();
        usuario.setPk(pk);
        event.getSession().setAttribute("TSAFEUSERDETAIL", usuario);
    }

    @Override
    public void sessionDestroyed(HttpSessionEvent event) {
    }
}
