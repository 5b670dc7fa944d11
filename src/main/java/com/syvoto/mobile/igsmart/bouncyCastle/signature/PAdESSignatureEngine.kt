package com.syvoto.mobile.igsmart.bouncyCastle.signature

import U4.j_2
import U4.r

import android.util.Log

import com.google.gson.GsonBuilder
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

import org.bouncycastle.cms.CMSException
import org.bouncycastle.cms.CMSSignedData
import org.bouncycastle.cms.CMSSignedDataGenerator
import org.bouncycastle.operator.ContentSigner

import v5.d_2

import w5.e_2
import w5.i_2

import z5.f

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
    private val document: Y4.b,
    private val certificatesList: List<String>,
    override var credential: CredentialModel,
    override var sad: String,
    override var signHashInterface: SignatureMarker
) : SignatureProvider(), SignatureEngine {

    private var contentSignerBuilder: ContentSignerBuilder? = null
    private var contentSigner: ContentSigner? = null

    private var cmsSignedDataGenerator: CMSSignedDataGenerator? = null

    private var cmsProcessableInputStream: CMSProcessableInputStream? = null
    private var externalSigningSupport: v5.b? = null

    // Stream used for collecting the document (future to be signed one)
    private var documentOutputStream = ByteArrayOutputStream()

    companion object {

        private const val TAG = "Signature"

        private val COS_NAME_LOCK: j_2 = j_2.i0("Lock")
        private val COS_NAME_ACTION: j_2 = j_2.i0("Action")
        private val COS_NAME_ALL: j_2 = j_2.i0("All")
        private val COS_NAME_SIG_FIELD_LOCK: j_2 = j_2.i0("SigFieldLock")
    }


    /**
     * Adds the signature to the document with default options and prepares it for external signing.
     *
     * @param signature
     */
    fun addSignature(signature: d_2): Boolean {
        return this.addSignature(signature, v5.e_2())
    }


    /**
     * Adds the signature to the document with options built from the given values
     * and prepares it for external signing.
     *
     * @param signature
     * @param dpi
     * @param inputStream
     */
    fun addSignature(signature: d_2, dpi: Int, inputStream: InputStream): Boolean {
        return this.addSignature(signature, getCustomSignatureOptions(dpi, inputStream))
    }



    /**
     * Adds the signature to the document and prepares it for external signing.
     *
     * @param signature
     * @param options
     */
    private fun addSignature(signature: d_2, options: v5.e_2): Boolean {
        return try {
            document.a(signature, options)
            // Initiate signing process by saving the document incrementally
            externalSigningSupport = document.F(documentOutputStream)
            true
        } catch (e: IllegalStateException) {
            // Failures are reported and turned into a false result. If the crash-reporting
            // component is missing, a NullPointerException is thrown instead.
            Log.e("Utils", "logOnFirebase: " + GsonBuilder().setPrettyPrinting().create().toJson(e), e)
            val crashlytics = X2.f.c().b(g3.c_2::class.java) as g3.c_2?
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            crashlytics.a(e)
            Log.e(TAG, "addSignature: ", e)
            false
        }

    }


    private fun getCustomSignatureOptions(dpi: Int, inputStream: InputStream): v5.e_2 {
        val options = v5.e_2()
        try {
            // If reading the stream fails, dpi is never set and the default options are returned.
            options.a(inputStream)
            options.b = dpi
        } catch (e: IOException) {
            val tagLog = PAdESSignatureEngine::class.simpleName + "." + object {}.javaClass.enclosingMethod?.name
            Log.d(tagLog, "getCustomSignatureOptions: " + e.message, e)
        }
        return options
    }


    private fun getCOSArray(dictionary: U4.d_2, key: j_2): U4.a_2? {
        // Returns null when the key is absent or its value is not an array.
        return dictionary.o0(key) as? U4.a_2
    }


    /**
     * Fills the signature dictionary with filter, subfilter, signing date and build properties.
     *
     * @param name
     * @param value
     * @return A configured signature note.
     */
    private fun initSignatureBox(signature: d_2, name: String, value: String): d_2 {
        // default filter
        signature.a.D0(j_2.Z1, d_2.b)

        // subfilter
        signature.a.D0(
            j_2.i5,
            d_2.c
        )

        signature.a.J0(
            j_2.s3,
            Calendar.getInstance()?.let { cal ->
                var offsetMillis: Long = (cal.get(15) + cal.get(16)).toLong()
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
        signature.a.E0(j_2.v4, buildProp)
        return signature
    }

    /**
     * Builds the build properties dictionary of the signature.
     */
    private fun getBuildProp(
        name: String,
        value: String
    ): v5.c_2 {
        val componentDic = U4.d_2()
        componentDic.a = true
        componentDic.H0(j_2.J3, name)
        componentDic.J0(j_2.i0("REx"), value)

        val buildProp = v5.c_2()
        val appearanceDict = U4.d_2()
        buildProp.a = appearanceDict
        appearanceDict.a = true
        appearanceDict.D0(j_2.z, componentDic)

        return buildProp
    }

    /**
     * Creates a new signature and initializes it.
     *
     * @param name
     * @param value
     */
    fun createAndInitSignatureBox(name: String, value: String): d_2 {
        return initSignatureBox(d_2(), name, value)
    }

    /**
     * Takes the signature of the given signature field, locks the field's widgets
     * and initializes the signature.
     *
     * @param name Build property name
     * @param value Build property value
     */
     fun findSignatureFromSignatureField(signatureFieldStructure: i_2, name: String, value: String): d_2 {
        return initSignatureBox(findExistingSignatureAndLock(signatureFieldStructure),name, value)
    }


    @Throws(IllegalStateException::class, CMSException::class, NullPointerException::class, OutOfMemoryError::class)
    override fun sign(): ByteArrayOutputStream {

        val signer =
            AsyncContentSignerBuilder(
                sigAlgId,
                digAlgId
            ).build(this)
        val generator =
            createCMSSignedDataGenerator(
                certificatesList,
                signer,
                false
            )

        val content: SequenceInputStream
        // Extract the signed byte ranges of the prepared document
        try {
            // Depends on addSignature having succeeded earlier; otherwise externalSigningSupport
            // is still null and this cast fails.
            val support = (externalSigningSupport as v5.f).a
            val incrementalInput = support.z
            if (support.B == null || incrementalInput == null) {
                throw IllegalStateException("PDF not prepared for signing")
            }
            // Offset of the signature placeholder inside support.B. For example, v = 1000 with 800
            // bytes of incremental input gives 200.
            val signatureStart = (support.v - incrementalInput.length()).toInt()
            // The end of the placeholder; with w = 100, the example gives 300.
            val signatureEnd = support.w.toInt() + signatureStart
            // Two ranges that cover everything except the placeholder. With B.size = 500, the
            // example gives [0, 200, 300, 200].
            val byteRange = intArrayOf(0, signatureStart, signatureEnd, support.B.size - signatureEnd)
            // The digested content is the incremental input followed by support.B with the
            // placeholder left out.
            content = SequenceInputStream(
                com.tom_roush.pdfbox.io.e_2(incrementalInput),
                v5.a_2(support.B, byteRange)
            )
        }catch (e: IllegalStateException){
            val logOnFirebase = PdfNotPreparedForSignException(e, document.g().a.u0(j_2.d1, null, 0), document.j().size)
            Log.e("Utils", "logOnFirebase: " + GsonBuilder().setPrettyPrinting().create().toJson(logOnFirebase), logOnFirebase)
            val crashlytics = X2.f.c().b(g3.c_2::class.java) as g3.c_2?
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            crashlytics.a(logOnFirebase)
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
            Log.e("Utils", "logOnFirebase: " + GsonBuilder().setPrettyPrinting().create().toJson(e), e)
            val crashlytics = X2.f.c().b(g3.c_2::class.java) as g3.c_2?
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            crashlytics.a(e)
            throw e
        }catch (e: NullPointerException) {
            Log.e("Utils", "logOnFirebase: " + GsonBuilder().setPrettyPrinting().create().toJson(e), e)
            val crashlytics = X2.f.c().b(g3.c_2::class.java) as g3.c_2?
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            crashlytics.a(e)
            throw e
        }

        val signedSignature = signedData.encoded
        try {
            val support = (externalSigningSupport as v5.f).a
            val incrementalInput = support.z

            if (support.B == null || incrementalInput == null) {
                throw IllegalStateException("PDF not prepared for setting signature")
            }

            // Hex encoding of the CMS signature
            val signatureSize: Int = signedSignature.size * 2
            val byteArray = ByteArray(signatureSize)

            for (j in signedSignature.indices) {
                val index = j * 2
                val array = z5.b.a
                // High nibble first, then low nibble, each used as an index into a 16-entry table.
                byteArray[index] = array[(signedSignature[j].toInt() and 0xf0) shr 4]
                byteArray[index + 1] = array[signedSignature[j].toInt() and 0xf]
            }

            // Only w - 2 bytes are usable, because the copy starts one byte into the placeholder
            // and leaves its last byte untouched.
            if (signatureSize > support.w - 2L) {
                throw IOException(
                    "Can't write signature, not enough space; adjust it with SignatureOptions.setPreferredSignatureSize"
                )
            }

            // Write the signature into its placeholder and flush the incremental update
            val b3 = (support.v - incrementalInput.length()).toInt()
            // Whatever part of the placeholder the signature does not fill keeps its original
            // content.
            System.arraycopy(byteArray, 0, support.B, b3 + 1, signatureSize)
            val inputStream = com.tom_roush.pdfbox.io.e_2(incrementalInput)
            val outputStream = support.A
            // Writes the incremental input first and then the patched buffer; this order matches
            // the byte ranges that were digested.
            X1.a_2.u(inputStream, outputStream)
            outputStream.write(support.B)
            // Clearing B makes any second call to sign fail the check above, so each engine signs
            // only once.
            support.B = null
        } catch (e :OutOfMemoryError){
            Log.e("Utils", "logOnFirebase: " + GsonBuilder().setPrettyPrinting().create().toJson(e), e)
            val crashlytics = X2.f.c().b(g3.c_2::class.java) as g3.c_2?
                ?: throw NullPointerException("FirebaseCrashlytics component is not present.")
            crashlytics.a(e)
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
    private fun checkAndSetupMDDPermission(signature: d_2): Boolean {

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
    private fun getMDPPermission(documentHolder: Y4.b): Int {

        val perms: U4.b? = documentHolder.b().a.o0(j_2.q4)
        if (perms is U4.d_2) {
            val sigObj: U4.b? = perms.o0(j_2.G1)
            if (sigObj is U4.d_2) {
                val refArray: U4.b? = sigObj.q0("Reference")
                if (refArray is U4.a_2) {
                    for (i in 0 until refArray.size()) {
                        val ref: U4.b? = refArray.m0(i)
                        if (ref is U4.d_2) {
                            val reference: U4.d_2 = ref
                            // Only the first DocMDP reference with a transform-parameters
                            // dictionary is considered; later ones are ignored.
                            if (j_2.G1 == reference.q0("TransformMethod")) {
                                val transformParams: U4.b? = reference.q0("TransformParams")
                                if (transformParams is U4.d_2) {
                                    val retval: Int = transformParams.u0(j_2.f4, null, 2)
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
    private fun setMDPPermission(documentHolder: Y4.b, signature: d_2, accessPermissions: Int) {
        val sigDict = signature.a

        val transformParameters = U4.d_2()
        transformParameters.D0(j_2.x5, j_2.i0("TransformParams"))
        // accessPermissions is written as given, with no range check.
        transformParameters.C0(j_2.f4, accessPermissions)
        transformParameters.H0(j_2.E5, "1.2")
        transformParameters.b_2 = true

        val referenceDict = U4.d_2()
        referenceDict.D0(j_2.x5, j_2.i0("SigRef"))
        referenceDict.F0("TransformMethod", j_2.G1)
        referenceDict.F0("DigestMethod", j_2.i0("SHA1"))
        referenceDict.F0("TransformParams", transformParameters)
        referenceDict.b_2 = true

        val referenceArray = U4.a_2()
        referenceArray.i0(referenceDict)
        sigDict.F0("Reference", referenceArray)
        referenceArray.c = true

        val catalogDict = documentHolder.b().a
        val permsDict = U4.d_2()
        // Replaces any existing permissions dictionary of the catalog with one holding only this
        // signature.
        catalogDict.D0(j_2.q4, permsDict)
        permsDict.E0(j_2.G1, signature)
        catalogDict.I0()
        permsDict.b_2 = true
    }

    /**
     * Locks fields based on predicate provided.
     *
     */
    private fun lockFields(fields: List<e_2>?, fieldPredicate: Predicate<e_2>): Boolean {
        var isLocked = false
        fields?.let {
            fields.forEach { field ->
                var lock = false
                if (fieldPredicate.test(field)) {
                    if (field is w5.j_2) {
                        field.d().forEach {
                            // The same widget flag 128 that findExistingSignatureAndLock sets.
                            it.a.A0(
                                j_2.W1,
                                128
                            )
                        }
                    }
                    lock = true
                }
                // Recurses into child fields; a parent counts as locked when any descendant was
                // locked.
                if (field is w5.h_2 && lockFields(field.e(), fieldPredicate)) {
                    lock = true
                }
                if (lock == true) {
                    field.c.I0()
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
    private fun checkFieldWithLock(documentHolder: Y4.b, formField: i_2) {
        try {
                // Every failure in this method is only logged, so signing goes on without the Lock
                // dictionary applied.
                val sigFieldLock: U4.b? = formField.c.o0(COS_NAME_LOCK)
                val signature = formField.f()

                if (sigFieldLock is U4.d_2 && signature != null) {
                        val dict = signature.a

                        // FieldMDP transform parameters, copied from the Lock dictionary
                        val cosSigRef = U4.d_2(0)
                        cosSigRef.c = f()
                        cosSigRef.i0(sigFieldLock)
                        cosSigRef.D0(
                            j_2.x5,
                            j_2.i0(
                                "TransformParams"
                            )
                        )
                        cosSigRef.D0(
                            j_2.E5,
                            j_2.i0(
                                "1.2"
                            )
                        )
                        cosSigRef.a = true

                        U4.d_2().apply {
                            D0(
                                j_2.x5,
                                j_2.i0(
                                    "SigRef"
                                )
                            )
                            D0(
                                j_2.i0(
                                    "TransformParams"
                                ), cosSigRef
                            )
                            D0(
                                j_2.i0(
                                    "TransformMethod"
                                ),
                                j_2.i0("FieldMDP")
                            )
                            E0(
                                j_2.i0(
                                    "Data"
                                ), documentHolder.b()
                            )
                            a = true
                            var acroReferenceArr = dict.k0(
                                j_2.i0(
                                    "Reference"
                                )
                            )
                            if (acroReferenceArr == null) {
                                acroReferenceArr = U4.a_2()
                                acroReferenceArr.i0(this)
                            }
                            dict.D0(
                                j_2.i0(
                                    "Reference"
                                ), acroReferenceArr
                            )

                        }
                        // Entries of the fields array that are not of type r are dropped; a
                        // missing array yields an empty list.
                        val keyFields: List<String> =
                            sigFieldLock.k0(
                                j_2.Y1
                            )?.let { fieldsArray ->
                                ArrayList(fieldsArray.b_2).filterIsInstance<r>().map { it.i0() }
                            } ?: emptyList()
                        val action = sigFieldLock.m0(COS_NAME_ACTION)
                        // Any Action other than Include, Exclude or All selects no fields, so
                        // nothing gets locked.
                        val selectPredicate: Predicate<e_2> = when (action) {
                            // These predicates select fields according to keyFields array
                            j_2.i0("Include") -> Predicate { keyFields.contains(it.b()) }
                            // Exclude locks every field whose b() value is not listed, including
                            // fields nested under parents.
                            j_2.i0("Exclude") -> Predicate { !keyFields.contains(it.b()) }
                            COS_NAME_ALL -> Predicate { true }
                            else -> Predicate { false }
                        }

                        lockFields(documentHolder.b().b().j(), selectPredicate)
                    }
            } catch (e:Exception){
            Log.e(TAG, "checkFieldWithLock: ", e)

        }
    }



    /**
     * Returns the signature of the field, creating and assigning one if missing,
     * locks the field's widgets and applies the field's Lock dictionary.
     *
     * @param formField A signature field containing corresponding Signature [d_2]
     * @return A corresponding Signature [d_2]
     */
    private fun findExistingSignatureAndLock(formField: i_2): d_2 {
        Log.d(TAG, "findExistingSignatureAndLock: "+formField.f())
        // When the field has no signature yet, a fresh one is created and stored in the field
        // dictionary below.
        val signature = formField.f() ?: d_2()
        formField.c.E0(j_2.E5, signature)
        // formField.e() runs only when this boolean entry is absent or false.
        if (!(formField.a_3.b as U4.d_2).j0(
                j_2.K3,
                null,
                false
            )
        ){
            formField.e()
        }
        // Annotation flag 128 (Locked) on every widget
        formField.d().forEach {
            it.a.A0(j_2.W1, 1 shl 7)
        }
        // Runs after the widgets are locked; errors here do not stop the signature from being
        // returned.
        checkFieldWithLock(document, formField)
        return signature
    }

}
