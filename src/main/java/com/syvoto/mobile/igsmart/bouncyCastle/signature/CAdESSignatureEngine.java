/*
 * Produces a CMS signed-data structure for one file, with the signature value coming from an
 * outside signing call. The constructor opens the document stream. sign connects an
 * AsyncContentSignerBuilder to this engine, which is how the signer reaches the credential, SAD
 * and marker, then builds a generator over the certificate list and encodes the result with the
 * content attached. The algorithm identifiers and the generator come from the SignatureEngine
 * default implementations.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syvoto.mobile.igsmart.model.CredentialModel;
import com.syvoto.mobile.igsmart.viewModel.signature.SignatureMarker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;

public final class CAdESSignatureEngine extends SignatureProvider implements SignatureEngine {
    private final List<String> certificatesList;
    private CredentialModel credential;
    private FileInputStream docAsInputStream;
    private String sad;
    private SignatureMarker signHashInterface;

    public CAdESSignatureEngine(File doc, List<String> certificatesList, CredentialModel credential, String sad, SignatureMarker signHashInterface) {
        super();
        this.certificatesList = certificatesList;
        this.credential = credential;
        this.sad = sad;
        this.signHashInterface = signHashInterface;
        try {
            // The stream is opened once per instance, and signing reads and closes it, so each
            // signing needs a new engine. A missing file is rethrown from the constructor as an
            // undeclared FileNotFoundException.
            this.docAsInputStream = new FileInputStream(doc);
        } catch (FileNotFoundException e) {
            throw sneakyThrow(e);
        }
    }

    public CMSSignedDataGenerator createCMSSignedDataGenerator(List<String> list_p, ContentSigner signer_p, boolean signingTimeAttr_p) {
        return SignatureEngine.DefaultImpls.createCMSSignedDataGenerator(this, list_p, signer_p, signingTimeAttr_p);
    }

    public CredentialModel getCredential() {
        return this.credential;
    }

    public AlgorithmIdentifier getDigAlgId() {
        return SignatureEngine.DefaultImpls.getDigAlgId(this);
    }

    public String getSad() {
        return this.sad;
    }

    public AlgorithmIdentifier getSigAlgId() {
        return SignatureEngine.DefaultImpls.getSigAlgId(this);
    }

    public String getSignAlgoParams() {
        return SignatureEngine.DefaultImpls.getSignAlgoParams(this);
    }

    public SignatureMarker getSignHashInterface() {
        return this.signHashInterface;
    }

    public void setCredential(CredentialModel credential) {
        this.credential = credential;
    }

    public void setSad(String sad) {
        this.sad = sad;
    }

    public void setSignHashInterface(SignatureMarker signHashInterface) {
        this.signHashInterface = signHashInterface;
    }

    public ByteArrayOutputStream sign() throws IllegalStateException, CMSException, NullPointerException {
        try {
            AsyncContentSignerBuilder contentSignerBuilder = new AsyncContentSignerBuilder(this.getSigAlgId(), this.getDigAlgId());
            // This engine is passed as the key argument. Bouncy Castle's build calls createSigner
            // and then init with it, which is how AsyncDigestSigner finds the credential and SAD.
            ContentSigner contentSigner = contentSignerBuilder.build(this);
            CMSSignedDataGenerator generator = this.createCMSSignedDataGenerator(this.certificatesList, contentSigner, true);
            CMSSignedData signedData;
            try {
                // With encapsulate set to true, the document bytes are embedded in the signed
                // data. Reading the file and the remote signing call both happen inside this call.
                signedData = generator.generate((new CMSProcessableInputStream(docAsInputStream)), true);
            } catch (CMSException e) {
                // The failure is logged and recorded in Crashlytics, then the original exception
                // is rethrown. If the Crashlytics component is missing, a NullPointerException is
                // thrown in its place.
                Log.e("Utils", "logOnFirebase: ".concat(String.valueOf(e)), e);
                FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
                if (crashlytics == null) {
                    throw new NullPointerException("FirebaseCrashlytics component is not present.");
                }
                crashlytics.recordException(e);
                throw e;
            } catch (NullPointerException e2) {
                Log.e("Utils", "logOnFirebase: ".concat(String.valueOf(e2)), e2);
                FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
                if (crashlytics == null) {
                    throw new NullPointerException("FirebaseCrashlytics component is not present.");
                }
                crashlytics.recordException(e2);
                throw e2;
            }

            byte[] signedDataBytes = signedData.getEncoded();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            baos.write(signedDataBytes);
            return baos;
        } catch (IOException | OperatorCreationException e) {
            // IOException from encoding and OperatorCreationException from building the signer
            // leave the method undeclared.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception object propagates unchanged.
        // Callers write throw sneakyThrow(e) only so the compiler sees that the branch ends.
        throw (T) thrown;
    }
}
