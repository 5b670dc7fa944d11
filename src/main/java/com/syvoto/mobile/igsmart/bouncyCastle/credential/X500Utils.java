/*
 * Splits a distinguished-name string into BouncyCastle RDNs. Components are tokenized, each is
 * split into attribute=value pairs, names are mapped to OIDs by the given X500NameStyle, and
 * values are unescaped before going into an X500NameBuilder. A '+' inside a component yields one
 * multi-valued RDN. A pair with no '=' throws IllegalArgumentException, but names the style cannot
 * resolve are skipped silently.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.credential;

import android.util.Log;

import java.util.Vector;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.X500NameStyle;
import org.bouncycastle.asn1.x500.style.X500NameTokenizer;

public class X500Utils {
    private static final String TAG = "X500Utils";

    public static RDN[] rDNsFromString(String name, X500NameStyle style) {
        X500NameTokenizer nTok = new X500NameTokenizer(name);
        X500NameBuilder x500NameBld = new X500NameBuilder(style);

        Log.d(TAG, "rDNsFromString name: " + name);
        while (nTok.hasMoreTokens()) {
            String token = nTok.nextToken();
            Log.d(TAG, "rDNsFromString token: " + token);

            //
            // multi-valued component: attributes joined by '+'
            //
            if (token.indexOf('+') > 0) {
                // The '+' test runs on the raw token, but pTok honours escapes and quotes, so an
                // escaped '+' yields a single piece and takes the single-RDN branch; a '+' at
                // index 0 does not count.
                X500NameTokenizer pTok = new X500NameTokenizer(token, '+');
                X500NameTokenizer vTok = new X500NameTokenizer(pTok.nextToken(), '=');

                String attr = vTok.nextToken();

                if (!vTok.hasMoreTokens()) {
                    throw new IllegalArgumentException("badly formatted directory string");
                }

                String value = vTok.nextToken();
                ASN1ObjectIdentifier oid = null;

                try {
                    oid = style.attrNameToOID(attr.trim());
                } catch (Exception e) {
                    // we fall through to the next case
                }

                // If the first attribute has no OID, the whole component is dropped, including any
                // later attributes that would resolve.
                if (oid == null) {
                    // skip the component
                    continue;
                }

                if (pTok.hasMoreTokens()) {
                    Vector<ASN1ObjectIdentifier> oids = new Vector<>();
                    Vector<String> values = new Vector<>();

                    // The builder pairs oids[i] with values[i], so both vectors must receive
                    // entries in the same order.
                    oids.addElement(oid);
                    values.addElement(unescape(value));

                    while (pTok.hasMoreTokens()) {
                        vTok = new X500NameTokenizer(pTok.nextToken(), '=');

                        attr = vTok.nextToken();

                        if (!vTok.hasMoreTokens()) {
                            throw new IllegalArgumentException("badly formatted directory string");
                        }

                        value = vTok.nextToken();

                        try {
                            oid = style.attrNameToOID(attr.trim());
                            oids.addElement(oid);
                            values.addElement(unescape(value));
                        } catch (Exception e) {
                            // skip this attribute
                            continue;
                        }
                    }

                    x500NameBld.addMultiValuedRDN(toOIDArray(oids), toValueArray(values));
                } else {
                    x500NameBld.addRDN(oid, unescape(value));
                }
            } else {
                X500NameTokenizer vTok = new X500NameTokenizer(token, '=');

                String attr = vTok.nextToken();

                if (!vTok.hasMoreTokens()) {
                    throw new IllegalArgumentException("badly formatted directory string");
                }

                try {
                    String value = vTok.nextToken();
                    ASN1ObjectIdentifier oid = style.attrNameToOID(attr.trim());

                    // Any exception from the OID lookup or the builder lands in the catch below,
                    // so an unknown single attribute is silently left out.
                    x500NameBld.addRDN(oid, unescape(value));

                } catch (Exception e) {
                    // skip the RDN addition execution
                }

            }
        }

        return x500NameBld.build().getRDNs();
    }

    private static ASN1ObjectIdentifier[] toOIDArray(Vector<ASN1ObjectIdentifier> oids) {
        ASN1ObjectIdentifier[] oidArray = new ASN1ObjectIdentifier[oids.size()];

        for (int i = 0; i != oidArray.length; i++) {
            oidArray[i] = oids.elementAt(i);
        }
        return oidArray;
    }

    private static String[] toValueArray(Vector<String> values) {
        String[] valueArray = new String[values.size()];

        for (int i = 0; i != valueArray.length; i++) {
            valueArray[i] = values.elementAt(i);
        }
        return valueArray;
    }

    /**
     * Unescape a directory string value: drops quotes, resolves backslash escapes
     * (a pair of escaped hex digits becomes one character) and trims surrounding spaces.
     *
     * @param elt the string to be unescaped.
     * @return the unescaped value.
     */
    private static String unescape(String elt) {
        // With no backslash or quote there is nothing to decode, so the value is only trimmed.
        if (elt.length() == 0 || (elt.indexOf('\\') < 0 && elt.indexOf('"') < 0)) {
            return elt.trim();
        }

        char[] elts = elt.toCharArray();
        StringBuffer buf = new StringBuffer(elt.length());
        int start = 0;

        // if it's an escaped hash string and not an actual encoding in string form
        // we need to leave it escaped.
        if (elts[0] == '\\') {
            // A value starting with \# is an escaped hash, not a hex-encoded value, so both
            // characters are copied as they are and scanning starts after them.
            if (elts[1] == '#') {
                start = 2;
                buf.append("\\#");
            }
        }

        boolean escaped = false;
        boolean quoted = false;
        char hex1 = 0;
        int end = 0; // buffer position of the last backslash escape, kept when trimming trailing spaces.
        boolean nonWhiteSpaceEncountered = false; // Need to know if this is leading or trailing white space.

        for (int i = start; i != elts.length; i += 1) {
            char c = elts[i];

            if (c != ' ') {
                nonWhiteSpaceEncountered = true;
            }

            if (c == '"') {
                if (!escaped) {
                    // A quote outside an escape only toggles quoted mode and is dropped; inside
                    // quotes a backslash is kept as a plain character.
                    quoted = !quoted;
                } else {
                    buf.append(c);
                }
                escaped = false;
            } else if (c == '\\' && !(escaped || quoted)) {
                escaped = true;
                // Records where the escaped character will land in buf, so the trailing-space trim
                // below can keep an escaped space.
                end = buf.length();
            } else if (c == ' ' && !escaped && !nonWhiteSpaceEncountered) {
                // The flag is set above before this test, so only spaces before the first
                // non-space character are skipped.
                continue;
            } else if (escaped && isHexDigit(c)) {
                if (hex1 != 0) {
                    // Two hex digits after a backslash form one character; for example, \41 gives
                    // 4*16+1 = 65, which is 'A'.
                    buf.append((char) (convertHex(hex1) * 16 + convertHex(c)));
                    escaped = false;
                    hex1 = 0;
                    continue;
                }
                hex1 = c;
            } else {
                buf.append(c);
                escaped = false;
            }
        }

        if (buf.length() > 0) {
            // Trailing spaces are dropped unless the last one is the escaped character at index
            // end; for example, "a\ " builds "a " with end 1, so the loop stops and the space
            // stays.
            while (buf.charAt(buf.length() - 1) == ' ' && end != buf.length() - 1) {
                buf.setLength(buf.length() - 1);
            }
        }

        return buf.toString();
    }

    private static int convertHex(char c) {
        if ((c >= '0') && (c <= '9')) {
            return c - '0';
        }

        if ((c >= 'a') && (c <= 'f')) {
            return c - 'a' + 10;
        }

        // Anything outside 0-9 and a-f is treated as A-F, which holds only because unescape checks
        // isHexDigit before calling this.
        return c - 'A' + 10;
    }

    private static boolean isHexDigit(char c) {
        return ('0' <= c && c <= '9') || ('a' <= c && c <= 'f') || ('A' <= c && c <= 'F');
    }
}
