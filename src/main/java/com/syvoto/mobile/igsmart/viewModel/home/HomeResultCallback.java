/*
 * Routes an activity result to one of two view-model actions chosen by kind. Kind 0 treats the
 * result as a picked document Uri and launches the HomeViewModel's register action in the view
 * model's scope. Any other kind treats it as a photo picker outcome for a SignatureMaskViewModel,
 * updating loading and error state or launching an IO job that adds a signature mask. viewModel,
 * view and target are passed on unchanged, so their runtime types must suit the branch.
 */
package com.syvoto.mobile.igsmart.viewModel.home;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;

import com.syvoto.mobile.igsmart.view.BaseActivity;
import com.syvoto.mobile.igsmart.view.photo.PhotoPickerBase;
import com.syvoto.mobile.igsmart.view.photo.PictureError;
import com.syvoto.mobile.igsmart.view.photo.PictureSuccess;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;

import kotlin.Function;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class HomeResultCallback<O> implements ActivityResultCallback<O> {

    public final int kind;
    public final IgSmartBaseViewModel viewModel;
    public final BaseActivity view;
    public final Function target;

    /**
     * The casts in onActivityResult throw ClassCastException if kind disagrees with the view model
     * or target type: kind 0 needs a HomeViewModel with a Function2, and any other kind a
     * SignatureMaskViewModel with a Function1.
     */
    public HomeResultCallback(IgSmartBaseViewModel igSmartBaseViewModel, BaseActivity baseActivity, Function functionBase, int i) {
        this.kind = i;
        this.viewModel = igSmartBaseViewModel;
        this.view = baseActivity;
        this.target = functionBase;
    }

    @Override
    public final void onActivityResult(O result) {
        switch (this.kind) {
            case 0:
                // kind 0 needs a HomeViewModel, a Uri result and a Function2 target. A null
                // Uri is passed on as is.
                BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new RegisterDocumentFilePickerAction((HomeViewModel) this.viewModel, (Uri) result, this.view, (Function2) this.target).invoke(continuation));
                return;
            default:
                PhotoPickerBase it = (PhotoPickerBase) result;
                if (it instanceof PictureSuccess) {
                    ((SignatureMaskViewModel) this.viewModel).setLoading(true);
                    // Loading is set before the job starts, so observers see it as true while the
                    // mask is added on the IO dispatcher.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> SignatureMaskViewModelAddNewSignatureMaskKt.addNewSignatureMask((SignatureMaskViewModel) this.viewModel, (Function1) this.target, this.view, ((PictureSuccess) it).getBitmapFileUri(), continuation));
                    return;
                }
                // An outcome that is neither success nor error only clears loading.
                if (!(it instanceof PictureError)) {
                    ((SignatureMaskViewModel) this.viewModel).setLoading(false);
                    return;
                } else {
                    ((SignatureMaskViewModel) this.viewModel).setError(((PictureError) it).getError());
                    ((SignatureMaskViewModel) this.viewModel).setLoading(false);
                    return;
                }
        }
    }
}
