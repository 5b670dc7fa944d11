/*
 * Handles the result of the picture-picking activity for a SelectPictureViewModel. A non-null Uri
 * is turned into a File through the view model's FileRepo. If that works, the chosen-picture logic
 * runs on the IO dispatcher in the view model's scope; otherwise a generic error dialog is shown
 * whose button carries a SelectPictureViewModelRegisterForProfilePictureResultAction. A null Uri
 * triggers the view model's back navigation instead.
 */
package com.syvoto.mobile.igsmart.viewModel.photo;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;

import com.syvoto.mobile.igsmart.model.ErrorModel;
import com.syvoto.mobile.igsmart.view.BaseActivity;

import java.io.File;

import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PhotoActivityResultCallback implements ActivityResultCallback<Uri> {
    public final SelectPictureViewModel viewModel;
    public final BaseActivity view;

    public PhotoActivityResultCallback(SelectPictureViewModel selectPictureViewModel, BaseActivity baseActivity) {
        this.viewModel = selectPictureViewModel;
        this.view = baseActivity;
    }

    @Override
    public final void onActivityResult(Uri it) {
        Unit unit;
        SelectPictureViewModel selectPictureViewModel = this.viewModel;
        BaseActivity baseActivity = this.view;
        if (it != null) {
            // The activity serves as the context for reading the Uri; a null result means no file
            // could be made and leads to the error dialog below.
            File openFileFromUri = selectPictureViewModel.fileRepo.openFileFromUri(baseActivity, it);
            unit = null;
            if (openFileFromUri != null) {
                BuildersKt.launch(ViewModelKt.getViewModelScope(selectPictureViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> { SelectPictureViewModelOnPictureChosenKt.onPictureChosenBody(selectPictureViewModel, openFileFromUri); return Unit.INSTANCE; });
                unit = Unit.INSTANCE;
            }
            if (unit == null) {
                selectPictureViewModel.setError(new ErrorModel().asGeneric().onDialogButtonPressed(new SelectPictureViewModelRegisterForProfilePictureResultAction(selectPictureViewModel, baseActivity)));
            }
            // Reached for every non-null Uri, whether the file was opened or not, so the back
            // navigation below runs only for a null Uri.
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        // No picture was chosen: leave the screen.
        if (unit == null) {
            selectPictureViewModel.dispatchSafelyOnBackPressed(baseActivity);
        }
    }
}
