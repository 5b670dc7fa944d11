package com.syvoto.mobile.igsmart.bouncyCastle.signature

import com.tom_roush.pdfbox.cos.COSArray
import com.tom_roush.pdfbox.cos.COSBase
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.cos.COSString

import android.util.Log

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syvoto.mobile.igsmart.model.CredentialModel
import com.syvoto.mobile.igsmart.model.exceptions.PdfNotPreparedForSignException
import com.syvoto.mobile.igsmart.viewModel.signature.SignatureMarker

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.SequenceInputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.function.Predicate

import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.cms.CMSException
import org.bouncycastle.cms.CMSSignedData
import org.bouncycastle.cms.CMSSignedDataGenerator
import org.bouncycastle.operator.ContentSigner

import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.ExternalSigningSupport
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDPropBuild
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.PDSignature
import com.tom_roush.pdfbox.pdmodel.interactive.digitalsignature.SignatureOptions

import com.tom_roush.pdfbox.pdmodel.interactive.form.PDField
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDNonTerminalField
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDSignatureField
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTerminalField


/**
 * Signs a PDF document with a CMS signature built through BouncyCastle.
 *
 * Call [addSignature] to prepare the document, then [sign] to embed the signature;
 * the signed document is returned as a ByteArrayOutputStream.
 *
 * @param document The PDF document to be signed.
 * @param certificatesList Certificate chain (the first one belongs to the End entity).
 * @param credential
 * @param sad
 * @param signHashInterface A signature interface to reach.
 */
