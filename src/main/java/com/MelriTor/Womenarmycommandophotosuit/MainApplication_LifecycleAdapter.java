/*
 * Relays lifecycle events from an owner to the wrapped MainApplication. Only ON_START, when it is
 * not the catch-all onAny pass, calls its onMoveToForeground method.
 */
package com.MelriTor.Womenarmycommandophotosuit;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

@SuppressWarnings({"unused", "NullableProblems"})
public class MainApplication_LifecycleAdapter implements GeneratedAdapter {

    final MainApplication mReceiver;

    MainApplication_LifecycleAdapter(MainApplication receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        // Without a logger the call is always made; with one, approveCall decides whether
        // onMoveToForeground may run for this event.
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                mReceiver.onMoveToForeground();
            }
        }
    }
}
