package com.syvoto.mobile.igsmart.viewModel.photo;

import C5.j_2;

import android.net.Uri;

import com.syvoto.mobile.igsmart.model.ErrorModel;
import com.syvoto.mobile.igsmart.view.BaseActivity;

import java.io.File;

import kotlinx.coroutines.B_2;
import kotlinx.coroutines.J_2;

public final class PhotoActivityResultCallback implements c.a_2 {
    public final SelectPictureViewModel viewModel;
    public final BaseActivity view;

    public PhotoActivityResultCallback(SelectPictureViewModel selectPictureViewModel, BaseActivity baseActivity) {
        this.viewModel = selectPictureViewModel;
        this.view = baseActivity;
    }

    /**
     * Result of the picture picker; a null Uri means nothing was chosen.
     */
    @Override
    public final void a(Object obj) {
        j_2 unit;
        Uri it = (Uri) obj;
        SelectPictureViewModel selectPictureViewModel = this.viewModel;
        BaseActivity baseActivity = this.view;
        if (it != null) {
            File openFileFromUri = selectPictureViewModel.fileRepo.openFileFromUri(baseActivity, it);
            // Reset so that a file that cannot be opened is told apart from one that opened.
            unit = null;
            if (openFileFromUri != null) {
                B_2.u(androidx.lifecycle.j_2.k(selectPictureViewModel), J_2.b, null, new SelectPictureViewModel$onPictureChosen$1(selectPictureViewModel, openFileFromUri, null), 2);
                unit = j_2.a;
            }
            if (unit == null) {
                selectPictureViewModel.setError(new ErrorModel().asGeneric().onDialogButtonPressed(new SelectPictureViewModel$registerForProfilePictureResult$1$onActivityResult$1$2$1(selectPictureViewModel, baseActivity)));
            }
            // Forced non-null whenever a Uri arrived, so an open failure shows the error dialog
            // but never also leaves the screen.
            unit = j_2.a;
        } else {
            unit = null;
        }
        // No picture was chosen: leave the screen.
        if (unit == null) {
            selectPictureViewModel.dispatchOnBackPressed(baseActivity);
        }
    }
}
