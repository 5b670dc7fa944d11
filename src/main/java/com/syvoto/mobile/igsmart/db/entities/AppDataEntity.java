/*
 * Room entity storing one key/value string pair per row, keyed by the primary key appDataId.
 * Equality, hash and toString use only the id, so two rows with equal ids but different key or
 * value compare equal.
 */
package com.syvoto.mobile.igsmart.db.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public final class AppDataEntity
{
	public String key;

	public String value;

	public AppDataEntity(long appDataId)
	{
		this.appDataId = appDataId;
	}

	@Override
	public final int hashCode()
	{
		long id = appDataId;
		return ((int) (id ^ (id >>> 32)));
	}

	@Override
	public final boolean equals(Object any)
	{
		if (this == any)
			return true;

		if (!(any instanceof AppDataEntity))
			return false;

		AppDataEntity appDataEntity = (AppDataEntity) any;
		return (appDataId == appDataEntity.appDataId);
	}

	@Override
	public final String toString()
	{
		return "AppDataEntity(id=" + appDataId + ")";
	}

	@PrimaryKey
	public final long appDataId;
}
