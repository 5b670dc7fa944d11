/*
 * Signs the PDF held in the view's document state with PAdESSignatureEngine, either once for the
 * whole document or once per signable object with a visible appearance. signDocument reads the
 * document, mask type and signature bitmap through callback2 viewed as a SignatureViewContract.
 * For each object it builds a one-page template document whose signature widget carries the drawn
 * image, and hands it to a new engine together with the current document. The signed bytes are
 * loaded again as the working PDDocument, so every later signature is applied on top of the
 * earlier ones. startSigningProcess sets loading and starts the inherited signing overload in
 * viewModelScope.
 */
package com.syvoto.mobile.igsmart.viewModel.signature

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syvoto.mobile.igsmart.bouncyCastle.signature.PAdESSignatureEngine
import com.syvoto.mobile.igsmart.generics.repo.AuthRepository
import com.syvoto.mobile.igsmart.generics.repo.FileRepo
import com.syvoto.mobile.igsmart.license.LicenseRepository
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.ErrorModel
import com.syvoto.mobile.igsmart.model.SignatureType
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.FreePlacedSignableImageObjectModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.PreExistingSignableImageObjectModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageObjectBaseModel
import com.syvoto.mobile.igsmart.model.signableImageObjectModel.SignableImageType
import com.syvoto.mobile.igsmart.networking.NetworkingRepository
import com.syvoto.mobile.igsmart.pdf.PdfTools
import com.syvoto.mobile.igsmart.pdf.signatureImage.MaskType
import com.syvoto.mobile.igsmart.pdf.signatureImage.SignatureImageGenerator
import com.syvoto.mobile.igsmart.view.sign.BaseFileSignerActivity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Date
import kotlin.NoWhenBranchMatchedException
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.tom_roush.pdfbox.cos.COSArray
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDDocumentCatalog
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.PDPageTree
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField

/**
 * All dependencies are passed unchanged to BaseSignatureViewModel, and callback2 comes from there;
 * both public methods in this class expect callback2 to implement SignatureViewContract.
 */
