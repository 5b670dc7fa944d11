package com.syvoto.mobile.igsmart.viewModel.signature;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.F_2;

import com.syvoto.mobile.igsmart.generics.repo.AuthRepository;
import com.syvoto.mobile.igsmart.generics.repo.FileRepo;
import com.syvoto.mobile.igsmart.license.LicenseRepository;
import com.syvoto.mobile.igsmart.model.SignatureType;
import com.syvoto.mobile.igsmart.networking.NetworkingRepository;

import kotlinx.coroutines.B_2;

/**
 * P7M signing view model; every repository goes straight to BaseSignatureViewModel.
 */
public final class P7MSignatureViewModel extends BaseSignatureViewModel {

	/**
	 * Starts false; onCancel posts to it.
	 */
	public final F_2 signingInProgressLiveData = new F_2(false);

	public P7MSignatureViewModel(Application application, LicenseRepository licenseRepository, AuthRepository authRepository, NetworkingRepository networkingRepository, FileRepo fileRepo) {
		super(application, licenseRepository, authRepository, networkingRepository, fileRepo);
	}

	/**
	 * Loading is raised before the coroutine starts.
	 */
	public final void startSigningProcess(Context context, SignatureType signatureType) {
		setLoading(true);
		B_2.u(androidx.lifecycle.j_2.k(this), null, null, new P7MSignatureViewModel$startSigningProcess$1(this, signatureType, context, null), 3);
	}

	@Override
	public final void onCancel() {
		this.signingInProgressLiveData.postValue(true);
	}
}
