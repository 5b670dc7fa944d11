/*
 * Single stateless constant whose reference identity is the only thing it carries.
 */
package com.syvoto.mobile.igsmart.view.photo;

public final class PhotoPickerMode extends PhotoPickerBase {
    public static final PhotoPickerMode pickerOption = new PhotoPickerMode();
}
