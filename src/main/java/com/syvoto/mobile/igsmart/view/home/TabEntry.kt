package com.syvoto.mobile.igsmart.view.home

/**
 * A bottom-navigation tab: its navigation route, its label (string resource) and its icon
 * (drawable resource).
 */
open class TabEntry(val route: String, val title: Int, val icon: Int)
