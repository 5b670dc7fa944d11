/*
 * Subclass of TypeToken that captures List<String> for Gson's generic deserialization.
 */
package com.syvoto.mobile.igsmart.db.entities.converters;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StringListConverter$fromString$listType$1 extends TypeToken<List<String>>
{
}
