package com.syvoto.mobile.igsmart.viewModel.signature;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.compose.runtime.T_2;
import androidx.compose.runtime.snapshots.r;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.A_2;
import kotlin.collections.v_2;

import kotlinx.coroutines.B_2;
import kotlinx.coroutines.J_2;

/**
 * Keeps a document's signature images in fieldSnapshots, keyed first by page index, then by tag
 * name. Every change ends by writing the whole map back.
 */
public final class PDDocumentViewModel extends PDDocumentBaseViewModel {

	public SignatureViewContract signatureListener;
	public final ParcelableSnapshotMutableState editingState;

	public PDDocumentViewModel(Application application, UserRepository userRepository) {
		super(application, userRepository);
		// Shared editing flag; starts false.
		this.editingState = androidx.compose.runtime.d_2.N((Object) false, T_2.f);
	}

	/**
	 * A page with no map is skipped, but the map is still written back.
	 */
	public static final void removeImageFromPage(PDDocumentViewModel viewModel, SignableImageObjectBaseModel imageSign) {
		int pageIndex = imageSign.getPageIndex();
		String tagName = imageSign.getTagName();
		r fieldSnapshots = viewModel.fieldSnapshots;
		Map pageMap = (Map) fieldSnapshots.get(pageIndex);
		if (pageMap != null) {
			pageMap.remove(tagName);
		}
		// Re-publish the whole map so that snapshot observers see the change.
		Map current = fieldSnapshots.b().c;
		// Captured before clear(), so putAll writes the same entries back. A null snapshot leaves
		// the map empty.
		Map data = current == null ? A_2.g0() : current;
		fieldSnapshots.clear();
		fieldSnapshots.putAll(data);
	}

	/**
	 * Returns null with no error unless a credential, mask type and loaded document are all
	 * present. Returns null and sets ERR-SIG-004 if no image is produced. The new model is
	 * returned even when its page has no map and it was not stored.
	 */
	public final SignableImageObjectBaseModel addSignatureImage(Context context, int pageIndex, Bitmap pageBitmap, int width, int height, float translateX, float translateY, PDDocumentViewModel$AddImgMode imgMode, String tagName, MaskType maskType, Bitmap signatureBitmap, Integer giNumberTranslationX, Integer giNumberTranslationY) {
		SignableImageObjectBaseModel signableImageObjectBaseModel = null;

		// The listener must be a BaseFileSignerActivity, or the cast throws.
		CredentialModel credentialModel = this.signatureListener != null ? ((BaseFileSignerActivity) this.signatureListener).getCredentialModel() : null;
		Y4.b photoUri = (Y4.b) this.pdDocument.getValue();
		Y4.d_2 pageInfo;
		if (photoUri != null) {
			Y4.c_2 catalog = photoUri.b();
			// Only checked for null below.
			pageInfo = new Y4.h_2((U4.d_2) catalog.a.o0(U4.j_2.h4), catalog.b_2).e(pageIndex);
		} else {
			pageInfo = null;
		}
		if (credentialModel != null && maskType != null && pageInfo != null) {
			Bitmap signatureImage;
			Bitmap signatureBitmap2 = null;
			// A null imgMode throws NullPointerException here. HINT_IMG ignores signatureBitmap
			// and uses the stored signature, resized to width by height.
			switch (imgMode) {
				case HINT_IMG:
					Bitmap signatureBitmap3 = getSignatureBitmap(context);
					// No stored signature leaves signatureImage null, which ends in ERR-SIG-004.
					if (signatureBitmap3 != null) {
						signatureBitmap2 = BitmapRepo.INSTANCE.resizeBitmap(signatureBitmap3, width, height);
					}
					signatureImage = signatureBitmap2;
					break;
				case PREEXISTING_IMG:
				case FREE_SIGNATURE_IMG:
					signatureImage = new SignatureImageGenerator().generateSignatureImage(context, credentialModel, new Date(), maskType, signatureBitmap, width, height);
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}
			C5.j_2 unit = null;
			if (signatureImage != null) {
				switch (imgMode) {
					case HINT_IMG:
						tagName = androidx.compose.runtime.b.o("HINT_PREVIEW_IMG_", tagName);
						break;
					case PREEXISTING_IMG:
						String tempName = "";
						// A null tag becomes an empty string.
						if (tagName != null) {
							tempName = kotlin.text.r.S(tagName, "HINT_PREVIEW_IMG_", "", false);
						}
						tagName = tempName;
						break;
					case FREE_SIGNATURE_IMG:
						// Tags from every page are pooled, so numbering is document-wide.
						List allTagName = new ArrayList();
						for (Map.Entry entry : (Iterable<Map.Entry>) this.fieldSnapshots.b) {
							v_2.c0(allTagName, (Iterable) ((Map) entry.getValue()).keySet());
						}
						// Next index is one above the highest trailing digit among the existing tags.
						int tempIndex = 1;
						// With no tags the index stays 1. A tag whose checked character is not a
						// digit counts as 0.
						if (!allTagName.isEmpty()) {
							Iterator it = allTagName.iterator();
							// Cannot trigger, because the list was just checked to be non-empty.
							if (!it.hasNext()) {
								throw new NoSuchElementException();
							}
							char lastChar = kotlin.text.k_2.d0((String) it.next());
							int maxIndex;
							if (Character.isDigit(lastChar)) {
								maxIndex = com.google.common.util.concurrent.c_2.n(lastChar);
							} else {
								maxIndex = 0;
							}
							while (it.hasNext()) {
								char nextChar = kotlin.text.k_2.d0((String) it.next());
								int nextIndex;
								if (Character.isDigit(nextChar)) {
									nextIndex = com.google.common.util.concurrent.c_2.n(nextChar);
								} else {
									nextIndex = 0;
								}
								if (maxIndex < nextIndex) {
									maxIndex = nextIndex;
								}
							}
							tempIndex = maxIndex + 1;
						}
						// The tagName passed in is discarded for free-placed signatures.
						tagName = k.j_2.d(tempIndex, "FreeSignature_");
						break;
					default:
						throw new NoWhenBranchMatchedException();
				}
				SignableImageObjectBaseModel tempSignableImageObjectModel;
				// Preview bounds cover the full page bitmap in its own pixels; for example, a 1240
				// by 1754 bitmap gives RectF(0, 0, 1240, 1754).
				RectF mPreviewRectF = new RectF(0.0f, 0.0f, pageBitmap.getWidth(), pageBitmap.getHeight());
				switch (imgMode) {
					case HINT_IMG:
					case PREEXISTING_IMG:
						// Size comes from the produced bitmap; missing number offsets default to
						// 0.
						tempSignableImageObjectModel = new PreExistingSignableImageObjectModel(signatureImage, maskType, pageIndex, mPreviewRectF, tagName, signatureImage.getWidth(), signatureImage.getHeight(), translateX, translateY, giNumberTranslationX != null ? giNumberTranslationX : 0, giNumberTranslationY != null ? giNumberTranslationY : 0);
						break;
					case FREE_SIGNATURE_IMG:
						tempSignableImageObjectModel = new FreePlacedSignableImageObjectModel(signatureImage, maskType, pageIndex, mPreviewRectF, tagName, signatureImage.getWidth(), signatureImage.getHeight(), translateX, translateY);
						break;
					default:
						throw new NoWhenBranchMatchedException();
				}
				String sign = tempSignableImageObjectModel.getTagName();
				// The page map must already exist; otherwise nothing is stored and no error is
				// set.
				Map pageMap = (Map) this.fieldSnapshots.get(Integer.valueOf(pageIndex));
				if (pageMap != null) {
					pageMap.put(sign, tempSignableImageObjectModel);
					this.fieldSnapshots.put(Integer.valueOf(pageIndex), pageMap);
				}
				signableImageObjectBaseModel = tempSignableImageObjectModel;
				Map data = this.fieldSnapshots.b().c;
				if (data == null) {
					data = A_2.g0();
				}
				this.fieldSnapshots.clear();
				this.fieldSnapshots.putAll(data);
				unit = C5.j_2.a;
			}
			// The error is set only when no image was produced.
			if (unit == null) {
				setError(new ErrorModel("ERR-SIG-004"));
			}
		}
		return signableImageObjectBaseModel;
	}

