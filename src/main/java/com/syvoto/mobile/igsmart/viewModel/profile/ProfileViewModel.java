/*
 * Backs the profile screen: user name, e-mail and a logged-out flag live in LiveData, and the
 * profile Bitmap lives in a state flow. Each public method launches a coroutine in the view
 * model's scope that delegates to a separate body function. logout, picture selection and picture
 * removal set loading to true before launching. retrieveUserData does not set loading and runs on
 * the IO dispatcher.
 */
package com.syvoto.mobile.igsmart.viewModel.profile;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.syvoto.mobile.igsmart.db.repo.UserRepository;
import com.syvoto.mobile.igsmart.license.LicenseRepository;
import com.syvoto.mobile.igsmart.view.photo.SelectPictureContract;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ProfileViewModel extends IgSmartBaseViewModel {
	public final UserRepository userRepository;
	public final LicenseRepository licenseRepository;

	/**
	 * Starts as null, meaning no picture yet; writers use this mutable flow, observers the
	 * read-only userFlow.
	 */
	public final MutableStateFlow<Bitmap> userStateFlow;
	/**
	 * Read-only view of userStateFlow, so observers cannot change the picture.
	 */
	public final StateFlow<Bitmap> userFlow;
	/**
	 * Not assigned in this class; its input type comes from SelectPictureContract.
	 */
	public ActivityResultLauncher<SelectPictureContract.Input> pictureLauncher;

	public final MutableLiveData<String> nameLiveData;
	public final MutableLiveData<String> emailLiveData;
	public final MutableLiveData<Boolean> loggedOutLiveData;

	public ProfileViewModel(Application application, UserRepository userRepository, LicenseRepository licenseRepository) {
		super(application);
		this.userRepository = userRepository;
		this.licenseRepository = licenseRepository;

		// Name and e-mail start as empty strings and logged-out as false, so observers get a value
		// at once.
		this.nameLiveData = new MutableLiveData<>("");
		this.emailLiveData = new MutableLiveData<>("");
		this.loggedOutLiveData = new MutableLiveData<>(false);

		this.userStateFlow = StateFlowKt.MutableStateFlow(null);
		this.userFlow = FlowKt.asStateFlow(this.userStateFlow);
	}

	public final void logout(Context context, Function0<Unit> onUserLoggedOut) {
		setLoading(true);
		// The caller's onUserLoggedOut is handed to the body together with the context; no
		// dispatcher is added.
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> { LogoutBodyKt.logoutBody(this, context, onUserLoggedOut); return Unit.INSTANCE; });
	}

	/**
	 * doFetch is passed unchanged to the suspending body; unlike the other methods this one leaves
	 * the loading flag alone.
	 */
	public final void retrieveUserData(Context context, boolean doFetch) {
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> RetrieveUserDataBodyKt.retrieveUserDataBody(this, doFetch, context, c));
	}

	public final void launchSelectPictureActivity(Context context) {
		setLoading(true);
		// Loading is raised before the coroutine starts, so the screen reacts even before the body
		// runs.
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> { LaunchSelectPictureActivityBodyKt.launchSelectPictureActivityBody(this, context); return Unit.INSTANCE; });
	}

	public final void removeProfilePicture(Context context) {
		setLoading(true);
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> RemoveProfilePictureBodyKt.removeProfilePictureBody(this, context, c));
	}
}
