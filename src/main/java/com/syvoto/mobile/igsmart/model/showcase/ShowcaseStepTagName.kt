/*
 * Base for showcase step names, each carrying an integer index.
 */
package com.syvoto.mobile.igsmart.model.showcase

sealed class ShowcaseStepTagName(val index : Int)
