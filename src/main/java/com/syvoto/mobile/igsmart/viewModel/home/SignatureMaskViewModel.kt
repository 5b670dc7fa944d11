/*
 * Keeps the user's signature masks in a StateFlow, with at most one of them marked as selected.
 * The selection is also persisted through SignatureMaskRepository. Database entities become
 * display models, with images generated on the fly for the default mask types and loaded from a
 * stored URI for the others. Selection changes update the persisted rows first and then rewrite
 * the flow through a compare-and-set loop. Requests to load the list are launched immediately, and
 * their jobs are then queued on a channel that a collector coroutine joins one after another.
 */
package com.syvoto.mobile.igsmart.viewModel.home

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import androidx.activity.result.ActivityResultLauncher
import com.syvoto.mobile.igsmart.db.entities.SignatureMaskEntity
import com.syvoto.mobile.igsmart.db.repo.SignatureMaskRepository
import com.syvoto.mobile.igsmart.db.repo.UserRepository
import com.syvoto.mobile.igsmart.generics.repo.BitmapRepo
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.SignatureMaskModel
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.pdf.signatureImage.SignatureImageGenerator
import com.syvoto.mobile.igsmart.view.photo.SelectPictureContract
import com.syvoto.mobile.igsmart.viewModel.IgSmartBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.util.Date

class SignatureMaskViewModel(
	app: Application, internal val userRepository: UserRepository,
	internal val signatureMaskRepository: SignatureMaskRepository
) :
	IgSmartBaseViewModel(app) {

	/**
	 * Internally set the signature mask as selected if none is selected.
	 */
	internal suspend fun setSelectedIfNotFound(
		context: Context,
		list: List<SignatureMaskModel>
	): List<SignatureMaskModel> {
		// Precondition: the list must be non-empty when nothing is selected, because first()
		// throws on an empty list.
		return if (list.any { it.isSelected }) {
			list
		} else {
			val rowId = list.first().id
			// Called on the SignatureMaskRepository type itself, not on the injected instance.
			SignatureMaskRepository.setIsSelectedMaskType(context, rowId, true)
			// The flag is also set on the original models before each one is copied, so the input
			// list is modified too.
			list.map {
				it.isSelected = it.id == rowId
				it.copy()
			}
		}
	}

	internal suspend fun setSelectedSignatureMaskWithId(context: Context, rowId: Long): Boolean {
		// Falls back to loading the default mask on IO when the flow holds no selected mask.
		val previousSelected = signatureMasksFlow.value.firstOrNull { it.isSelected }
			?: withContext(Dispatchers.IO) { loadDefaultSignatureMask(context) }
		// Long.MIN_VALUE is used as the row id when no previous selection can be found.
		val previousSelectedRowId =
			if (previousSelected != null) previousSelected.id else Long.MIN_VALUE

		// Set previous selected as unselected
		val reducedLoading = signatureMaskRepository.setIsSelectedMaskType(context, previousSelectedRowId, false)
		// If clearing the old selection fails, the method returns false without selecting the new
		// row or touching the flow.
		if (!reducedLoading) {
			return reducedLoading
		}

		// Set the selected signature on the repo
		val success = signatureMaskRepository.setIsSelectedMaskType(context, rowId, true)

		// Update flow
		var oldList: List<SignatureMaskModel>
		var shouldUpdate: Boolean
		// Retries when another coroutine changes the flow between the read and the
		// compare-and-set, so that no concurrent update is lost.
		do {
			oldList = signatureMasksFlow.value
			val newList = oldList.map {
				val newModel = it.copy()

				// Only the model whose id equals rowId ends up selected; every other model is
				// cleared.
				if (it.id == rowId)
					newModel.isSelected = true
				else
					newModel.isSelected = false

				newModel
			}
			shouldUpdate = signatureMasksFlow.compareAndSet(oldList, newList)
		} while (!shouldUpdate)

		return success
	}

	/**
	 * FUNCTIONS
	 */

	internal fun toSignatureMaskModel(
		maskEntity: SignatureMaskEntity,
		context: Context,
		credential: CredentialModel
	): SignatureMaskModel {
		// An unknown type id falls back to the subject-name mask.
		val maskType = SignatureMaskModel.getMaskFromTypeId(maskEntity.typeId) ?: MaskType.SubjectName.SUBJECT_NAME
		val maskUri =
			if (maskEntity.bitmapUri != null) Uri.parse(maskEntity.bitmapUri) else null
		val maskBitmap =
			if (SignatureMaskModel.isDefaultType(maskType)) {
				// Default types are rendered fresh at 1200 x 300 using the current date; other
				// types are read from the stored URI, and have no bitmap when no URI exists.
				SignatureImageGenerator().generateSignatureImage(
					context = context,
					credential = credential,
					signatureDate = Date(),
					maskType = maskType,
					bitmap = null,
					signatureWidth = 1200f,
					signatureHeight = 300f
				)
			} else {
				if (maskUri != null) BitmapRepo.openFromUri(maskUri) else null
			}
		return SignatureMaskModel(maskEntity.rowId, maskType, maskUri, maskBitmap, maskEntity.isSelected)
	}

	/**
	 * DATA
	 */

	var googleSignInHelper: ActivityResultLauncher<SelectPictureContract.Input>? = null

	/**
	 * State Flow
	 */
	internal val signatureMasksFlow = MutableStateFlow(listOf<SignatureMaskModel>())
	val signatureMasksFlowReadOnly = signatureMasksFlow.asStateFlow()

	// Signatures Mask Channel: queued jobs are awaited one after the other
	private val channel = Channel<Job>(Channel.UNLIMITED).also { jobs ->
		viewModelScope.launch {
			for (job in jobs) job.join()
		}
	}

	/**
	 * Returns the selected signature mask; when none is selected in the current list,
	 * it is looked up synchronously.
	 */
	fun getSelectedSignatureImageModel(context: Context): SignatureMaskModel? {
		var selectedSignatureMask = signatureMasksFlow.value.firstOrNull { it.isSelected }

		if (selectedSignatureMask == null) {
			// Blocks the caller until the default mask is loaded.
			selectedSignatureMask = runBlocking { loadDefaultSignatureMask(context) }
		}

		return selectedSignatureMask
	}

	fun getSignatureMaskList(context: Context, credential: CredentialModel) {
		// trySend on an unlimited channel does not suspend; the load starts right away, regardless
		// of the queue.
		val job = viewModelScope.launch { runGetSignatureMaskList(context, credential) }
		channel.trySend(job)
	}

	fun launchSelectNewSignaturePictureActivity(context: Context) {
		// Loading is switched on before the launch, so the UI reacts before the picker opens.
		setLoading(true)
		viewModelScope.launch { launchSelectNewSignaturePictureActivityAsync(context) }
	}

	fun setSelectedSignatureMask(context: Context, signatureMaskModel: SignatureMaskModel) {
		viewModelScope.launch {
			setSelectedSignatureMaskAndReport(context, signatureMaskModel)
		}
	}

	fun deleteSignatureMask(context: Context, signatureMaskModel: SignatureMaskModel) {
		// The delete runs on IO.
		viewModelScope.launch(Dispatchers.IO) {
			runDeleteSignatureMask(context, signatureMaskModel)
		}
	}
}
