package com.syvoto.mobile.igsmart.viewModel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.j_2;

import com.syvoto.mobile.igsmart.db.repo.UserRepository;
import com.syvoto.mobile.igsmart.license.LicenseRepository;
import com.syvoto.mobile.igsmart.model.AuthData;
import com.syvoto.mobile.igsmart.model.ErrorModel;
import com.syvoto.mobile.igsmart.model.LicenseModel;
import com.syvoto.mobile.igsmart.networking.NetworkManager;
import com.syvoto.mobile.igsmart.view.BaseActivity;
import com.syvoto.mobile.igsmart.view.SplashActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.B_2;
import kotlinx.coroutines.J_2;
import kotlinx.coroutines.flow.H_2;
import kotlinx.coroutines.flow.V_2;
import kotlinx.coroutines.flow.i_2;

public class IgSmartBaseViewModel extends AndroidViewModel {

    public ViewModelCallback callback;

    public final V_2 loadingState = i_2.c(false);
    public final H_2 loading = new H_2(loadingState);
    public final V_2 errorState = i_2.c(null);
    public final H_2 error = new H_2(errorState);

    public IgSmartBaseViewModel(Application application) {
        super(application);
    }

    /**
     * Returns whatever block produces, cast to AuthData. A null result stays null.
     */
    public static AuthData getAuthData(Context context) {
        final IgSmartBaseViewModel$getAuthData$1 block = new IgSmartBaseViewModel$getAuthData$1(context, null);
        return (AuthData) B_2.z(EmptyCoroutineContext.INSTANCE, block);
    }

    /**
     * With z false, nothing is logged out; the user is only sent to SplashActivity. The license is
     * read before logout and passed along.
     */
    public static void logoutAndRestart(Context context, boolean z) {
        if (z) {
            UserRepository.INSTANCE.logoutUserSync(context, LicenseRepository.INSTANCE.readLicense(context));
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(268468224);
        context.startActivity(intent);
    }

    public final void dispatchSafelyOnBackPressed(BaseActivity baseActivity) {
        B_2.u(j_2.k(this), null, null, new IgSmartBaseViewModel$dispatchSafelyOnBackPressed$1(baseActivity, null), 3);
    }

    public final void setLoading(boolean z) {
        V_2 state;
        Object value;
        // Retries until k accepts the value just read together with the new one. A write from
        // elsewhere between the read and k therefore cannot be lost.
        do {
            state = this.loadingState;
            value = state.getValue();
        } while (!state.k(value, Boolean.valueOf(z)));
    }

    /**
     * The result of the refresh is not returned to the caller.
     */
    public final void refreshTokenAsync(Context context) {
        B_2.u(j_2.k(this), J_2.b, null, new IgSmartBaseViewModel$refreshTokenAsync$1(this, context, null), 2);
    }

    public final NetworkManager.RefreshTokenResult refreshTokenSync(Context context) {
        LicenseRepository licenseRepository = LicenseRepository.INSTANCE;
        // The license is read even when the checks below end in FAILED.
        LicenseModel readLicense = licenseRepository.readLicense(context);
        NetworkManager networkManager = NetworkManager.INSTANCE;
        AuthData authData = (AuthData) networkManager.getGetAuthData().invoke();
        String refreshToken = authData != null ? authData.getRefreshToken() : null;
        String authCodeVerifier = authData != null ? authData.getAuthCodeVerifier() : null;
        UserRepository userRepository = UserRepository.INSTANCE;
        String userId = userRepository.getUserId(context);
        // Any null or empty refresh token, code verifier or user id ends in FAILED with no request
        // made.
        if (refreshToken == null || refreshToken.length() == 0 || authCodeVerifier == null || authCodeVerifier.length() == 0 || userId == null || userId.length() == 0) {
            return NetworkManager.RefreshTokenResult.FAILED;
        }
        final IgSmartBaseViewModel$refreshTokenSync$refreshTokenResult$1 block = new IgSmartBaseViewModel$refreshTokenSync$refreshTokenResult$1(context, userId, authCodeVerifier, this, refreshToken, readLicense, null);
        return (NetworkManager.RefreshTokenResult) B_2.z(EmptyCoroutineContext.INSTANCE, block);
    }

    public final void setError(ErrorModel errorModel) {
        V_2 state;
        Object value;
        // Same retry loop as setLoading. A null errorModel is stored like any other value.
        do {
            state = this.errorState;
            value = state.getValue();
        } while (!state.k(value, errorModel));
    }
}
