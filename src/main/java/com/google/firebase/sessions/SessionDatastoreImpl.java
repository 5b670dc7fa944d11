/*
 * Wires session storage to one preferences data store, created at class load and shared by every
 * instance. The constructor keeps the context and coroutine context and starts an empty
 * AtomicReference. It wraps the store's data flow for this context first with a transform and then
 * with this instance, and ends by handing a coroutine to a scope built from the given coroutine
 * context.
 */
package com.google.firebase.sessions;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionDatastoreImpl implements r {
    public static final t_2 f = new t_2();
    public static final androidx.datastore.preferences.b g;
    public final Context b;
    public final kotlin.coroutines.j_2 c;
    public final AtomicReference d;
    public final kotlinx.coroutines.flow.q_2 e;

    static {
        // Preferences data store shared by all instances
        String name = q_2.a;
        g = androidx.datastore.preferences.a_2.a(new M1.h_2(3, SessionDatastoreImpl$Companion$dataStore$2.INSTANCE), name);
    }

    public SessionDatastoreImpl(Context context, kotlin.coroutines.j_2 coroutineContext) {
        b = context;
        c = coroutineContext;
        d = new AtomicReference<>();
        f.getClass();
        S5.q_2 property = t_2.a[0];
        kotlinx.coroutines.flow.g_2 dataFlow = g.a(context).a.b();
        SessionDatastoreImpl$firebaseSessionDataFlow$1 transform = new SessionDatastoreImpl$firebaseSessionDataFlow$1(null);
        kotlinx.coroutines.flow.n_2 caughtFlow = new kotlinx.coroutines.flow.n_2(dataFlow, transform);
        e = new kotlinx.coroutines.flow.q_2(caughtFlow, this, 2);
        // Collect the stored session data in the background
        kotlinx.coroutines.B_2.u(kotlinx.coroutines.B_2.a(coroutineContext), null, null, new SessionDatastoreImpl$1(this, null), 3);
    }
}
