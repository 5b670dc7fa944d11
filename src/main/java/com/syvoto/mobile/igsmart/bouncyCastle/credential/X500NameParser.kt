/*
 * Parses X.500 distinguished-name strings into RDN arrays, using the RFC 4519 style plus four
 * extra attribute keywords. The companion object caches one shared parser and finds an attribute
 * value by OID across all RDNs of an X500Name.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.credential

import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.asn1.x500.RDN
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.asn1.x500.style.RFC4519Style

class X500NameParser : RFC4519Style() {

    override fun fromString(dn: String): Array<RDN> {
        var resultList = arrayOf<RDN>()
        val rdnArray: Array<RDN>? = X500Utils.rDNsFromString(dn, this)
        if (rdnArray != null) {
            // Reverses the array from X500Utils.rDNsFromString: with three RDNs, slot 0 takes
            // element 2 and slot 2 takes element 0. A null result leaves the array empty.
            resultList = rdnArray.indices.map { rdnArray[(rdnArray.size - 1) - it] }.toTypedArray()
        }
        return resultList
    }

    companion object {
        /**
         * Builds the parser on the first call and keeps it in the volatile field, so later calls
         * return the same object.
         */
        fun getInstance(): X500NameParser {
            var parser = instance
            if (parser == null) {
                parser = X500NameParser()
                instance = parser
            }
            return parser
        }

        /**
         * Scans RDNs in order and returns the first matching value as a string. It returns an
         * empty string when nothing matches, so callers cannot tell a missing attribute from an
         * empty value.
         */
        fun getOID(x500Name: X500Name, oid: ASN1ObjectIdentifier): String {
            x500Name.rdNs.forEach { rdn ->
                // Every attribute of the RDN is checked, so multi-valued RDNs are covered as well
                rdn.typesAndValues.forEach { attributeTypeAndValue ->
                    if (oid == attributeTypeAndValue.type) {
                        return attributeTypeAndValue.value.toString()
                    }
                }
            }
            return ""
        }

        fun getSerialNumber(): ASN1ObjectIdentifier {
            return RFC4519Style.serialNumber
        }

        fun getOu(): ASN1ObjectIdentifier {
            return RFC4519Style.ou
        }

        fun getGivenName(): ASN1ObjectIdentifier {
            return RFC4519Style.givenName
        }

        fun getO(): ASN1ObjectIdentifier {
            return RFC4519Style.o
        }

        fun getCn(): ASN1ObjectIdentifier {
            return RFC4519Style.cn
        }

        fun getSn(): ASN1ObjectIdentifier {
            return RFC4519Style.sn
        }

        @Volatile
        private var instance: X500NameParser? = null
    }

    /**
     * Each keyword goes into both tables: defaultLookUp lets fromString resolve it to an OID, and
     * defaultSymbols gives the name written back for that OID.
     */
    init {
        defaultSymbols.put(BCStyle.ORGANIZATION_IDENTIFIER, "organizationidentifier")
        defaultSymbols.put(BCStyle.EmailAddress, "email")
        defaultSymbols.put(BCStyle.PSEUDONYM, "pseudonym")
        defaultSymbols.put(RFC4519Style.title, "t")
        defaultLookUp.put("organizationidentifier", BCStyle.ORGANIZATION_IDENTIFIER)
        defaultLookUp.put("email", BCStyle.EmailAddress)
        defaultLookUp.put("pseudonym", BCStyle.PSEUDONYM)
        defaultLookUp.put("t", RFC4519Style.title)
    }
}
