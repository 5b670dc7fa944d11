/*
 * Returns either the module's b or the SessionManager singleton, chosen by the index fixed at
 * construction, and passes each through c_2.c before returning it.
 */
package app.perf.provider;

import E3.f;

import K3.u_2;

import com.google.common.util.concurrent.c_2;
import com.google.firebase.perf.session.SessionManager;

public final class SessionManagerProvider implements B5.a_2 {
    public final int providerIndex;
    public final u_2 module;

    public SessionManagerProvider(u_2 module, int index) {
        this.providerIndex = index;
        this.module = module;
    }

    @Override // B5.a_2
    public final Object get() {
        switch (this.providerIndex) {
            case 0:
                f installations = (f) this.module.b;
                c_2.c(installations);
                return installations;
            // Any index other than 0 gives the singleton; getClass() on the module throws only
            // when the module is null.
            default:
                this.module.getClass();
                SessionManager sessionManager = SessionManager.getInstance();
                c_2.c(sessionManager);
                return sessionManager;
        }
    }
}
