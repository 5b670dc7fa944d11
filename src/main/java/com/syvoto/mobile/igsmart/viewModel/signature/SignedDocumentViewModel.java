package com.syvoto.mobile.igsmart.viewModel.signature;

import android.app.Application;
import android.content.Context;

import com.syvoto.mobile.igsmart.db.repo.DocumentRepository;
import com.syvoto.mobile.igsmart.db.repo.UserRepository;
import com.syvoto.mobile.igsmart.model.SignatureResultModel;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;

import kotlinx.coroutines.B_2;

/**
 * Saves signing results using the user and document repositories.
 */
public final class SignedDocumentViewModel extends IgSmartBaseViewModel {
	public final UserRepository userRepository;
	public final DocumentRepository documentRepository;

	public SignedDocumentViewModel(Application application, UserRepository userRepository, DocumentRepository documentRepository) {
		super(application);

		this.userRepository = userRepository;
		this.documentRepository = documentRepository;
	}

	/**
	 * Unlike the other actions, no loading flag is raised before the launch; onSaveSuccess goes to
	 * the coroutine.
	 */
	public final void saveSignedFile(Context context, SignatureResultModel result, M5.a_2 onSaveSuccess) {
		B_2.u(androidx.lifecycle.j_2.k(this), null, null, new SignedDocumentViewModel$saveSignedFile$1(this, context, result, onSaveSuccess, null), 3);
	}
}
