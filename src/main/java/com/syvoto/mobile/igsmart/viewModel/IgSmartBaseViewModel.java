/*
 * Base view model that publishes loading and error state and offers token and session helpers.
 * Writers go through setLoading and setError, while observers read the read-only loading and error
 * views of the same state. Token refresh comes in two forms: refreshTokenAsync launches on the IO
 * dispatcher and returns at once, while refreshTokenSync checks its inputs and then blocks the
 * caller until the result is known. The static helpers read auth data by blocking, and log out and
 * restart the app at SplashActivity.
 */
package com.syvoto.mobile.igsmart.viewModel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelKt;

import com.syvoto.mobile.igsmart.db.repo.UserRepository;
import com.syvoto.mobile.igsmart.license.LicenseRepository;
import com.syvoto.mobile.igsmart.model.AuthData;
import com.syvoto.mobile.igsmart.model.ErrorModel;
import com.syvoto.mobile.igsmart.model.LicenseModel;
import com.syvoto.mobile.igsmart.networking.NetworkManager;
import com.syvoto.mobile.igsmart.view.BaseActivity;
import com.syvoto.mobile.igsmart.view.SplashActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public class IgSmartBaseViewModel extends AndroidViewModel {

    public ViewModelCallback callback;

    public final MutableStateFlow<Boolean> loadingState = StateFlowKt.MutableStateFlow(false);
    public final StateFlow<Boolean> loading = FlowKt.asStateFlow(loadingState);
    /**
     * The error starts as null, so observers must read null as no error being set.
     */
    public final MutableStateFlow<ErrorModel> errorState = StateFlowKt.MutableStateFlow(null);
    public final StateFlow<ErrorModel> error = FlowKt.asStateFlow(errorState);

    public IgSmartBaseViewModel(Application application) {
        super(application);
    }

    /**
     * runBlocking holds the calling thread until the suspending getAuthData finishes, so a call
     * from the main thread stalls the UI for that time.
     */
    public static AuthData getAuthData(Context context) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> IgSmartBaseViewModelGetAuthDataKt.getAuthData(context, continuation));
    }

    /**
     * With z true the user is first logged out synchronously with the stored license; the flags
     * clear the whole task so SplashActivity starts as the only activity, and NEW_TASK also lets a
     * non-activity context start it.
     */
    public static void logoutAndRestart(Context context, boolean z) {
        if (z) {
            UserRepository.INSTANCE.logoutUserSync(context, LicenseRepository.INSTANCE.readLicense(context));
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public final void dispatchSafelyOnBackPressed(BaseActivity baseActivity) {
        // The job runs in viewModelScope, so it is cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> IgSmartBaseViewModelDispatchSafelyOnBackPressedKt.dispatchSafelyOnBackPressed(baseActivity, continuation));
    }

    public final void setLoading(boolean z) {
        MutableStateFlow<Boolean> state;
        Boolean value;
        // Retries until compareAndSet accepts the value just read together with the new one. A
        // write from elsewhere between the read and compareAndSet therefore cannot be lost.
        do {
            state = this.loadingState;
            value = state.getValue();
        } while (!state.compareAndSet(value, Boolean.valueOf(z)));
    }

    public final void refreshTokenAsync(Context context) {
        // The lambda returns Unit, so whatever refreshTokenAsync produces is dropped.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> { IgSmartBaseViewModelRefreshTokenAsyncKt.refreshTokenAsync(this, context); return Unit.INSTANCE; });
    }

    public final NetworkManager.RefreshTokenResult refreshTokenSync(Context context) throws InterruptedException {
        LicenseRepository licenseRepository = LicenseRepository.INSTANCE;
        LicenseModel readLicense = licenseRepository.readLicense(context);
        NetworkManager networkManager = NetworkManager.INSTANCE;
        AuthData authData = (AuthData) networkManager.getGetAuthData().invoke();
        String refreshToken = authData != null ? authData.getRefreshToken() : null;
        String authCodeVerifier = authData != null ? authData.getAuthCodeVerifier() : null;
        UserRepository userRepository = UserRepository.INSTANCE;
        String userId = userRepository.getUserId(context);
        // A missing or empty refresh token, code verifier or user id ends the refresh as FAILED
        // before any blocking call is made.
        if (refreshToken == null || refreshToken.length() == 0 || authCodeVerifier == null || authCodeVerifier.length() == 0 || userId == null || userId.length() == 0) {
            return NetworkManager.RefreshTokenResult.FAILED;
        }
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> IgSmartBaseViewModelRefreshTokenResultKt.refreshTokenResult(this, context, userId, authCodeVerifier, refreshToken, readLicense, continuation));
    }

    public final void setError(ErrorModel errorModel) {
        MutableStateFlow<ErrorModel> state;
        ErrorModel value;
        // Same read-then-compareAndSet retry as setLoading, so a concurrent write to the error
        // cannot be lost.
        do {
            state = this.errorState;
            value = state.getValue();
        } while (!state.compareAndSet(value, errorModel));
    }
}
