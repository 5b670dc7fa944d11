package com.syvoto.mobile.igsmart.viewModel.photo;

import C5.j_2;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.F_2;

import c.e_2;

import com.syvoto.mobile.igsmart.generics.repo.FileRepo;
import com.syvoto.mobile.igsmart.model.ErrorModel;
import com.syvoto.mobile.igsmart.view.BaseActivity;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;

import java.io.File;

import kotlinx.coroutines.B_2;
import kotlinx.coroutines.J_2;

/**
 * Holds the chosen picture's name, file and tag, and the launcher used to open the gallery.
 */
public final class SelectPictureViewModel extends IgSmartBaseViewModel {
	public final FileRepo fileRepo;

	public e_2 pictureLauncher;

	public String pictureName;
	public File pictureFile;
	public String pictureTag;
	public boolean pictureSelected;

	public final F_2 pictureLiveData;
	public final F_2 errorLiveData;
	public final F_2 loadingLiveData;

	public SelectPictureViewModel(Application application, FileRepo fileRepo) {
		super(application);
		this.fileRepo = fileRepo;
		this.pictureName = "";
		// Non-null placeholders until a picture is chosen.
		this.pictureFile = new File("");
		this.pictureTag = "";

		this.pictureLiveData = new F_2();
		this.errorLiveData = new F_2();
		this.loadingLiveData = new F_2();
	}

	public final void selectImageFromGallery(BaseActivity view) {
		j_2 unit;
		e_2 launcher = this.pictureLauncher;
		// pictureLauncher must be assigned before this is called; otherwise a generic error dialog
		// is raised instead.
		if (launcher != null) {
			launcher.D("image/*");
			unit = j_2.a;
		} else {
			unit = null;
		}
		if (unit == null) {
			setError(new ErrorModel().asGeneric().onDialogButtonPressed(new SelectPictureViewModel$selectImageFromGallery$1$1(this, view)));
		}
	}

	/**
	 * The callback is handed to the coroutine; nothing is returned here.
	 */
	public final void computePicture(Context context, M5.c_2 callback) {
		B_2.u(androidx.lifecycle.j_2.k(this), J_2.b, null, new SelectPictureViewModel$computePicture$1(this, context, callback, null), 2);
	}
}
