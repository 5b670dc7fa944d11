/*
 * Sign-in client whose callbacks lead back into the client manager. b sends a cause to the
 * matching ClientConnection, e passes connection failures to the callback holder, and c hands this
 * client to the sign-in stub. callbackHolder and signInStub must be set before these callbacks
 * run.
 */
package app.gms.client;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g_2;

import java.util.Set;

import k.M0_2;

public final class SignInClient extends p2.b implements f, g_2 {
    public static final J1.b defaultSignInOptions = o2.b.a;
    public ClientCallbackHolder callbackHolder;
    public final Context context;
    public final Handler handler;
    public final M0_2 clientSettings;
    public final J1.b signInOptions;
    public final Set scopes;
    public p2.a_2 signInStub;

    public SignInClient(Context context, Handler handler, M0_2 clientSettings) {
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 2);
        this.context = context;
        this.handler = handler;
        this.clientSettings = clientSettings;
        this.scopes = (Set) clientSettings.b;
        // Sign-in options are always the shared default; only the scopes come from the settings.
        this.signInOptions = defaultSignInOptions;
    }

    @Override
    public final void b(int cause) {
        ClientCallbackHolder clientCallbackHolder = this.callbackHolder;
        ClientManager clientManager = (ClientManager) clientCallbackHolder.f;
        ClientConnection clientConnection = (ClientConnection) clientManager.j.get((ClientKey) clientCallbackHolder.c);
        // A connection missing from the manager's map is ignored. When its k flag is set, the
        // connection fails with ConnectionResult 17 instead of receiving the cause.
        if (clientConnection != null) {
            if (clientConnection.k) {
                clientConnection.p(new ConnectionResult(17));
            } else {
                clientConnection.b(cause);
            }
        }
    }

    @Override
    public final void c() {
        this.signInStub.C(this);
    }

    @Override
    public final void e(ConnectionResult connectionResult) {
        this.callbackHolder.d(connectionResult);
    }
}
