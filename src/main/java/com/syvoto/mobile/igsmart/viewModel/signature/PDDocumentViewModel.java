/*
 * Manages the signature images placed on a PDF shown for signing. Images live in the base class's
 * field snapshot map, keyed by page index and then by tag name. Every change is followed by
 * copying, clearing and refilling that map so snapshot observers see a new state.
 * addSignatureImage builds the image for one of three modes, names it, stores it on its page and
 * returns the model. The other public methods launch coroutines in the view model's scope that
 * delegate to separate bodies.
 */
package com.syvoto.mobile.igsmart.viewModel.signature;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.lifecycle.ViewModelKt;

import com.syvoto.mobile.igsmart.db.repo.UserRepository;
import com.syvoto.mobile.igsmart.generics.repo.BitmapRepo;
import com.syvoto.mobile.igsmart.model.CredentialModel;
import com.syvoto.mobile.igsmart.model.ErrorModel;
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.FreePlacedSignableImageObjectModel;
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.PreExistingSignableImageObjectModel;
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel;
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType;
import com.syvoto.mobile.igsmart.pdf.signatureImage.SignatureImageGenerator;
import com.syvoto.mobile.igsmart.view.BaseActivity;
import com.syvoto.mobile.igsmart.view.sign.BaseFileSignerActivity;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDDocumentCatalog;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageTree;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PDDocumentViewModel extends PDDocumentBaseViewModel {

	/**
	 * Set from outside; addSignatureImage casts it to BaseFileSignerActivity to get the credential
	 * and returns null while it is unset.
	 */
	public SignatureViewContract signatureListener;
	public final MutableState<Boolean> editingState;

	public PDDocumentViewModel(Application application, UserRepository userRepository) {
		super(application, userRepository);
		// With structural equality, writing the value the state already holds does not count as a
		// change.
		this.editingState = SnapshotStateKt.mutableStateOf(false, SnapshotStateKt.structuralEqualityPolicy());
	}

	public static final void removeImageFromPage(PDDocumentViewModel viewModel, SignableImageObjectBaseModel imageSign) {
		int pageIndex = imageSign.getPageIndex();
		String tagName = imageSign.getTagName();
		SnapshotStateMap fieldSnapshots = viewModel.getFieldSnapshots();
		// Removing a tag absent from its page, or from a page with no map, changes nothing but
		// still republishes the map.
		Map pageMap = (Map) fieldSnapshots.get(pageIndex);
		if (pageMap != null) {
			pageMap.remove(tagName);
		}
		// Re-publish the whole map so that snapshot observers see the change.
		Map current = new LinkedHashMap(fieldSnapshots);
		Map data = current == null ? Collections.emptyMap() : current;
		// The copy is taken before clear, so putAll restores every page.
		fieldSnapshots.clear();
		fieldSnapshots.putAll(data);
	}

	public final SignableImageObjectBaseModel addSignatureImage(Context context, int pageIndex, Bitmap pageBitmap, int width, int height, float translateX, float translateY, AddImgMode imgMode, String tagName, MaskType maskType, Bitmap signatureBitmap, Integer giNumberTranslationX, Integer giNumberTranslationY) {
		SignableImageObjectBaseModel signableImageObjectBaseModel = null;

		// The cast throws ClassCastException if the listener is another SignatureViewContract
		// implementation.
		CredentialModel credentialModel = this.signatureListener != null ? ((BaseFileSignerActivity) this.signatureListener).getCredentialModel() : null;
		PDDocument photoUri = getPrimaryDocState().getValue();
		PDPage pageInfo;
		if (photoUri != null) {
			PDDocumentCatalog catalog = photoUri.getDocumentCatalog();
			// The page is looked up through the Pages dictionary of the primary document's
			// catalog; with no document there is no page.
			pageInfo = new PDPageTree((COSDictionary) catalog.getCOSObject().getDictionaryObject(COSName.PAGES)).get(pageIndex);
		} else {
			pageInfo = null;
		}
		// If the credential, mask or page is missing, nothing is added, no error is set and null
		// is returned.
		if (credentialModel != null && maskType != null && pageInfo != null) {
			Bitmap signatureImage;
			Bitmap signatureBitmap2 = null;
			switch (imgMode) {
				case HINT_IMG:
					// HINT_IMG reuses the stored signature bitmap scaled to width by height; the
					// signatureBitmap argument plays no part in this mode.
					Bitmap signatureBitmap3 = getSignatureBitmap(context);
					if (signatureBitmap3 != null) {
						signatureBitmap2 = BitmapRepo.INSTANCE.resizeBitmap(signatureBitmap3, width, height);
					}
					signatureImage = signatureBitmap2;
					break;
				case PREEXISTING_IMG:
				case FREE_SIGNATURE_IMG:
					// The other two modes draw a fresh image from the credential, the current
					// time, the mask and the supplied bitmap at the requested size.
					signatureImage = new SignatureImageGenerator().generateSignatureImage(context, credentialModel, new Date(), maskType, signatureBitmap, width, height);
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}
			Unit unit = null;
			if (signatureImage != null) {
				switch (imgMode) {
					case HINT_IMG:
						// For example, tag Sign1 becomes HINT_PREVIEW_IMG_Sign1, and
						// PREEXISTING_IMG strips that prefix again.
						tagName = "HINT_PREVIEW_IMG_" + tagName;
						break;
					case PREEXISTING_IMG:
						String tempName = "";
						if (tagName != null) {
							// Removes the prefix wherever it occurs, mapping a hint tag back to
							// its field name; a null tag becomes an empty string.
							tempName = tagName.replace("HINT_PREVIEW_IMG_", "");
						}
						tagName = tempName;
						break;
					case FREE_SIGNATURE_IMG:
						// Tags from every page are gathered and the tagName argument is ignored,
						// so free signatures are numbered past every existing tag across the
						// document.
						List allTagName = new ArrayList();
						for (Map.Entry entry : (Iterable<Map.Entry>) (Iterable) getFieldSnapshots().entrySet()) {
							allTagName.addAll(((Map) entry.getValue()).keySet());
						}
						// Next index is one above the highest trailing number among the existing tags.
						int tempIndex = 1;
						// With no tags the index stays 1. A tag with no trailing digits counts as
						// 0.
						if (!allTagName.isEmpty()) {
							Iterator it = allTagName.iterator();
							if (!it.hasNext()) {
								throw new NoSuchElementException();
							}
							int maxIndex = trailingIndex((String) it.next());
							while (it.hasNext()) {
								int nextIndex = trailingIndex((String) it.next());
								if (maxIndex < nextIndex) {
									maxIndex = nextIndex;
								}
							}
							// For example, tags FreeSignature_1, FreeSignature_3 and Signature_A
							// give 1, 3 and 0, so the new tag is FreeSignature_4.
							tempIndex = maxIndex + 1;
						}
						tagName = "FreeSignature_" + tempIndex;
						break;
					default:
						throw new NoWhenBranchMatchedException();
				}
				SignableImageObjectBaseModel tempSignableImageObjectModel;
				// The preview rectangle spans the whole rendered page bitmap in pixels, from 0,0
				// to its width and height.
				RectF mPreviewRectF = new RectF(0.0f, 0.0f, pageBitmap.getWidth(), pageBitmap.getHeight());
				switch (imgMode) {
					case HINT_IMG:
					case PREEXISTING_IMG:
						// Hint and pre-existing images share one model type; missing number
						// offsets default to 0.
						tempSignableImageObjectModel = new PreExistingSignableImageObjectModel(signatureImage, maskType, pageIndex, mPreviewRectF, tagName, signatureImage.getWidth(), signatureImage.getHeight(), translateX, translateY, giNumberTranslationX != null ? giNumberTranslationX : 0, giNumberTranslationY != null ? giNumberTranslationY : 0);
						break;
					case FREE_SIGNATURE_IMG:
						tempSignableImageObjectModel = new FreePlacedSignableImageObjectModel(signatureImage, maskType, pageIndex, mPreviewRectF, tagName, signatureImage.getWidth(), signatureImage.getHeight(), translateX, translateY);
						break;
					default:
						throw new NoWhenBranchMatchedException();
				}
				String sign = tempSignableImageObjectModel.getTagName();
				// With no map for the page the model is returned but not stored, because no page
				// map is created here; an entry with the same tag on that page is replaced.
				Map pageMap = (Map) getFieldSnapshots().get(Integer.valueOf(pageIndex));
				if (pageMap != null) {
					pageMap.put(sign, tempSignableImageObjectModel);
					getFieldSnapshots().put(Integer.valueOf(pageIndex), pageMap);
				}
				signableImageObjectBaseModel = tempSignableImageObjectModel;
				Map data = new LinkedHashMap(getFieldSnapshots());
				if (data == null) {
					data = Collections.emptyMap();
				}
				getFieldSnapshots().clear();
				getFieldSnapshots().putAll(data);
				unit = Unit.INSTANCE;
			}
			if (unit == null) {
				// Reached only when no image was produced, for example HINT_IMG with no stored
				// signature bitmap; null is then returned.
				setError(new ErrorModel("ERR-SIG-004"));
			}
		}
		return signableImageObjectBaseModel;
	}

	public final void setImageEditing(SignableImageObjectBaseModel imageSign, boolean doEditing) {
		// The screen-wide editing flag is set even if no stored image matches.
		this.editingState.setValue(doEditing);

		SignableImageObjectBaseModel freePlacedImage = null;
		Map pageMap = (Map) getFieldSnapshots().get(imageSign.getPageIndex());
		if (pageMap != null) {
			// The flag is set on the stored instance found by page and tag, which may be a
			// different object from imageSign.
			freePlacedImage = (SignableImageObjectBaseModel) pageMap.get(imageSign.getTagName());
		}
		if (freePlacedImage != null) {
			freePlacedImage.setEditing(doEditing);
		}

		Map current = new LinkedHashMap(getFieldSnapshots());
		if (current == null) {
			current = Collections.emptyMap();
		}
		getFieldSnapshots().clear();
		getFieldSnapshots().putAll(current);
	}

	public final void addNewFreePlacedSignatureImage(Context context, int pageIndex, Bitmap pageBitmap, float x, float y) {
		// This launcher and the next and last ones run on the IO dispatcher; removeSignatureImage
		// keeps the scope's own dispatcher and raises loading first.
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> AddNewFreePlacedSignatureImageKt.addNewFreePlacedSignatureImage(this, context, pageIndex, pageBitmap, x, y, c));
	}

	public final void initPdDocument(BaseActivity baseActivity, File file, Function1<PDDocument, Unit> onDocumentReady) {
		// onDocumentReady is handed to the body together with the file and the activity.
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> InitPdDocumentKt.initPdDocument(this, file, onDocumentReady, baseActivity, c));
	}

	public final void removeSignatureImage(SignableImageObjectBaseModel imageSign) {
		setLoading(true);
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> RemoveSignatureImageKt.removeSignatureImage(this, imageSign, c));
	}

	public final void replacePreExistingSignatureImage(Context context, Bitmap signatureBitmap, PreExistingSignableImageObjectModel preExistingImageSign, boolean reApplyCoordinates) {
		BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> ReplacePreExistingSignatureImageKt.replacePreExistingSignatureImage(this, preExistingImageSign, context, signatureBitmap, reApplyCoordinates, c));
	}

	/**
	 * Reads the run of digits at the end of a tag, so FreeSignature_12 gives 12; no trailing
	 * digits, or digits beyond the int range, give 0.
	 */
	private static int trailingIndex(String tag) {
		Integer index = StringsKt.toIntOrNull(StringsKt.takeLastWhile(tag, Character::isDigit));
		return index != null ? index : 0;
	}
}
