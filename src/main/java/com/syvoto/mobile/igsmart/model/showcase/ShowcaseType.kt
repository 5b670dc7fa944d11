/*
 * Showcase kinds, each with a string tag and an order value. Lookup by tag maps any unrecognized
 * name to Unknown, whose order Int.MAX_VALUE exceeds every other.
 */
package com.syvoto.mobile.igsmart.model.showcase

sealed class ShowcaseType(val tagName: String, val orderToBeShown : Int) {
    object HowToSignPDF : ShowcaseType("HowToSignPDF", 0)

    object Unknown : ShowcaseType("Unknown", Int.MAX_VALUE)

    companion object {
        fun getShowcaseTypeFromName(tagName: String): ShowcaseType {
            return when (tagName) {
                HowToSignPDF.tagName -> HowToSignPDF
                else -> Unknown
            }
        }
    }
}
