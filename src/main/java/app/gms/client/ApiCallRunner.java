/*
 * Adapts one pending result to the ApiCall hooks, so that every outcome ends as a Status passed to
 * that result's a0. Failure statuses pass straight through, runtime exceptions become status code
 * 10, and remote failures during execution become status code 8. Before completion, d registers
 * the result with a tracker.
 */
package app.gms.client;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Map;

public final class ApiCallRunner extends ApiCall {
    public final M1.f pendingResult;

    public ApiCallRunner(M1.f pendingResult) {
        super(1);
        this.pendingResult = pendingResult;
    }

    @Override
    public final void a(Status status) {
        try {
            this.pendingResult.a0(status);
        } catch (IllegalStateException e) {
            Log.w("ApiCallRunner", "Exception reporting failure", e);
        }
    }

    @Override
    public final void b(RuntimeException runtimeException) {
        // The message joins the exception's simple class name and its localized message with ": ",
        // for example "IllegalStateException: not ready".
        Status status = new Status(10, androidx.privacysandbox.ads.adservices.java.internal.a_2.q(runtimeException.getClass().getSimpleName(), ": ", runtimeException.getLocalizedMessage()), null, null);
        try {
            this.pendingResult.a0(status);
        } catch (IllegalStateException e) {
            Log.w("ApiCallRunner", "Exception reporting failure", e);
        }
    }

    @Override
    public final void c(ClientConnection clientConnection) throws DeadObjectException {
        try {
            M1.f call = this.pendingResult;
            com.google.android.gms.common.api.c_2 apiClient = clientConnection.d;
            // DeadObjectException is checked, so the outer RuntimeException catch never sees it;
            // it is reported and then rethrown to the caller, while other RemoteExceptions are
            // only reported.
            try {
                call.Z(apiClient);
            } catch (DeadObjectException e) {
                call.a0(new Status(8, e.getLocalizedMessage(), null, null));
                throw e;
            } catch (RemoteException e2) {
                call.a0(new Status(8, e2.getLocalizedMessage(), null, null));
            }
        } catch (RuntimeException e3) {
            // Runtime failures, including one thrown by a0 inside the handlers above, are routed
            // through b.
            b(e3);
        }
    }

    @Override
    public final void d(p1.b tracker, boolean flag) {
        Boolean flagValue = Boolean.valueOf(flag);
        Map map = (Map) tracker.b_2;
        BasePendingResult result = this.pendingResult;
        // The result goes into the tracker's map with its flag before the callback is attached.
        map.put(result, flagValue);
        result.U(new PendingResultCallback(tracker, result));
    }
}
