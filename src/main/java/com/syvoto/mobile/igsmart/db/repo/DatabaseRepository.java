/*
 * Holds the lazily built Room database, shared through IgSmartDatabase's static instance field,
 * while subclasses supply the DAO through getDao.
 */
package com.syvoto.mobile.igsmart.db.repo;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;

import com.syvoto.mobile.igsmart.db.IgSmartDatabase;

import app.credentials.db.DocumentDao2;

import data.AppDataAccess;

import repository.BaseRepository;

public abstract class DatabaseRepository extends BaseRepository
{
	public abstract DocumentDao2 getDao(Context context);

	public final IgSmartDatabase getDB(Context context)
	{
		var instance = IgSmartDatabase.instance;
		// The unlocked read skips synchronization once the database exists; the second null check
		// under the lock stops a thread that waited from building another database.
		if (instance == null)
		{
			synchronized (IgSmartDatabase.lock)
			{
				instance = IgSmartDatabase.instance;
				if (instance == null)
				{
					Log.i("IgSmartDatabase", "DB_VERSION: 8");

					var appDataAccess = new AppDataAccess(context);

					var builder = Room.databaseBuilder(context, IgSmartDatabase.class, "com_example_app.db");

					builder.addMigrations(appDataAccess.firstMigration, appDataAccess.secondMigration);

					instance = (IgSmartDatabase) builder.build();
					IgSmartDatabase.instance = instance;
				}
			}
		}
		return instance;
	}
}
