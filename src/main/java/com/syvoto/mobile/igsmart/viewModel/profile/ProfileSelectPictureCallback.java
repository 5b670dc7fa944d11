/*
 * Routes the photo picker's result into ProfileViewModel. A PictureSuccess launches a coroutine in
 * the view model's scope that hands the result and the activity to a suspending success handler. A
 * PictureError is logged as pretty-printed JSON, published as the view model's error, and ends
 * loading. Any other result, including null, only ends loading.
 */
package com.syvoto.mobile.igsmart.viewModel.profile;

import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvoto.mobile.igsmart.model.ErrorModel;
import com.syvoto.mobile.igsmart.view.BaseActivity;
import com.syvoto.mobile.igsmart.view.photo.PhotoPickerBase;
import com.syvoto.mobile.igsmart.view.photo.PictureError;
import com.syvoto.mobile.igsmart.view.photo.PictureSuccess;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ProfileSelectPictureCallback implements ActivityResultCallback<PhotoPickerBase> {
    public final ProfileViewModel viewModel;
    public final BaseActivity view;

    public ProfileSelectPictureCallback(ProfileViewModel profileViewModel, BaseActivity baseActivity) {
        this.viewModel = profileViewModel;
        this.view = baseActivity;
    }

    @Override
    public final void onActivityResult(PhotoPickerBase photoPickerBase) {
        ProfileViewModel profileViewModel = this.viewModel;
        BaseActivity baseActivity = this.view;
        if (photoPickerBase instanceof PictureSuccess) {
            // No dispatcher is added, so the coroutine runs on the scope's own dispatcher; the
            // lambda passes its continuation on because the handler suspends.
            BuildersKt.launch(ViewModelKt.getViewModelScope(profileViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> OnActivityResultBodyKt.onActivityResultBody(profileViewModel, photoPickerBase, baseActivity, c));
        } else if (photoPickerBase instanceof PictureError) {
            PictureError pictureError = (PictureError) photoPickerBase;
            // Pretty printing only shapes the log text; the ErrorModel itself is passed to
            // setError unchanged.
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            ErrorModel errorModel = pictureError.getError();
            Log.e("ProfileViewModel", "registerSelectPictureActivity: ".concat(gson.toJson(errorModel)));
            profileViewModel.setError(errorModel);
            profileViewModel.setLoading(false);
        } else {
            profileViewModel.setLoading(false);
        }
    }
}
