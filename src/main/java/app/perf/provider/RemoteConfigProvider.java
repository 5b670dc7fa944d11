/*
 * Returns either the module's a or the RemoteConfigManager singleton, chosen by the index fixed at
 * construction, and passes each through c_2.c first.
 */
package app.perf.provider;

import K3.u_2;

import X2.f;

import com.google.common.util.concurrent.c_2;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigProvider implements B5.a_2 {
    public final int providerIndex;
    public final u_2 module;

    public RemoteConfigProvider(u_2 module, int index) {
        this.providerIndex = index;
        this.module = module;
    }

    @Override // B5.a_2
    public final Object get() {
        switch (this.providerIndex) {
            case 0:
                f app = (f) this.module.a;
                c_2.c(app);
                return app;
            // Any index other than 0 gives the singleton; on this path getClass() only checks that
            // the module is not null.
            default:
                this.module.getClass();
                RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
                c_2.c(remoteConfigManager);
                return remoteConfigManager;
        }
    }
}
