package com.quanoria.alystra.cr.xmpp;

import android.app.Service;
import android.os.Binder;

/**
 * Binder handed to clients in the same process, which take the running service from it.
 */
public class XmppServiceBinder<S extends Service> extends Binder {

    private final S service;

    public XmppServiceBinder(S service) {
        this.service = service;
    }

    public S getService() {
        return service;
    }
}
