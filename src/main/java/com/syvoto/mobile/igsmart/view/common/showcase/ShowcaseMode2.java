/*
 * Empty abstract base type for ShowcaseMode, declaring no fields or methods.
 */
package com.syvoto.mobile.igsmart.view.common.showcase;

public abstract class ShowcaseMode2 {
}
