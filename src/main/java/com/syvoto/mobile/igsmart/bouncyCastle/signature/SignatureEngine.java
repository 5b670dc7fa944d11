/*
 * Defines a contract for a CMS signing engine, along with static default bodies for it. An
 * implementation holds the credential, the sad string and a SignatureMarker, and produces the
 * signature in sign(). The defaults fix the signature algorithm at SHA256withRSA and derive the
 * digest identifier from it. They also build a CMSSignedDataGenerator whose signer carries an ESS
 * signing-certificate attribute for the first certificate of a Base64 chain. getSignAlgoParams
 * exposes any algorithm parameters that are not NULL as Base64.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.signature;

import com.syvoto.mobile.igsmart.model.CredentialModel;
import com.syvoto.mobile.igsmart.viewModel.signature.SignatureMarker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;



import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.ess.ESSCertID;
import org.bouncycastle.asn1.ess.ESSCertIDv2;
import org.bouncycastle.asn1.ess.SigningCertificate;
import org.bouncycastle.asn1.ess.SigningCertificateV2;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Attribute;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.IssuerSerial;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.SignerInfoGeneratorBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultDigestAlgorithmIdentifierFinder;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.util.CollectionStore;
import org.bouncycastle.util.encoders.Base64;

/**
 * The getters for algorithm identifiers and parameters, and the generator factory, have matching
 * static bodies in DefaultImpls that take the engine as their first argument.
 */
public interface SignatureEngine {
    AlgorithmIdentifier getSigAlgId();

    AlgorithmIdentifier getDigAlgId();

    String getSad();

    CredentialModel getCredential();

    SignatureMarker getSignHashInterface();

    void setSignHashInterface(SignatureMarker signHashInterface);

    void setSad(String sad);

    void setCredential(CredentialModel credential);

    ByteArrayOutputStream sign() throws org.bouncycastle.cms.CMSException;

    String getSignAlgoParams();

    CMSSignedDataGenerator createCMSSignedDataGenerator(List<String> certificateChain, ContentSigner signer, boolean withAttributes);

    final class DefaultImpls {
        /**
         * Returns null when the signature algorithm identifier has no parameters or has DER NULL
         * parameters. Otherwise it returns the DER encoding of the parameters in Base64.
         */
        public static String getSignAlgoParams(SignatureEngine signatureEngine) {
            try {
                if (signatureEngine.getSigAlgId().getParameters() == null) {
                    return null;
                }
                ASN1Primitive primitive = signatureEngine.getSigAlgId().getParameters().toASN1Primitive();
                if (!primitive.equals(DERNull.INSTANCE)) {
                    return Base64.toBase64String(primitive.getEncoded());
                }
                return null;
            } catch (IOException e) {
                // IOException can only come from getEncoded; it is rethrown as is rather than
                // wrapped.
                throw sneakyThrow(e);
            }
        }

        /**
         * Hashes the certificate's full DER encoding with hashAlgorithm and binds the digest to
         * the issuer name and serial number. A SHA-1 digest yields the version 1
         * signingCertificate attribute, whose ESSCertID carries no algorithm field; any other
         * digest yields signingCertificateV2 with the algorithm identifier included.
         */
        private static Attribute createSigningCertificateAttribute(SignatureEngine signatureEngine, Certificate certificate, String hashAlgorithm) throws IOException {
            Attribute attribute;
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance(hashAlgorithm, new BouncyCastleProvider());
            } catch (NoSuchAlgorithmException e) {
                // An unknown hashAlgorithm name surfaces as a RuntimeException that carries the
                // original cause.
                throw new RuntimeException(e.getMessage(), e);
            }
            byte[] digest = messageDigest.digest(certificate.getEncoded());
            AlgorithmIdentifier digestAlgorithm = new DefaultDigestAlgorithmIdentifierFinder().find(hashAlgorithm);
            GeneralName generalName = new GeneralName(X500Name.getInstance(certificate.getIssuer()));
            IssuerSerial issuerSerial = new IssuerSerial(new GeneralNames(generalName), certificate.getSerialNumber());
            if (X509ObjectIdentifiers.id_SHA1.equals(digestAlgorithm.getAlgorithm())) {
                attribute = new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificate, new DERSet(new SigningCertificate(new ESSCertID(digest, issuerSerial))));
            } else {
                ESSCertIDv2 certId = new ESSCertIDv2(new DefaultDigestAlgorithmIdentifierFinder().find(hashAlgorithm), digest, issuerSerial);
                return new Attribute(PKCSObjectIdentifiers.id_aa_signingCertificateV2, new DERSet(new SigningCertificateV2(new ESSCertIDv2[]{certId})));
            }
            return attribute;
        }

        /**
         * Each chain entry must be a Base64 DER certificate, and entry 0 is taken as the signer.
         * An empty list fails at get(0). A bad entry fails while decoding. Any such exception
         * reaches the caller unchanged even though it is not declared.
         */
        public static CMSSignedDataGenerator createCMSSignedDataGenerator(SignatureEngine signatureEngine, List<String> certificateChain, ContentSigner contentSigner, boolean withAttributes) {
            try {
                ArrayList holders = new ArrayList(certificateChain.size());
                for (String encoded : certificateChain) {
                    // Every entry, the signer included, goes into the certificate store that is
                    // embedded in the signed data.
                    holders.add(new X509CertificateHolder(Certificate.getInstance(Base64.decode(encoded))));
                }
                Certificate certificate = Certificate.getInstance(Base64.decode(certificateChain.get(0)));
                ASN1EncodableVector signedAttributes = new ASN1EncodableVector();
                // getReferenceHashAlgorithm always gives SHA256, so this always takes the
                // signingCertificateV2 branch.
                signedAttributes.add(createSigningCertificateAttribute(signatureEngine, certificate, getReferenceHashAlgorithm(signatureEngine)));
                CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
                // The signed ESS attribute table and the withAttributes flag are handed to
                // SignedAttributeTableGenerator, which decides what ends up signed. The signer is
                // identified by the certificate from entry 0.
                generator.addSignerInfoGenerator(new SignerInfoGeneratorBuilder(new DigestCalculatorProvider()).setSignedAttributeGenerator(new SignedAttributeTableGenerator(withAttributes, new AttributeTable(signedAttributes))).build(contentSigner, new X509CertificateHolder(certificate)));
                generator.addCertificates(new CollectionStore(holders));
                return generator;
            } catch (Exception e) {
                throw sneakyThrow(e);
            }
        }

        /**
         * Maps the signature algorithm to its digest; with the default SHA256withRSA this gives
         * the SHA-256 identifier.
         */
        public static AlgorithmIdentifier getDigAlgId(SignatureEngine signatureEngine) {
            return new DefaultDigestAlgorithmIdentifierFinder().find(signatureEngine.getSigAlgId());
        }

        /**
         * Fixed value that ignores the engine; it names the digest used for the
         * signing-certificate attribute.
         */
        private static String getReferenceHashAlgorithm(SignatureEngine signatureEngine) {
            return "SHA256";
        }

        /**
         * Fixed value that ignores the engine, so every engine relying on the default signs with
         * SHA256withRSA.
         */
        public static AlgorithmIdentifier getSigAlgId(SignatureEngine signatureEngine) {
            return new DefaultSignatureAlgorithmIdentifierFinder().find("SHA256withRSA");
        }

        // Rethrows a checked exception unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
