/*
 * Two named font constants, MONTSERRAT and OPEN_SANS, with no state.
 */
package com.syvoto.mobile.igsmart.pdf;

public enum IgSmartPdfBoxLoader$FontType {
    MONTSERRAT,
    OPEN_SANS
}
