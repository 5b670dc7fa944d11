/*
 * Two stateless constants of one final type, told apart only by reference identity, since neither
 * class overrides equals.
 */
package com.syvoto.mobile.igsmart.view.common.showcase;

public final class ShowcaseMode extends ShowcaseMode2 {
    public static final ShowcaseMode defaultOption = new ShowcaseMode();
    public static final ShowcaseMode alternateOption = new ShowcaseMode();
}
