package com.syvoto.mobile.igsmart.viewModel.home;

import android.net.Uri;

import androidx.lifecycle.j_2;

import com.syvoto.mobile.igsmart.view.BaseActivity;
import com.syvoto.mobile.igsmart.view.photo.PhotoPickerBase;
import com.syvoto.mobile.igsmart.view.photo.PictureError;
import com.syvoto.mobile.igsmart.view.photo.PictureSuccess;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;

import core.FunctionBase;
import functions.Callback;
import functions.SuspendFunction2;
import kotlinx.coroutines.B_2;
import kotlinx.coroutines.J_2;
import result.ResultCallback;

/**
 * kind picks both the handler and how viewModel, target and the result are cast. A mismatch throws
 * ClassCastException.
 */
public final class HomeResultCallback implements ResultCallback {

    public final int kind;
    public final IgSmartBaseViewModel viewModel;
    public final BaseActivity view;
    public final FunctionBase target;

    public HomeResultCallback(IgSmartBaseViewModel igSmartBaseViewModel, BaseActivity baseActivity, FunctionBase functionBase, int i) {
        this.kind = i;
        this.viewModel = igSmartBaseViewModel;
        this.view = baseActivity;
        this.target = functionBase;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.kind) {
            case 0:
                // kind 0 needs a HomeViewModel, a Uri result and a SuspendFunction2 target. A null
                // Uri is passed on as is.
                B_2.u(j_2.k((HomeViewModel) this.viewModel), null, null, new HomeViewModel$registerDocumentFilePicker$1$onActivityResult$1((HomeViewModel) this.viewModel, (Uri) result, this.view, (SuspendFunction2) this.target, null), 3);
                return;
            default:
                // Every other kind needs a SignatureMaskViewModel, a PhotoPickerBase result and a
                // Callback target.
                PhotoPickerBase it = (PhotoPickerBase) result;
                if (it instanceof PictureSuccess) {
                    ((SignatureMaskViewModel) this.viewModel).setLoading(true);
                    B_2.u(j_2.k((SignatureMaskViewModel) this.viewModel), J_2.b, null, new SignatureMaskViewModel$addNewSignatureMask$1((Callback) this.target, (SignatureMaskViewModel) this.viewModel, this.view, ((PictureSuccess) it).bitmapFileUri, null), 2);
                    return;
                }
                // A result that is neither success nor error, including null, only clears loading
                // and sets no error.
                if (!(it instanceof PictureError)) {
                    ((SignatureMaskViewModel) this.viewModel).setLoading(false);
                    return;
                } else {
                    ((SignatureMaskViewModel) this.viewModel).setError(((PictureError) it).error);
                    ((SignatureMaskViewModel) this.viewModel).setLoading(false);
                    return;
                }
        }
    }
}
