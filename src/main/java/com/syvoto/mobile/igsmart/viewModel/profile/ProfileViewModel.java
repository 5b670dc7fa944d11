package com.syvoto.mobile.igsmart.viewModel.profile;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.F_2;
import androidx.lifecycle.j_2;

import c.e_2;

import com.syvoto.mobile.igsmart.db.repo.UserRepository;
import com.syvoto.mobile.igsmart.license.LicenseRepository;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;

import kotlinx.coroutines.B_2;
import kotlinx.coroutines.J_2;
import kotlinx.coroutines.flow.H_2;
import kotlinx.coroutines.flow.V_2;
import kotlinx.coroutines.flow.i_2;

/**
 * Profile screen state: user data, name and email, logout and profile picture actions.
 */
public final class ProfileViewModel extends IgSmartBaseViewModel {
	public final UserRepository userRepository;
	public final LicenseRepository licenseRepository;

	public final V_2 userStateFlow;
	public final H_2 userFlow;
	public e_2 pictureLauncher;

	public final F_2 nameLiveData;
	public final F_2 emailLiveData;
	public final F_2 loggedOutLiveData;

	public ProfileViewModel(Application application, UserRepository userRepository, LicenseRepository licenseRepository) {
		super(application);
		this.userRepository = userRepository;
		this.licenseRepository = licenseRepository;

		this.nameLiveData = new F_2("");
		this.emailLiveData = new F_2("");
		this.loggedOutLiveData = new F_2(false);

		// Starts at null, so collectors of userFlow must handle a missing user.
		this.userStateFlow = i_2.c(null);
		this.userFlow = new H_2(this.userStateFlow);
	}

	/**
	 * Loading is raised before the launch so the indicator shows at once; onUserLoggedOut goes to
	 * the coroutine.
	 */
	public final void logout(Context context, M5.a_2 onUserLoggedOut) {
		setLoading(true);
		B_2.u(j_2.k(this), null, null, new ProfileViewModel$logout$1(this, context, onUserLoggedOut, null), 3);
	}

	public final void retrieveUserData(Context context, boolean doFetch) {
		B_2.u(j_2.k(this), J_2.b, null, new ProfileViewModel$retrieveUserData$1(doFetch, this, context, null), 2);
	}

	/**
	 * The loading flag raised here is cleared by ProfileSelectPictureCallback when the pick fails
	 * or returns no picture.
	 */
	public final void launchSelectPictureActivity(Context context) {
		setLoading(true);
		B_2.u(j_2.k(this), null, null, new ProfileViewModel$launchSelectPictureActivity$1(this, context, null), 3);
	}

	public final void removeProfilePicture(Context context) {
		setLoading(true);
		B_2.u(j_2.k(this), null, null, new ProfileViewModel$removeProfilePicture$1(this, context, null), 3);
	}
}