class PAdESSignatureEngine(
    private val document: PDDocument,
    private val certificatesList: List<String>,
    private var credential: CredentialModel,
    private var sad: String,
    private var signHashInterface: SignatureMarker
) : SignatureProvider(), SignatureEngine {

    private var contentSignerBuilder: ContentSignerBuilder? = null
    private var contentSigner: ContentSigner? = null

    private var cmsSignedDataGenerator: CMSSignedDataGenerator? = null

    private var cmsProcessableInputStream: CMSProcessableInputStream? = null
    private var externalSigningSupport: ExternalSigningSupport? = null

    // Stream used for collecting the document (future to be signed one)
    private var documentOutputStream = ByteArrayOutputStream()

    override fun getCredential() = credential
    override fun setCredential(credential: CredentialModel) { this.credential = credential }
    override fun getSad() = sad
    override fun setSad(sad: String) { this.sad = sad }
    override fun getSignHashInterface() = signHashInterface
    override fun setSignHashInterface(signHashInterface: SignatureMarker) { this.signHashInterface = signHashInterface }
    override fun getSigAlgId(): AlgorithmIdentifier = SignatureEngine.DefaultImpls.getSigAlgId(this)
    override fun getDigAlgId(): AlgorithmIdentifier = SignatureEngine.DefaultImpls.getDigAlgId(this)
    override fun getSignAlgoParams(): String? = SignatureEngine.DefaultImpls.getSignAlgoParams(this)
    override fun createCMSSignedDataGenerator(certificateChain: List<String>, signer: ContentSigner, withAttributes: Boolean): CMSSignedDataGenerator =
        SignatureEngine.DefaultImpls.createCMSSignedDataGenerator(this, certificateChain, signer, withAttributes)

    companion object {

        private const val TAG = "Signature"

        private val COS_NAME_LOCK: COSName = COSName.getPDFName("Lock")
        private val COS_NAME_ACTION: COSName = COSName.getPDFName("Action")
        private val COS_NAME_ALL: COSName = COSName.getPDFName("All")
        private val COS_NAME_SIG_FIELD_LOCK: COSName = COSName.getPDFName("SigFieldLock")
    }


    /**
     * Adds the signature to the document with default options and prepares it for external signing.
     *
     * @param signature
     */
    fun addSignature(signature: PDSignature): Boolean {
        return this.addSignature(signature, SignatureOptions())
    }


    /**
     * Adds the signature to the document with options built from the given values
     * and prepares it for external signing.
     *
     * @param signature
     * @param dpi
     * @param inputStream
     */
    fun addSignature(signature: PDSignature, dpi: Int, inputStream: InputStream): Boolean {
        return this.addSignature(signature, getCustomSignatureOptions(dpi, inputStream))
    }



    /**
     * Adds the signature to the document and prepares it for external signing.
     *
     * @param signature
     * @param options
     */
    private fun addSignature(signature: PDSignature, options: SignatureOptions): Boolean {
        return try {
            document.addSignature(signature, options)
            // Initiate signing process by saving the document incrementally
            externalSigningSupport = document.saveIncrementalForExternalSigning(documentOutputStream)
            true
        } catch (e: IllegalStateException) {
            // Failures are reported and turned into a false result. If the crash-reporting
            // component is missing, a NullPointerException is thrown instead.
            Log.e("Utils", "logOnFirebase: " + e.toString(), e)
            val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            crashlytics.recordException(e)
            Log.e(TAG, "addSignature: ", e)
            false
        } finally {
            options.close()
        }

    }


    private fun getCustomSignatureOptions(dpi: Int, inputStream: InputStream): SignatureOptions {
        val options = SignatureOptions()
        try {
            // If reading the stream fails, dpi is never set and the default options are returned.
            options.setVisualSignature(inputStream)
            options.page = dpi
        } catch (e: IOException) {
            val tagLog = PAdESSignatureEngine::class.simpleName + "." + object {}.javaClass.enclosingMethod?.name
            Log.d(tagLog, "getCustomSignatureOptions: " + e.message, e)
        }
        return options
    }


    private fun getCOSArray(dictionary: COSDictionary, key: COSName): COSArray? {
        // Returns null when the key is absent or its value is not an array.
        return dictionary.getDictionaryObject(key) as? COSArray
    }


    /**
     * Fills the signature dictionary with filter, subfilter, signing date and build properties.
     *
     * @param name
     * @param value
     * @return A configured signature note.
     */
    private fun initSignatureBox(signature: PDSignature, name: String, value: String): PDSignature {
        // default filter
        signature.cosObject.setItem(COSName.FILTER, PDSignature.FILTER_ADOBE_PPKLITE)

        // subfilter
        signature.cosObject.setItem(
            COSName.SUB_FILTER,
            PDSignature.SUBFILTER_ETSI_CADES_DETACHED
        )

        signature.cosObject.setString(
            COSName.M,
            Calendar.getInstance()?.let { cal ->
                var offsetMillis: Long = (cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET)).toLong()
                val sdf = SimpleDateFormat("Z")
                val offset: Int
                // Offsets within 14 hours (50400000 ms) either side of UTC are used as they are;
                // anything beyond is wrapped into the 12-hour range below.
                if (offsetMillis > 50400000 || offsetMillis < -50400000) {
                    // Bring the offset back into the range of +/- 12 hours
                    val normalized = ((offsetMillis + 43200000) % 86400000 + 86400000) % 86400000
                    // Zero here means the offset is 12 hours away from a multiple of 24 hours, so
                    // +12h is used instead of -12h.
                    if (normalized == 0L) {
                        offset = 43200000
                    } else {
                        // Maps the shifted value back into the range -12h to +12h.
                        offsetMillis = (normalized - 43200000) % 43200000
                        offset = offsetMillis.toInt()
                    }
                } else {
                    offset = offsetMillis.toInt()
                }
                // A fixed-offset zone with no daylight rule, so the "Z" pattern prints exactly the
                // computed offset as "+HHMM" or "-HHMM".
                sdf.timeZone = SimpleTimeZone(offset, "unknown")
                var timezoneString = sdf.format(Date())
                // Inserts an apostrophe after the hours, so "+0200" becomes "+02'00". The format
                // below adds the closing apostrophe, giving "D:YYYYMMDDHHmmSS+02'00'".
                timezoneString = timezoneString.substring(0, 3) + "'" + timezoneString.substring(3)
                // Locale.US keeps the digits ASCII whatever the device locale is.
                String.format(
                    Locale.US,
                    "D:%1\$4tY%1\$2tm%1\$2td%1\$2tH%1\$2tM%1\$2tS%2\$s'",
                    cal,
                    timezoneString
                )
            })

        val buildProp = getBuildProp(name, value)
        signature.cosObject.setItem(COSName.PROP_BUILD, buildProp)
        return signature
    }

    /**
     * Builds the build properties dictionary of the signature.
     */
    private fun getBuildProp(
        name: String,
        value: String
    ): PDPropBuild {
        val componentDic = COSDictionary()
        componentDic.isDirect = true
        componentDic.setName(COSName.NAME, name)
        componentDic.setString(COSName.getPDFName("REx"), value)

        val appearanceDict = COSDictionary()
        val buildProp = PDPropBuild(appearanceDict)
        appearanceDict.isDirect = true
        appearanceDict.setItem(COSName.APP, componentDic)

        return buildProp
    }

    /**
     * Creates a new signature and initializes it.
     *
     * @param name
     * @param value
     */
    fun createAndInitSignatureBox(name: String, value: String): PDSignature {
        return initSignatureBox(PDSignature(), name, value)
    }

    /**
     * Takes the signature of the given signature field, locks the field's widgets
     * and initializes the signature.
     *
     * @param name Build property name
     * @param value Build property value
     */
     fun findSignatureFromSignatureField(signatureFieldStructure: PDSignatureField, name: String, value: String): PDSignature {
        return initSignatureBox(findExistingSignatureAndLock(signatureFieldStructure),name, value)
    }


    @Throws(IllegalStateException::class, CMSException::class, NullPointerException::class, OutOfMemoryError::class)
    override fun sign(): ByteArrayOutputStream {

        val signer =
            AsyncContentSignerBuilder(
                getSigAlgId(),
                getDigAlgId()
            ).build(this)
        val generator =
            createCMSSignedDataGenerator(
                certificatesList,
                signer,
                false
            )

        val content: InputStream
        // Extract the signed byte ranges of the prepared document
        try {
            // Depends on addSignature having succeeded earlier; otherwise externalSigningSupport
            // is still null and this fails.
            content = externalSigningSupport?.content
                ?: throw IllegalStateException("PDF not prepared for signing")
        }catch (e: IllegalStateException){
            val logOnFirebase = PdfNotPreparedForSignException(e, document.pages.count, document.signatureFields.size)
            Log.e("Utils", "logOnFirebase: " + logOnFirebase.toString(), logOnFirebase)
            val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            crashlytics.recordException(logOnFirebase)
            // Callers receive PdfNotPreparedForSignException, not the original
            // IllegalStateException.
            throw logOnFirebase
        }
        val data = CMSProcessableInputStream(content )
        val signedData: CMSSignedData
        try {
            // false produces a detached signature: the PDF bytes are digested but not embedded in
            // the CMS structure.
            signedData = generator.generate(data, false)
        }catch (e :CMSException){
            Log.e("Utils", "logOnFirebase: " + e.toString(), e)
            val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            crashlytics.recordException(e)
            throw e
        }catch (e: NullPointerException) {
            Log.e("Utils", "logOnFirebase: " + e.toString(), e)
            val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            crashlytics.recordException(e)
            throw e
        }

        val signedSignature = signedData.encoded
        try {
            // Writes the CMS as hex into the /Contents placeholder and the incremental update
            // after the original bytes; a second call fails, so each engine signs only once.
            (externalSigningSupport
                ?: throw IllegalStateException("PDF not prepared for setting signature"))
                .setSignature(signedSignature)
        } catch (e :OutOfMemoryError){
            Log.e("Utils", "logOnFirebase: " + e.toString(), e)
            val crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics::class.java)
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            crashlytics.recordException(e)
            throw e
        }

        // The document is closed here, so this engine cannot prepare or sign again.
        document.close()
        return documentOutputStream
    }




    /**
     * Checks whether the document's DocMDP permission allows changes.
     *
     * @return False if no changes to the document are permitted.
     */
    private fun checkAndSetupMDDPermission(signature: PDSignature): Boolean {

        val mdp = getMDPPermission(document)
        // Only permission 1 blocks signing. 0 (no DocMDP) and 2 or 3 allow it.
        if (mdp == 1){
            Log.e(TAG, "No changes to the document are permitted due to DocMDP transform parameters dictionary")
            return false
        }
        return true
    }




    /**
     * Reads the DocMDP permission of the document.
     *
     * @param documentHolder Document to be searched for MDP permission.
     * @return The permission (1 to 3), 2 if the value is invalid, 0 if there is none.
     */
    private fun getMDPPermission(documentHolder: PDDocument): Int {

        val perms: COSBase? = documentHolder.documentCatalog.cosObject.getDictionaryObject(COSName.PERMS)
        if (perms is COSDictionary) {
            val sigObj: COSBase? = perms.getDictionaryObject(COSName.DOCMDP)
            if (sigObj is COSDictionary) {
                val refArray: COSBase? = sigObj.getDictionaryObject("Reference")
                if (refArray is COSArray) {
                    for (i in 0 until refArray.size()) {
                        val ref: COSBase? = refArray.getObject(i)
                        if (ref is COSDictionary) {
                            val reference: COSDictionary = ref
                            // Only the first DocMDP reference with a transform-parameters
                            // dictionary is considered; later ones are ignored.
                            if (COSName.DOCMDP == reference.getDictionaryObject("TransformMethod")) {
                                val transformParams: COSBase? = reference.getDictionaryObject("TransformParams")
                                if (transformParams is COSDictionary) {
                                    val retval: Int = transformParams.getInt(COSName.P, null, 2)
                                    if (retval in 1..3) {
                                        return retval
                                    }
                                    return 2
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0
    }

    /**
     * Sets the DocMDP permission of the document through the given signature.
     */
    private fun setMDPPermission(documentHolder: PDDocument, signature: PDSignature, accessPermissions: Int) {
        val sigDict = signature.cosObject

        val transformParameters = COSDictionary()
        transformParameters.setItem(COSName.TYPE, COSName.getPDFName("TransformParams"))
        // accessPermissions is written as given, with no range check.
        transformParameters.setInt(COSName.P, accessPermissions)
        transformParameters.setName(COSName.V, "1.2")
        transformParameters.setNeedToBeUpdated(true)

        val referenceDict = COSDictionary()
        referenceDict.setItem(COSName.TYPE, COSName.getPDFName("SigRef"))
        referenceDict.setItem("TransformMethod", COSName.DOCMDP)
        referenceDict.setItem("DigestMethod", COSName.getPDFName("SHA1"))
        referenceDict.setItem("TransformParams", transformParameters)
        referenceDict.setNeedToBeUpdated(true)

        val referenceArray = COSArray()
        referenceArray.add(referenceDict)
        sigDict.setItem("Reference", referenceArray)
        referenceArray.setNeedToBeUpdated(true)

        val catalogDict = documentHolder.documentCatalog.cosObject
        val permsDict = COSDictionary()
        // Replaces any existing permissions dictionary of the catalog with one holding only this
        // signature.
        catalogDict.setItem(COSName.PERMS, permsDict)
        permsDict.setItem(COSName.DOCMDP, signature)
        catalogDict.setNeedToBeUpdated(true)
        permsDict.setNeedToBeUpdated(true)
    }

    /**
     * Locks fields based on predicate provided.
     *
     */
    private fun lockFields(fields: List<PDField>?, fieldPredicate: Predicate<PDField>): Boolean {
        var isLocked = false
        fields?.let {
            fields.forEach { field ->
                var lock = false
                if (fieldPredicate.test(field)) {
                    if (field is PDTerminalField) {
                        field.widgets.forEach {
                            // The same widget flag 128 that findExistingSignatureAndLock sets.
                            it.cosObject.setFlag(
                                COSName.F,
                                128,
                                true
                            )
                        }
                    }
                    lock = true
                }
                // Recurses into child fields; a parent counts as locked when any descendant was
                // locked.
                if (field is PDNonTerminalField && lockFields(field.children, fieldPredicate)) {
                    lock = true
                }
                if (lock == true) {
                    field.cosObject.setNeedToBeUpdated(true)
                    isLocked = true
                }
            }

        }
        return isLocked
    }




    /**
     * Applies the Lock dictionary of the calling signature field.
     *
     * @param documentHolder Document containing the fields to lock
     * @param formField Signature field whose Lock dictionary is applied
     */
    private fun checkFieldWithLock(documentHolder: PDDocument, formField: PDSignatureField) {
        try {
                // Every failure in this method is only logged, so signing goes on without the Lock
                // dictionary applied.
                val sigFieldLock: COSBase? = formField.cosObject.getDictionaryObject(COS_NAME_LOCK)
                val signature = formField.signature

                if (sigFieldLock is COSDictionary && signature != null) {
                        val dict = signature.cosObject

                        // FieldMDP transform parameters, copied from the Lock dictionary
                        val cosSigRef = COSDictionary()
                        cosSigRef.addAll(sigFieldLock)
                        cosSigRef.setItem(
                            COSName.TYPE,
                            COSName.getPDFName(
                                "TransformParams"
                            )
                        )
                        cosSigRef.setItem(
                            COSName.V,
                            COSName.getPDFName(
                                "1.2"
                            )
                        )
                        cosSigRef.isDirect = true

                        COSDictionary().apply {
                            setItem(
                                COSName.TYPE,
                                COSName.getPDFName(
                                    "SigRef"
                                )
                            )
                            setItem(
                                COSName.getPDFName(
                                    "TransformParams"
                                ), cosSigRef
                            )
                            setItem(
                                COSName.getPDFName(
                                    "TransformMethod"
                                ),
                                COSName.getPDFName("FieldMDP")
                            )
                            setItem(
                                COSName.getPDFName(
                                    "Data"
                                ), documentHolder.documentCatalog
                            )
                            isDirect = true
                            var acroReferenceArr = dict.getCOSArray(
                                COSName.getPDFName(
                                    "Reference"
                                )
                            )
                            if (acroReferenceArr == null) {
                                acroReferenceArr = COSArray()
                            }
                            acroReferenceArr.add(this)
                            dict.setItem(
                                COSName.getPDFName(
                                    "Reference"
                                ), acroReferenceArr
                            )

                        }
                        // Entries of the fields array that are not of type COSString are dropped; a
                        // missing array yields an empty list.
                        val keyFields: List<String> =
                            sigFieldLock.getCOSArray(
                                COSName.FIELDS
                            )?.let { fieldsArray ->
                                ArrayList(fieldsArray.toList()).filterIsInstance<COSString>().map { it.string }
                            } ?: emptyList()
                        val action = sigFieldLock.getCOSName(COS_NAME_ACTION)
                        // Any Action other than Include, Exclude or All selects no fields, so
                        // nothing gets locked.
                        val selectPredicate: Predicate<PDField> = when (action) {
                            // These predicates select fields according to keyFields array
                            COSName.getPDFName("Include") -> Predicate { keyFields.contains(it.fullyQualifiedName) }
                            // Exclude locks every field whose b() value is not listed, including
                            // fields nested under parents.
                            COSName.getPDFName("Exclude") -> Predicate { !keyFields.contains(it.fullyQualifiedName) }
                            COS_NAME_ALL -> Predicate { true }
                            else -> Predicate { false }
                        }

                        lockFields(documentHolder.documentCatalog.acroForm?.fields, selectPredicate)
                    }
            } catch (e:Exception){
            Log.e(TAG, "checkFieldWithLock: ", e)

        }
    }



    /**
     * Returns the signature of the field, creating and assigning one if missing,
     * locks the field's widgets and applies the field's Lock dictionary.
     *
     * @param formField A signature field containing corresponding Signature [PDSignature]
     * @return A corresponding Signature [PDSignature]
     */
    private fun findExistingSignatureAndLock(formField: PDSignatureField): PDSignature {
        Log.d(TAG, "findExistingSignatureAndLock: "+formField.signature)
        // When the field has no signature yet, a fresh one is created and stored in the field
        // dictionary below.
        val signature = formField.signature ?: PDSignature()
        formField.cosObject.setItem(COSName.V, signature)
        // formField.e() runs only when this boolean entry is absent or false.
        if (!formField.acroForm.cosObject.getBoolean(
                COSName.NEED_APPEARANCES,
                null,
                false
            )
        ){
            formField.value = signature
        }
        // Annotation flag 128 (Locked) on every widget
        formField.widgets.forEach {
            it.cosObject.setFlag(COSName.F, 1 shl 7, true)
        }
        // Runs after the widgets are locked; errors here do not stop the signature from being
        // returned.
        checkFieldWithLock(document, formField)
        return signature
    }

}
