/*
 * Reads a signed license bundled in the app assets and turns it into a LicenseModel. readLicense
 * opens the license asset and loads the root CA certificate from assets. It rejects that
 * certificate unless its SHA-256 digest matches the pinned constant, and only then does getLicense
 * run. getLicense loads the bootstrap CA and parses the license bytes as CMS signed data. It then
 * checks the signer's signature and certificate path through both CA certificates and Gson-decodes
 * the signed content. All helpers live in the companion object and keep no state between calls.
 */
package com.syvoto.mobile.igsmart.license

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syvoto.mobile.igsmart.generics.CryptoUtils
import com.syvoto.mobile.igsmart.model.LicenseModel
import java.io.IOException
import java.io.InputStream
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import org.bouncycastle.cert.X509CertificateHolder
import org.bouncycastle.cms.CMSException
import org.bouncycastle.cms.CMSSignedData
import org.bouncycastle.cms.SignerInformation
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder
import org.bouncycastle.operator.OperatorCreationException

class LicenseService {

    companion object {

        /** Log tag */
        private const val TAG = "com.syvoto.mobile.igsmart.generics.b"

        /** Root CA certificate filename */
        private const val rootCaCertFilename = "SyvoToRootCA.crt"

        /** Root CA certificate hash */
        private const val rootCaCertSHA256 = "baa37850864736e7b6e7cd187e2dee5306abd43d9081eb933aeb5ef28bc8efb7"

        /** Bootstrap CA certificate filename */
        private const val caCertFilename = "SyvoToLicenseCA.crt"

        /** License filename */
        private const val licenseFilename = "igsmart-license.json"

        /** X.509 certificate type */
        private const val certType = "X.509"

        /** Checks root CA certificate validity */
        @Throws(CertificateException::class, NoSuchAlgorithmException::class)
        private fun checkLicenseValidity(certificate: X509Certificate): Boolean {
            // Hashes the full DER encoding, so the pin matches this exact certificate and not just
            // its subject or key.
            val certHash = CryptoUtils.sha256(certificate.encoded)
            val digest = CryptoUtils.toHex(certHash)
            // Plain string equality on the hex digest, so any changed byte in the certificate
            // gives false and makes readLicense throw.
            return digest == rootCaCertSHA256
        }

        /** Gets Root CA certificate from application assets */
        @Throws(IOException::class, CertificateException::class)
        private fun getRootCaCert(context: Context): X509Certificate {
            val stream = readFileFromAssets(context, rootCaCertFilename)
            return loadX509CertificateFromStream(stream)
        }

        /** Gets License JSON data from asset file and verifies its signature */
        @Throws(IOException::class, CMSException::class,
                OperatorCreationException::class, CertificateException::class)
        private fun getLicense(context: Context, rawFile: InputStream, caCert: X509Certificate): LicenseModel {
            // Decode JSON to object.
            val licenseType = object : TypeToken<LicenseModel>() {}.type

            // Load bootstrap CA certificate.
            val stream = readFileFromAssets(context, caCertFilename)
            val bootCaCert = loadX509CertificateFromStream(stream)

            // Read CMS file.
            var license = readStreamContent(rawFile)

            // If not null, verify signature and certificate chain.
            if (license != null && license.isNotEmpty()) {
                try {
                    // The whole asset is parsed as CMS signed data, and the JSON is read only from
                    // its encapsulated content after verification.
                    val signatureData = CMSSignedData(license)
                    val certificateStore = signatureData.certificates

                    // Find signer certificate.
                    var signer = signatureData.signerInfos.signers.iterator()
                    var cert: X509CertificateHolder? = null
                    var info: SignerInformation? = null

                    // Walks the signers until one has a matching certificate in the embedded
                    // store. info is left on that signer, so the later steps check the same signer
                    // and certificate pair. With no signers, or none matching, cert stays null.
                    while (cert == null && signer.hasNext()) {
                        info = signer.next()

                        // The signer id is cast to a Selector so the store can pick certificates
                        // that match it.
                        @Suppress("UNCHECKED_CAST")
                        val certificates = certificateStore.getMatches(info.sid as org.bouncycastle.util.Selector<X509CertificateHolder>).iterator() as MutableIterator<X509CertificateHolder>
                        if(certificates.hasNext()) {
                            cert = certificates.next()
                        }
                    }

                    // A signer without a matching embedded certificate counts as unverified.
                    var verified = cert != null

                    // Verify signature.
                    if(verified) {
                        // Checks the CMS signature with the public key of the certificate found
                        // above.
                        verified = info!!.verify(JcaSimpleSignerInfoVerifierBuilder().build(cert))
                    }

                    // Validate certificate path.
                    if (verified) {
                        // The path check runs only after the signature passes. It takes the pinned
                        // root, the bootstrap CA and the signer certificate converted to JCA form.
                        verified = CryptoUtils.validateCertificatePath(caCert, bootCaCert, CryptoUtils.toX509Certificate(cert!!))
                    }

                    if (verified) {
                        // Replaces the raw CMS bytes with the signed payload, which the code
                        // expects to be a byte array.
                        license = signatureData.signedContent.content as ByteArray?
                    } else {
                        license = null
                    }
                } catch (e: OperatorCreationException) {
                    // Parsing and verification failures are logged and leave the license null
                    // rather than propagating.
                    Log.e(TAG, e.message, e)
                    license = null
                } catch (e: CertificateException) {
                    Log.e(TAG, e.message, e)
                    license = null
                } catch (e: CMSException) {
                    Log.e(TAG, e.message, e)
                    license = null
                }
            } else {
                // Empty input is handled the same way as a failed check.
                license = null
            }

            // Parse JSON
            val contentStr = license!!.toString(Charsets.UTF_8)
            // Gson maps the UTF-8 JSON text onto LicenseModel through the reflected type token.
            return Gson().fromJson(contentStr, licenseType)
        }


        // Util: ===============================================

        @Throws(CertificateException::class)
        private fun loadX509CertificateFromStream(inStream: InputStream): X509Certificate {
            try {
                val certificateFactory = CertificateFactory.getInstance(certType)
                val certificate = certificateFactory.generateCertificate(inStream)
                // Only a certificate whose type string is X.509 is returned; anything else raises
                // CertificateException.
                return when {
                    certificate == null ->
                        throw CertificateException("invalid X509 certificate")
                    certificate.type == certType ->
                        certificate as X509Certificate
                    else ->
                        throw CertificateException("invalid X509 certificate format")
                }
            } catch(e: NoSuchProviderException) {
                // Rewrapped so callers see only the declared CertificateException.
                throw CertificateException("No such provider: ${e.localizedMessage}")
            }
        }

        @Throws(IOException::class)
        private fun readStreamContent(stream: InputStream): ByteArray? {
            var result: ByteArray? = null

            try {
                // The buffer size comes from available(), and a single read fills it. A short read
                // is only logged, and the array keeps its full length.
                val length = stream.available()
                result = ByteArray(length)
                val read = stream.read(result)

                if (read < length) {
                    Log.e(TAG, "Read less bytes than expected ($length)")
                }

                stream.close()
            } catch (e: IOException) {
                // IO failures return null instead of throwing.
                Log.e(TAG, "Error reading asset resource", e)
                result = null
            }
            return result
        }

        @Throws(IOException::class)
        private fun readFileFromAssets(context: Context, filename: String): InputStream {
            // Opens a stream on a packaged asset; a missing name raises an IOException.
            return context.assets.open(filename)
        }

    }

    /** Loads license file, checks validity and returns License model. */
    @Throws(IOException::class, CMSException::class,
            OperatorCreationException::class, CertificateException::class)
    fun readLicense(context: Context): LicenseModel {
        // The license stream is opened before the root check and handed to getLicense, which
        // consumes it.
        val licenseFile = readFileFromAssets(context, licenseFilename)
        val rootCaCert = getRootCaCert(context)

        // Pinning the root certificate first keeps a replaced CA asset from being used to validate
        // the license.
        if (!checkLicenseValidity(rootCaCert)) {
            throw RuntimeException("Invalid license found!")
        }

        return getLicense(context, licenseFile, rootCaCert)
    }
}
