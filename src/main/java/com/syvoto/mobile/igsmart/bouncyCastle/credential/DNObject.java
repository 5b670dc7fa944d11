/*
 * Parses a distinguished-name string into a BouncyCastle X500Name using the style from
 * X500NameParser's companion, and copies six attributes out of it into plain string fields at
 * construction. The getters return those copies. The setters replace them without touching the
 * parsed dn, so after a setter call the fields and dn can disagree.
 */
package com.syvoto.mobile.igsmart.bouncyCastle.credential;

import org.bouncycastle.asn1.x500.X500Name;

public final class DNObject {
    public static final int $stable = 8;
    private String commonName;
    private String givenName;
    private String organization;
    private String organizationUnit;
    private String serialNumber;
    private String surname;
    /**
     * Keeps the parsed name, though no accessor for it exists here.
     */
    private X500Name dn;

    public DNObject(String distinguishedName) {
        X500NameParser.Companion companion = X500NameParser.Companion;
        this.dn = new X500Name(companion.getInstance(), distinguishedName);
        // Each getOID call reads one attribute type from the same parsed name; if the X500Name
        // constructor throws, it does so before any of these fields is assigned.
        this.commonName = companion.getOID(this.dn, companion.getCn());
        this.surname = companion.getOID(this.dn, companion.getSn());
        this.givenName = companion.getOID(this.dn, companion.getGivenName());
        this.serialNumber = companion.getOID(this.dn, companion.getSerialNumber());
        this.organization = companion.getOID(this.dn, companion.getO());
        this.organizationUnit = companion.getOID(this.dn, companion.getOu());
    }

    public final String getCommonName() {
        return this.commonName;
    }

    public final String getGivenName() {
        return this.givenName;
    }

    public final String getOrganization() {
        return this.organization;
    }

    public final String getOrganizationUnit() {
        return this.organizationUnit;
    }

    public final String getSerialNumber() {
        return this.serialNumber;
    }

    public final String getSurname() {
        return this.surname;
    }

    public final void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public final void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public final void setOrganization(String organization) {
        this.organization = organization;
    }

    public final void setOrganizationUnit(String organizationUnit) {
        this.organizationUnit = organizationUnit;
    }

    public final void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public final void setSurname(String surname) {
        this.surname = surname;
    }
}
