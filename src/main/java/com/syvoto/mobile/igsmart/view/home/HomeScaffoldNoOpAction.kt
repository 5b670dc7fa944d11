/*
 * Shared empty click action for controls that must do nothing.
 */
package com.syvoto.mobile.igsmart.view.home

val HomeScaffoldNoOpAction: () -> Unit = {}
