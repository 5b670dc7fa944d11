/*
 * Holds the state of a picture-selection screen and starts its work. selectImageFromGallery asks
 * the externally assigned pictureLauncher for any image MIME type. computePicture runs its body on
 * the IO dispatcher in the view model's scope, handing it the context and a callback that takes a
 * Uri. Picture name, file and tag start as non-null placeholders until a picture is chosen, and
 * crop and picture rectangles are published through LiveData.
 */
package com.syvoto.mobile.igsmart.viewModel.photo;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import com.syvoto.mobile.igsmart.generics.repo.FileRepo;
import com.syvoto.mobile.igsmart.model.ErrorModel;
import com.syvoto.mobile.igsmart.view.BaseActivity;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class SelectPictureViewModel extends IgSmartBaseViewModel {
	public final FileRepo fileRepo;

	/**
	 * Never assigned in this class; while it is null, selectImageFromGallery shows an error
	 * instead of opening the picker.
	 */
	public ActivityResultLauncher<String> pictureLauncher;

	public String pictureName;
	public File pictureFile;
	public String pictureTag;
	public boolean pictureSelected;

	public final MutableLiveData<Bitmap> pictureLiveData;
	/**
	 * These two have no initial value, so observers receive nothing until a rectangle is posted.
	 */
	public final MutableLiveData<RectF> cropRectLiveData = new MutableLiveData<>();
	public final MutableLiveData<RectF> pictureRectLiveData = new MutableLiveData<>();
	public final MutableLiveData errorLiveData;
	public final MutableLiveData loadingLiveData;

	public SelectPictureViewModel(Application application, FileRepo fileRepo) {
		super(application);
		this.fileRepo = fileRepo;
		this.pictureName = "";
		// Non-null placeholder until a picture is chosen.
		this.pictureFile = new File("");
		this.pictureTag = "";

		this.pictureLiveData = new MutableLiveData<>();
		this.errorLiveData = new MutableLiveData();
		this.loadingLiveData = new MutableLiveData();
	}

	public final void selectImageFromGallery(BaseActivity view) {
		Unit unit;
		ActivityResultLauncher<String> launcher = this.pictureLauncher;
		if (launcher != null) {
			launcher.launch("image/*");
			unit = Unit.INSTANCE;
		} else {
			unit = null;
		}
		if (unit == null) {
			// The generic error's dialog button carries an action built from this view model and
			// the activity.
			setError(new ErrorModel().asGeneric().onDialogButtonPressed(new SelectPictureViewModelSelectImageFromGalleryAction(this, view)));
		}
	}

	/**
	 * The callback is passed unchanged to the body, which runs on the IO dispatcher.
	 */
	public final void computePicture(Context context, Function1<Uri, Unit> callback) {
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> { SelectPictureViewModelComputePictureKt.computePictureBody(this, context, callback); return Unit.INSTANCE; });
	}
}
