package com.syvoto.mobile.igsmart.bouncyCastle.credential.verifier;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509CertificateHolder;

/**
 * Standard validation of issued certificate. This uses AATL and CNS policies and
 * qualified list as reference for the decision.
 * 
 */
public class IntesiIssuedCertficate {
    private static String TAG = IntesiIssuedCertficate.class.getSimpleName();
    private static IntesiIssuedCertficate instance;

    /**
     * Oid of "CIE 3.0" certificate policy
     */
    public static final ASN1ObjectIdentifier cie_oid = new ASN1ObjectIdentifier("1.3.76.47.4");

    /**
     * Oid of "AATL" certificate policy
     */
    public static final ASN1ObjectIdentifier aatl_oid = new ASN1ObjectIdentifier("1.3.6.1.4.1.48990.1.2.1.1");

    /**
     * Oid of "CNS" certificate policy
     */
    public static final ASN1ObjectIdentifier cns_oid = new ASN1ObjectIdentifier("1.3.76.16.2.1");

    private ArrayList<X509Certificate> qualifiedRoots = new ArrayList<>();

    private ArrayList<X509Certificate> aatlRoots;

    /**
     * Loads the qualified and AATL root certificate lists from the assets, used as
     * input for the decision.
     */
    public IntesiIssuedCertficate(Context context) {
        // loading Qualified list
        loadRoots(context,"qualified", qualifiedRoots);
        aatlRoots=new ArrayList<>();
        // loading AATL list
        loadRoots(context, "aatl", aatlRoots);
    }

    /**
     * Check AATL policy (1.3.6.1.4.1.48990.1.2.1.1).
     *
     * @param cert certificate to be verified.
     * @return true if certificate is AATL compliant, false otherwise.
     */
    private boolean checkAATLPolicy(X509Certificate cert) {
        try {
            return checkPolicy(cert, aatl_oid);

        } catch (Exception e) {
            Log.e(TAG, "error occurred reading AATL extension: {}", e);
            return false;
        }
    }

    /**
     * Check if Certificate has "CIE 3.0" certificate policy (1.3.76.47.4).
     *
     * @param cert the certificate to be verified.
     * @return true if the certificate contains the sought-for oid, false otherwise.
     */
    private boolean checkCIEPolicy(X509Certificate cert) {
        try {
            return checkPolicy(cert, cie_oid);
        } catch (Exception e) {
            Log.e(TAG, "error occurred reading CIE extension: {}", e);
            return false;
        }
    }

    /**
     * Check if Certificate has "CNS" certificate policy (1.3.76.16.2.1)
     *
     * @param cert Certificate to be verified.
     * @return true if the certificate contains the sought-for policy
     */
    private boolean checkCNSPolicy(X509Certificate cert) {
        try {
            return checkPolicy(cert, cns_oid);
        } catch (Exception e) {
            Log.e(TAG, "error occurred reading CNS extension: {}", e);
            return false;
        }
    }

    /**
     * Re-encodes the certificate so Bouncy Castle can read its certificatePolicies extension.
     * Returns false when the extension is absent or no entry has the wanted OID. Encoding errors
     * are thrown, and the callers turn them into false.
     */
    private static boolean checkPolicy(X509Certificate cert, ASN1ObjectIdentifier desiredOID_p) throws CertificateEncodingException, IOException {

        CertificatePolicies p = CertificatePolicies.fromExtensions(
                (new X509CertificateHolder(cert.getEncoded()).getExtensions()));
        if (null != p) {
            PolicyInformation[] pinfo = p.getPolicyInformation();
            if (null != pinfo) {
                for (PolicyInformation anInfo : pinfo) {
                    ASN1ObjectIdentifier id = anInfo.getPolicyIdentifier();
                    if (desiredOID_p.equals(id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Reads the whole stream as UTF-8 and returns null on a read error. The reader and stream are
     * closed here only on success.
     */
    private String getStringFromInputStream(InputStream in) {
        char[] buf = new char[1024];
        int read;
        StringBuilder res = new StringBuilder();
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            // Stops at end of stream (-1). Zero is never returned because buf.length is not zero.
            while ((read = reader.read(buf, 0, buf.length)) > 0) {
                res.append(buf, 0, read);
            }
            String s = res.toString();
            reader.close();
            in.close();
            return s;
        } catch (Exception e) {
            Log.e(TAG, "getStringFromInputStream: ", e);
        }
        return null;
    }

    /**
     * The asset is a comma-separated list of text certificates. A missing asset is caught as
     * IOException and leaves the list empty. A certificate that fails to parse stops the loop, so
     * entries after it are not loaded but earlier ones stay.
     */
    private void loadRoots(Context context, String name, List<X509Certificate> certs_p) {
        try {
            InputStream e = context.getAssets().open(name);
            if(e != null) {
                String res = getStringFromInputStream(e);
                e.close();
                if(res != null && res.length() > 0) {
                    String[] addCerts = res.split(",");
                    CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

                    for (String addCert : addCerts) {
                        // Only one leading newline after each comma is removed.
                        if (addCert.startsWith("\n")) {
                            addCert = addCert.replaceFirst("\n", "");
                        }
                        X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(addCert.getBytes(StandardCharsets.UTF_8)));
                        certs_p.add(cert);
                        Log.d(TAG, "loadRoots:added root:" + name+ " name:" + cert.getSubjectDN().getName());
                    }

                }
            }

        } catch (CertificateException | IOException ex ) {
            Log.e(TAG, "error occurred reading roots:" + name, ex);
        }

    }

    /**
     * Stops at the first root whose public key verifies the signature and returns that root's DN
     * comparison. An empty list gives false.
     */
    private static boolean verify(List<X509Certificate> list_p, X509Certificate cert_p) {
        Iterator<X509Certificate> iterator = list_p.iterator();
        while(iterator.hasNext()) {
            X509Certificate root = iterator.next();

            try {
                cert_p.verify(root.getPublicKey());
                // A valid signature is not enough; the issuer DN must also equal this root's
                // subject DN.
                return cert_p.getIssuerDN().equals(root.getSubjectDN());
            } catch (Exception e) {
                // not signed by this root, try the next one
            }
        }
        return false;
    }


    /**
     * Checks if the certificate is Aatl compliant.
     *
     * @param cert_p X509Certificate
     * @return true if certificate is AATL compliant, false otherwise.
     */
    public boolean isAatl(X509Certificate cert_p) {
        // The policy check runs first, so the roots are only scanned for certificates that carry
        // the AATL OID.
        return checkAATLPolicy(cert_p) && verify(aatlRoots, cert_p);
    }

    /**
     * Check if Certificate is "CNS" certificate.
     *
     * @param cert_p X509Certificate
     * @return true if certificate is CNS compliant, false otherwise
     */
    public boolean isCns(X509Certificate cert_p) {
        // Decided by the policy OID alone; no root is checked.
        return checkCNSPolicy(cert_p);
    }

    /**
     * Check if Certificate is "Qualified".
     *
     * @param cert_p X509Certificate
     * @return true if certificate is Qualified, false otherwise
     */
    public boolean isQualified(X509Certificate cert_p) {
        // Decided only by issuance from a loaded qualified root; no policy is checked.
        return verify(qualifiedRoots, cert_p);
    }
}
