package com.quanoria.alystra.cr.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Base of the chat service. The network work of XMPP must not run on the main thread, so the
 * subclass posts it to handler, which runs the posted jobs one after another on a thread of their
 * own.
 */
public abstract class XmppBaseService extends Service {

    private HandlerThread handlerThread;

    protected Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread(getClass().getSimpleName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Sticky, so the system starts the service again after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Jobs already queued still run; the thread ends after them.
        handlerThread.quitSafely();
        super.onDestroy();
    }
}
