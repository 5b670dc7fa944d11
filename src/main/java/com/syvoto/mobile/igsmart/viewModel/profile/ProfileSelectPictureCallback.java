package com.syvoto.mobile.igsmart.viewModel.profile;

import android.util.Log;

import androidx.lifecycle.j_2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvoto.mobile.igsmart.model.ErrorModel;
import com.syvoto.mobile.igsmart.view.BaseActivity;
import com.syvoto.mobile.igsmart.view.photo.PhotoPickerBase;
import com.syvoto.mobile.igsmart.view.photo.PictureError;
import com.syvoto.mobile.igsmart.view.photo.PictureSuccess;

import kotlinx.coroutines.B_2;

public final class ProfileSelectPictureCallback implements c.a_2 {
    public final ProfileViewModel viewModel;
    public final BaseActivity view;

    public ProfileSelectPictureCallback(ProfileViewModel profileViewModel, BaseActivity baseActivity) {
        this.viewModel = profileViewModel;
        this.view = baseActivity;
    }

    /**
     * Only the error and fallback branches clear the loading flag; on success it is left as it is
     * here.
     */
    @Override
    public final void a(Object obj) {
        PhotoPickerBase photoPickerBase = (PhotoPickerBase) obj;
        ProfileViewModel profileViewModel = this.viewModel;
        BaseActivity baseActivity = this.view;
        // instanceof is false for null, so a null result takes the last branch and only clears
        // loading.
        if (photoPickerBase instanceof PictureSuccess) {
            B_2.u(j_2.k(profileViewModel), null, null, new ProfileViewModel$registerSelectPictureActivity$1$onActivityResult$1(profileViewModel, photoPickerBase, baseActivity, null), 3);
        } else if (photoPickerBase instanceof PictureError) {
            PictureError pictureError = (PictureError) photoPickerBase;
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            ErrorModel errorModel = pictureError.error;
            // The error is logged as pretty-printed JSON before it is published.
            Log.e("ProfileViewModel", "registerSelectPictureActivity: ".concat(gson.toJson(errorModel)));
            profileViewModel.setError(errorModel);
            profileViewModel.setLoading(false);
        } else {
            profileViewModel.setLoading(false);
        }
    }
}
