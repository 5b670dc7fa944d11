/*
 * Saves a signed document. saveSignedFile launches a coroutine in the view model's scope that runs
 * a save job built from this view model, the context, the signature result and the success
 * callback. The user and document repositories are public fields, reachable through the view model
 * passed to that job.
 */
package com.syvoto.mobile.igsmart.viewModel.signature;

import android.app.Application;
import android.content.Context;

import com.syvoto.mobile.igsmart.db.repo.DocumentRepository;
import com.syvoto.mobile.igsmart.db.repo.UserRepository;
import com.syvoto.mobile.igsmart.model.SignatureResultModel;
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SignedDocumentViewModel extends IgSmartBaseViewModel {
	public final UserRepository userRepository;
	public final DocumentRepository documentRepository;

	public SignedDocumentViewModel(Application application, UserRepository userRepository, DocumentRepository documentRepository) {
		super(application);

		this.userRepository = userRepository;
		this.documentRepository = documentRepository;
	}

	public final void saveSignedFile(Context context, SignatureResultModel result, Function0<Unit> onSaveSuccess) {
		// No dispatcher is added, so the job starts on the scope's own dispatcher and runs with
		// the coroutine's continuation.
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new SignedDocumentViewModelSaveSignedFile(this, context, result, onSaveSuccess).run(c));
	}
}
