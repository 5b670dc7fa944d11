/*
 * Names the two steps of the PDF signing showcase, with indexes 0 and 1.
 */
package com.syvoto.mobile.igsmart.model.showcase

sealed class HowToSignPDFStepTagName(index: Int) : ShowcaseStepTagName(index) {
    object ApplyVisibleSignature : HowToSignPDFStepTagName(0)
    object SignButtonStepTagName : HowToSignPDFStepTagName(1)
}
