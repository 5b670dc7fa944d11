/*
 * Marker interface with no methods, so implementing it adds no behavior.
 */
package com.syvoto.mobile.igsmart.view.sign;

public interface SignListener {
}
