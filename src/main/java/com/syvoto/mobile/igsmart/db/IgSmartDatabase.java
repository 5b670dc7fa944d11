/*
 * Declares the Room database's DAO accessors; IgSmartDatabase_Impl implements each of them with a
 * lazily created, cached instance.
 */
package com.syvoto.mobile.igsmart.db;

import androidx.room.RoomDatabase;

import app.credentials.db.AppDataDao;
import app.credentials.db.CredentialDaoBase;
import app.credentials.db.DocumentDao;
import app.credentials.db.SignatureDao;
import app.credentials.db.SignatureMaskDao;
import dao.SurveyDataDao;
import app.credentials.db.UserDao;

public abstract class IgSmartDatabase extends RoomDatabase {
    /**
     * Static and shared by the whole process; the volatile keyword makes a write to instance
     * visible to other threads even when they do not hold lock.
     */
    public static final Object lock = new Object();
    public static volatile IgSmartDatabase instance;

    //dichiarare tutti i DAO qui come metodi
    public abstract AppDataDao getAppDataDao();
    /**
     * Despite the name, this returns a SignatureDao. The implementation serves it with an
     * AppDataAccess built with 27.
     */
    public abstract SignatureDao getShowcaseDao();
    public abstract UserDao getUserDao();
    public abstract CredentialDaoBase getCredentialDao();
    public abstract DocumentDao getDocumentDao();
    public abstract SignatureMaskDao getSignatureMaskDao();
    public abstract SurveyDataDao getSurveyDataDao();

}