class PDFSignatureViewModel(application: Application, license: LicenseRepository, authRepository: AuthRepository, networkingRepository: NetworkingRepository, fileRepo: FileRepo) :
    BaseSignatureViewModel(
        application, license,authRepository,networkingRepository,fileRepo
    ) {

    /**
     * Shows the choice between an invisible PAdES and a CAdES signature.
     */
    val signatureTypeDialogVisible = MutableLiveData(false)


    /*
     * signDocument:
     *   if the list of signable objects is not empty, sign them one after another; every signed output is
     *   loaded again as a DocumentHolder so that the next signature keeps the previous changes.
     */
    override fun signDocument(
        context: Context,
        model: CredentialModel?,
        reason: String
    ): ByteArrayOutputStream? {
        // A safe cast, so a listener of the wrong type ends in the ERR-DOC-001 error path instead
        // of an exception. That same code also covers a missing primary document and a null
        // credential model.
        val signatureViewModel = callback2 as? SignatureViewContract
        val documentHolder1 = signatureViewModel?.getPdDocumentViewModel()?.primaryDocState?.value
        if (signatureViewModel == null || documentHolder1 == null || model == null) {
            setError(ErrorModel("ERR-DOC-001"))
            setLoading(false)
            return null
        }
        // documentHolder is the working document and is replaced after every successful signature,
        // while documentHolder1 keeps the original. Only the intermediate documents created here
        // are closed; the original comes from the document view model's state and is left open.
        var documentHolder: PDDocument = documentHolder1
        val packageName = context.packageName
        val packageManager = context.packageManager
        // The version name falls back to "" when the package has none. It goes as a string,
        // together with versionCode, to findSignatureFromSignatureField and
        // createAndInitSignatureBox.
        val versionNameCompat = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

        // longVersionCode exists only from API 28 on; older devices use the int versionCode
        // widened to Long, so a code of 42 becomes 42L and later the string "42".
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
        // Local helper for the per-object branch: sign() returns the signed stream, which is
        // flushed, closed and copied into a fresh ByteArrayOutputStream. Closing a
        // ByteArrayOutputStream has no effect, so writeTo still works afterwards. Any exception is
        // logged, recorded in Crashlytics and turned into null, which the caller treats as a
        // failed signature.
        fun PAdESSignatureEngine.toSignedStream(): ByteArrayOutputStream? {
            return try {
                val signHandler = sign()
                try {
                    signHandler.flush()
                    signHandler.close()
                } catch (e: IOException) {
                    Log.e("Utils", "flushAndClose: ", e)
                }
                ByteArrayOutputStream().apply { signHandler.writeTo(this) }
            } catch (e: Exception) {
                // The exception's text goes into the log message. The exception itself is also
                // attached to the log call and to Crashlytics.
                Log.e("Utils", "logOnFirebase: " + e.toString(), e)
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        }
        /*
         * Goes through the signable objects one by one: pre-existing fields are signed where they are,
         * free-placed objects get a new signature field. Stops at the first failure.
         *
         * if list of signableObject is null OR empty, will sign the whole document.
         * */
        val signableObjectList = signatureViewModel.getSignableObjects()
        if (!signableObjectList.isNullOrEmpty()) {
            // Both the mask and the bitmap are read once and reused for every object. The bitmap
            // comes from the LiveData value, may be null, and is passed on as it is; this cast
            // also requires the listener to be a BaseFileSignerActivity.
            val maskType = signatureViewModel.getMaskType()
            val signatureImage = (signatureViewModel as BaseFileSignerActivity).dataViewModel.signatureBitmap.value
            // Without a mask type no visible appearance can be drawn, so nothing is signed and
            // ERR-SIG-001 is reported.
            if (maskType == null) {
                setError(ErrorModel("ERR-SIG-001"))
                setLoading(false)
                return null
            }
            // finalOutputStream holds the bytes of the latest successful signature, and
            // lastSignBatchFailed stops the loop at the first failure.
            var finalOutputStream: ByteArrayOutputStream? = null
            var lastSignBatchFailed = false
            signableObjectList.listIterator().run {
                // Items after a failure are never tried. With three objects where the second
                // fails, the third is skipped and the method returns null even though the first
                // was signed.
                while (hasNext()&&!lastSignBatchFailed) {
                    val signableItem: SignableImageObjectBaseModel = next()
                    // Only PRE_EXISTING and FREE_PLACED are handled; any other type throws
                    // NoWhenBranchMatchedException out of signDocument.
                    when (signableItem.type) {

                        /*
                         *  Pre-existing signature field:
                         *  the field does not need a new widget rectangle, the rectangle is taken from the field.
                         */
                        SignableImageType.PRE_EXISTING -> {
                            val signableObject = signableItem as PreExistingSignableImageObjectModel
                            // The field is matched by comparing its /T entry with the object's
                            // tagName, searched in the current working document. If nothing
                            // matches, newSignedDocument stays null and the batch is marked
                            // failed.
                            val foundField =
                                documentHolder.signatureFields.find { field ->
                                    field.cosObject.getString(COSName.T) == signableObject.tagName
                                }
                            var newSignedDocument: ByteArrayOutputStream? = null
                            foundField?.let {
                                val pageIdx = signableObject.pageIndex
                                val currentDate = Date()

                                //draw the visible signature on the pre-existing field.
                                val tmpDocumentStream = try {
                                    val catalog: PDDocumentCatalog = documentHolder.documentCatalog
                                    // The page tree is built straight from the catalog's /Pages
                                    // dictionary, and pageTree.get takes a zero-based page index.
                                    val parent = catalog.cosObject.getDictionaryObject(COSName.PAGES) as COSDictionary
                                    val pageTree = PDPageTree(parent)
                                    val page: PDPage = pageTree.get(pageIdx)
                                    var widget: PDAnnotationWidget? = null
                                    // Only the first widget of the field is used; the loop exits
                                    // right after assigning it.
                                    for (w in foundField.widgets) {
                                        widget = w
                                        break
                                    }
                                    // The rectangle is copied from the widget's own /Rect, so the
                                    // appearance keeps the field's existing position and size.
                                    val originalRect = widget?.cosObject?.getDictionaryObject(COSName.RECT) as COSArray
                                    val newRect = PDRectangle(originalRect)
                                    val doc: PDDocument = PdfTools.createTemplateDocument(page)
                                    val acroForm = doc.documentCatalog.acroForm
                                    widget?.rectangle = newRect
                                    val acroFormDictionary: COSDictionary = acroForm.cosObject
                                    // These set the SigFlags bits for "signatures exist" and
                                    // "append only" on the template's AcroForm.
                                    acroForm.setSignaturesExist(true)
                                    acroForm.setAppendOnly(true)
                                    acroFormDictionary.isDirect = true
                                    // The field found in the working document is added to the
                                    // template form so that the appearance attached to its widget
                                    // goes into the template.
                                    acroForm.fields.add(foundField)
                                    // The holder form XObject is sized from the rectangle within
                                    // the page's media box, and its stream becomes the widget's
                                    // normal appearance.
                                    val streamObject: PDFormXObject =
                                        PdfTools.createHolderForm(doc, newRect, page.mediaBox)

                                    val signatureAppearance = PDAppearanceStream(streamObject.cosObject)
                                    val ap = PDAppearanceDictionary()
                                    // An empty /N dictionary is put in place first;
                                    // setNormalAppearance then replaces it with the holder stream.
                                    ap.cosObject.setItem(COSName.N, COSDictionary())
                                    ap.cosObject.isDirect = true
                                    ap.setNormalAppearance(signatureAppearance)
                                    widget?.appearance = ap
                                    val formReference: OutputStream =
                                        signatureAppearance.cosObject.createOutputStream()
                                    // The content stream writes into the appearance stream through
                                    // formReference, so everything the generator draws lands
                                    // inside the widget's appearance.
                                    val pdSignatureBuilder =
                                        PDPageContentStream(
                                            doc,
                                            signatureAppearance,
                                            formReference
                                        )
                                    pdSignatureBuilder.saveGraphicsState()
                                    // The generator draws inside the appearance's bounding box,
                                    // following the mask type.
                                    SignatureImageGenerator().drawSignatureImage(
                                        doc,
                                        pdSignatureBuilder,
                                        signatureAppearance.bBox,
                                        maskType,
                                        signatureImage,
                                        if (maskType is MaskType.SubjectNameAndDate || maskType is MaskType.SubjectName) model.subjectCommonName
                                        else "",
                                        SignatureImageGenerator.formatSignatureDate(
                                            maskType,
                                            currentDate
                                        )
                                    )
                                    //save
                                    val byteArrayOutputStream = ByteArrayOutputStream()
                                    // Flushing and closing the byte stream cannot lose data; the
                                    // bytes are then wrapped as an input stream for addSignature.
                                    doc.save(byteArrayOutputStream)
                                    try {
                                        byteArrayOutputStream.flush()
                                        byteArrayOutputStream.close()
                                    } catch (e: IOException) {
                                        Log.e("Utils", "flushAndClose: ", e)
                                    }
                                    ByteArrayInputStream(byteArrayOutputStream.toByteArray())
                                } catch (ex: Exception) {
                                    Log.e(
                                        "PdfTools",
                                        "drawVisibleSignatureOnPreexistingField: ",
                                        ex
                                    )
                                    null
                                }
                                // A fresh engine works on the current working document. The
                                // signature is taken from the existing field, and addSignature
                                // also receives the page index and the template. If addSignature
                                // returns false, no signing is attempted and the result is null.
                                newSignedDocument =
                                    if (tmpDocumentStream != null) {
                                        //new engine
                                        val signatureEngine =
                                            PAdESSignatureEngine(
                                                documentHolder,
                                                model.certificateList,
                                                model,
                                                reason,
                                                callback2!!
                                            )
                                        if (signatureEngine.addSignature(
                                                signatureEngine.findSignatureFromSignatureField(
                                                    foundField, versionNameCompat, versionCode.toString()
                                                ), signableObject.pageIndex, tmpDocumentStream
                                            )
                                        ) signatureEngine.toSignedStream() else null
                                    } else
                                        null

                            }

                            // A null result covers four cases: no matching field, a failed
                            // template, addSignature refusing, or signing throwing.
                            if (newSignedDocument == null) {
                                lastSignBatchFailed = true
                            }
                            newSignedDocument?.let {
                                try {
                                    // The stream is flushed and closed before its bytes are read;
                                    // for a ByteArrayOutputStream this changes nothing but keeps
                                    // the pattern used elsewhere.
                                    it.flush()
                                    it.close()
                                } catch (e: IOException) {
                                    Log.e("Utils", "flushAndClose: ", e)
                                }
                                val loadedDocument =
                                    try {
                                        // The signed bytes are loaded again so that the next
                                        // item's engine works on a document that already contains
                                        // this signature.
                                        PDDocument.load(it.toByteArray())
                                    } catch (ex: Exception) {
                                        Log.e("PdfTools", "outputStreamToPdDocument: ", ex)
                                        null
                                    }
                                if (loadedDocument != null) {
                                    // The previous document is closed only when it is an
                                    // intermediate loaded here; the original documentHolder1 stays
                                    // open.
                                    if (documentHolder !== documentHolder1) documentHolder.close()
                                    documentHolder = loadedDocument
                                } else {
                                    // If reloading fails, the batch fails even though
                                    // finalOutputStream is set just below, so the method still
                                    // returns null.
                                    lastSignBatchFailed = true
                                }
                                finalOutputStream =  it
                            }
                        }


                        // A free-placed object has no field yet, so a new signature field and
                        // widget are created in the template and placed at the object's rectangle.
                        SignableImageType.FREE_PLACED -> {
                            val signableObject = signableItem as FreePlacedSignableImageObjectModel
                            // The lambda returns the signed stream or null. The finally block
                            // closes the template document once its bytes have been copied or the
                            // drawing has failed.
                            val drawOnTemp = {
                                val pageIdx = signableObject.pageIndex
                                val currentDate = Date()
                                var templateDoc: PDDocument? = null
                                val tmpDocumentStream = try {
                                    //PdPageRenderer
                                    val catalog: PDDocumentCatalog = documentHolder.documentCatalog
                                    val parent =
                                        catalog.cosObject.getDictionaryObject(COSName.PAGES) as COSDictionary
                                    val pageTree =
                                        PDPageTree(parent)
                                    val page: PDPage = pageTree.get(pageIdx)
                                    // The rectangle is computed by PdfTools from the object's
                                    // placement and the target page.
                                    val newRect =
                                        PdfTools.createSignatureRectangle(
                                            signableObject,
                                            page
                                        )
                                    val doc: PDDocument = PdfTools.createTemplateDocument(page)
                                    templateDoc = doc
                                    val acroForm = doc.documentCatalog.acroForm
                                    // a new signature field for the free-placed object
                                    val signatureField: PDSignatureField = (PDSignatureField(acroForm))
                                    var widget = signatureField.widgets.firstOrNull()
                                    widget?.rectangle = newRect
                                    val acroFormDictionary =
                                        acroForm.cosObject
                                    acroForm.setSignaturesExist(true)
                                    acroForm.setAppendOnly(true)
                                    acroFormDictionary.isDirect = true
                                    acroForm.fields.add(signatureField)
                                    val streamObject: PDFormXObject =
                                        PdfTools.createHolderForm(
                                            doc,
                                            newRect,
                                            page.mediaBox
                                        )
                                    val signatureAppearance =
                                        PDAppearanceStream(streamObject.cosObject)
                                    // The widget is read again as non-null for the appearance
                                    // setup; if the field has no widget, the cast throws and the
                                    // catch turns it into null.
                                    widget = signatureField.widgets.firstOrNull() as PDAnnotationWidget
                                    val ap = PDAppearanceDictionary()
                                    ap.cosObject.setItem(COSName.N, COSDictionary())
                                    ap.cosObject.isDirect = true
                                    ap.setNormalAppearance(signatureAppearance)
                                    widget.appearance = ap
                                    // The appearance stream is opened with a null filter argument;
                                    // the drawing follows the same steps as for pre-existing
                                    // fields.
                                    val formReference: OutputStream =
                                        signatureAppearance.cosObject.createOutputStream(
                                            null
                                        )
                                    val pdSignatureBuilder =
                                        PDPageContentStream(
                                            doc,
                                            signatureAppearance,
                                            formReference
                                        )
                                    pdSignatureBuilder.saveGraphicsState()
                                    SignatureImageGenerator().drawSignatureImage(
                                        doc,
                                        pdSignatureBuilder,
                                        signatureAppearance.bBox,
                                        maskType,
                                        signatureImage,
                                        if (maskType is MaskType.SubjectNameAndDate || maskType is MaskType.SubjectName) model.subjectCommonName
                                        else "",
                                        SignatureImageGenerator.formatSignatureDate(
                                            maskType,
                                            currentDate
                                        )
                                    )
                                    //save
                                    val byteArrayOutputStream = ByteArrayOutputStream()
                                    doc.save(byteArrayOutputStream)
                                    try {
                                        byteArrayOutputStream.flush()
                                        byteArrayOutputStream.close()
                                    } catch (e: IOException) {
                                        Log.e("Utils", "flushAndClose: ", e)
                                    }
                                    ByteArrayInputStream(byteArrayOutputStream.toByteArray())
                                } catch (ex: Exception) {
                                    Log.e(
                                        "PdfTools",
                                        "drawVisibleSignatureOnFreePlacedField: ",
                                        ex
                                    )
                                    null
                                } finally {
                                    templateDoc?.close()
                                }
                                //create a new engine
                                if (tmpDocumentStream != null) {
                                    // Unlike the pre-existing case, the engine creates and
                                    // initializes a new signature box here instead of reading one
                                    // from a field.
                                    PAdESSignatureEngine(
                                        documentHolder,
                                        model.certificateList,
                                        model,
                                        reason,
                                        callback2!!
                                    ).let { signatureEngine ->
                                        if (signatureEngine.addSignature(
                                                signatureEngine.createAndInitSignatureBox(
                                                    versionNameCompat,
                                                    versionCode.toString()
                                                ),
                                                signableObject.pageIndex,
                                                tmpDocumentStream
                                            )
                                        ) signatureEngine.toSignedStream() else null
                                    }
                                } else
                                    null

                            }
                            // A null result here marks the batch failed, just as for pre-existing
                            // fields.
                            var newSignedDocument: ByteArrayOutputStream? = drawOnTemp()

                            if (newSignedDocument == null) {
                                lastSignBatchFailed = true
                            }
                            newSignedDocument?.let {
                                try {
                                    it.flush()
                                    it.close()
                                } catch (e: IOException) {
                                    Log.e("Utils", "flushAndClose: ", e)
                                }
                                // Reloading works as above: a success replaces the working
                                // document, a failure stops the loop.
                                val loadedDocument =
                                    try {
                                        PDDocument.load(it.toByteArray())
                                    } catch (ex: Exception) {
                                        Log.e("PdfTools", "outputStreamToPdDocument: ", ex)
                                        null
                                    }
                                if (loadedDocument != null) {
                                    if (documentHolder !== documentHolder1) documentHolder.close()
                                    documentHolder = loadedDocument
                                } else {
                                    lastSignBatchFailed = true
                                }
                                finalOutputStream =  it
                            }


                        }

                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            // Closes the last intermediate document left after the loop; when every item failed
            // before any reload, documentHolder is still the original and stays open.
            if (documentHolder !== documentHolder1) documentHolder.close()
            // The result is the last signed stream, which holds every signature because each was
            // applied on top of the one before; after any failure it is null.
            return if (!lastSignBatchFailed)  finalOutputStream else null
        } else {
            // when the list of signable object is empty do a single signature
            val signatureEngine =
                PAdESSignatureEngine(
                    documentHolder,
                    model.certificateList,
                    model,
                    reason,
                    callback2!!
                )
            return if (signatureEngine.addSignature(
                    signatureEngine.createAndInitSignatureBox(
                        versionNameCompat,
                        versionCode.toString()
                    )
                )
            ) {
                // Here the stream returned by sign() is passed back directly, without the flush
                // and copy the helper does. Exceptions are logged and recorded the same way and
                // give null.
                try {
                    signatureEngine.sign()
                } catch (ex: Exception) {
                    Log.e("Utils", "logOnFirebase: " + ex.toString(), ex)
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    null
                }
            } else
                null
        }
    }

    /**
     * Throws straight away if callback2 is not a SignatureViewContract, before loading is turned
     * on. Otherwise it sets loading and launches the overload that takes the listener, the
     * signature type and the context in viewModelScope, so the work is cancelled when the
     * ViewModel is cleared.
     */
    fun startSigningProcess(context : Context, signatureType : SignatureType) {
        val signatureInterfaceListener =
            callback2 as? SignatureViewContract  ?: throw Exception("signatureInterfaceListener MUST be PDFSignatureInterface!" +
                    "Make sure the activity implemented the right SignatureInterface.")
        setLoading(true)
        viewModelScope.launch {
            startSigningProcess(signatureInterfaceListener, signatureType, context)
        }
    }
}