	/**
	 * The shared editing flag is set even if no image matches, and the map is written back either
	 * way.
	 */
	public final void setImageEditing(SignableImageObjectBaseModel imageSign, boolean doEditing) {
		this.editingState.setValue(doEditing);

		SignableImageObjectBaseModel freePlacedImage = null;
		Map pageMap = (Map) this.fieldSnapshots.get(imageSign.getPageIndex());
		if (pageMap != null) {
			freePlacedImage = (SignableImageObjectBaseModel) pageMap.get(imageSign.getTagName());
		}
		if (freePlacedImage != null) {
			freePlacedImage.setEditing(doEditing);
		}

		Map current = this.fieldSnapshots.b().c;
		if (current == null) {
			current = A_2.g0();
		}
		this.fieldSnapshots.clear();
		this.fieldSnapshots.putAll(current);
	}

	public final void addNewFreePlacedSignatureImage(Context context, int pageIndex, Bitmap pageBitmap, float x, float y) {
		B_2.u(androidx.lifecycle.j_2.k(this), J_2.b, null, new PDDocumentViewModel$addNewFreePlacedSignatureImage$1(this, context, pageIndex, pageBitmap, x, y, null), 2);
	}

	public final void initPdDocument(BaseActivity baseActivity, File file, M5.c_2 onDocumentReady) {
		B_2.u(androidx.lifecycle.j_2.k(this), J_2.b, null, new PDDocumentViewModel$initPdDocument$1(file, this, onDocumentReady, baseActivity, null), 2);
	}

	public final void removeSignatureImage(SignableImageObjectBaseModel imageSign) {
		// Loading is raised before the coroutine starts.
		setLoading(true);
		B_2.u(androidx.lifecycle.j_2.k(this), null, null, new PDDocumentViewModel$removeSignatureImage$1(this, imageSign, null), 3);
	}

	public final void replacePreExistingSignatureImage(Context context, Bitmap signatureBitmap, PreExistingSignableImageObjectModel preExistingImageSign, boolean reApplyCoordinates) {
		B_2.u(androidx.lifecycle.j_2.k(this), J_2.b, null, new PDDocumentViewModel$replacePreExistingSignatureImage$1(this, preExistingImageSign, context, signatureBitmap, reApplyCoordinates, null), 2);
	}
}
