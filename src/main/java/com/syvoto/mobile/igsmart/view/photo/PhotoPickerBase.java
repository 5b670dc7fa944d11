/*
 * Empty abstract parent of PhotoPickerMode, declaring no fields or methods.
 */
package com.syvoto.mobile.igsmart.view.photo;

public abstract class PhotoPickerBase {
}
