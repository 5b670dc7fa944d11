/*
 * Returns one of three objects, chosen by the index fixed at construction, and passes each through
 * c_2.c before returning it.
 */
package app.perf.provider;

import K3.u_2;

import com.google.common.util.concurrent.c_2;

public final class ComponentProvider implements B5.a_2 {
    public final int providerIndex;
    public final u_2 module;

    public ComponentProvider(u_2 module, int index) {
        this.providerIndex = index;
        this.module = module;
    }

    @Override // B5.a_2
    public final Object get() {
        switch (this.providerIndex) {
            case 0:
                // getClass() on the module throws NullPointerException when the module is null,
                // even though the resolver comes from O3.a_2.e() and not from the module.
                this.module.getClass();
                O3.a_2 resolver = O3.a_2.e();
                c_2.c(resolver);
                return resolver;
            case 1:
                D3.b first = (D3.b) this.module.c;
                c_2.c(first);
                return first;
            // Every index other than 0 and 1 returns the module's d.
            default:
                D3.b second = (D3.b) this.module.d;
                c_2.c(second);
                return second;
        }
    }
}
