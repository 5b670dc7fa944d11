/*
 * View model for P7M signing built on BaseSignatureViewModel, which receives all four
 * repositories. startSigningProcess raises loading and then runs the signing body in the view
 * model's scope with the chosen signature type and the context. Cancellation is reported through
 * signingInProgressLiveData.
 */
package com.syvoto.mobile.igsmart.viewModel.signature;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.syvoto.mobile.igsmart.generics.repo.AuthRepository;
import com.syvoto.mobile.igsmart.generics.repo.FileRepo;
import com.syvoto.mobile.igsmart.license.LicenseRepository;
import com.syvoto.mobile.igsmart.model.SignatureType;
import com.syvoto.mobile.igsmart.networking.NetworkingRepository;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class P7MSignatureViewModel extends BaseSignatureViewModel {

	/**
	 * Starts false so observers get a value at once.
	 */
	public final MutableLiveData<Boolean> signingInProgressLiveData = new MutableLiveData<>(false);

	public P7MSignatureViewModel(Application application, LicenseRepository licenseRepository, AuthRepository authRepository, NetworkingRepository networkingRepository, FileRepo fileRepo) {
		super(application, licenseRepository, authRepository, networkingRepository, fileRepo);
	}

	public final void startSigningProcess(Context context, SignatureType signatureType) {
		setLoading(true);
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> { P7MSignatureViewModelStartSigningProcessBlockKt.startSigningProcessBlock(this, signatureType, context); return Unit.INSTANCE; });
	}

	@Override
	public final void onCancel() {
		// postValue may be called from any thread; observers see the value later on the main
		// thread.
		this.signingInProgressLiveData.postValue(true);
	}
}
