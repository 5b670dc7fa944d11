/*
 * Implements IgSmartDatabase for Room. It builds the open helper that checks the schema hashes,
 * supplies the migration list, and sets up the invalidation tracker over seven entity tables. It
 * also creates one cached instance for each DAO accessor on first use. clearAllTables empties all
 * seven tables in one transaction and then compacts the database file.
 */
package com.syvoto.mobile.igsmart.db;

import masks.SignatureMaskDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.credentials.db.AppDataDao;
import app.credentials.db.CredentialDao;
import app.credentials.db.CredentialDaoBase;
import app.credentials.db.DeleteAdapter;
import app.credentials.db.DocumentDao;
import app.credentials.db.EntityInsertAdapter;
import app.credentials.db.IgSmartDaoImpl;
import app.credentials.db.SignatureDao;
import app.credentials.db.SignatureMaskDao;
import dao.SurveyDataDao;
import app.credentials.db.UserDao;

import migration.NumberedMigration;
import migration.OpenHelperDelegate;
import migration.SingleVersionMigration;

import converters.PinConverter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import appdata.AppDataAccess;
import documents.DocumentHolder;

import surveys.SurveyDaoImpl;

public final class IgSmartDatabase_Impl extends IgSmartDatabase {
    /**
     * Each cache is volatile so that the unlocked fast-path read in its getter sees an instance
     * only after it is fully published.
     */
    public volatile CredentialDao _userDao;
    public volatile AppDataAccess _appDataDao;
    public volatile DocumentHolder _documentDao;
    public volatile IgSmartDaoImpl _credentialDao;
    public volatile SignatureMaskDaoImpl _signatureMaskDao;
    public volatile SurveyDaoImpl _surveyDataDao;
    public volatile AppDataAccess _showcaseDao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables and no view-to-table mappings, so only the seven named tables
        // are observed for changes.
        HashMap<String, String> shadowTables = new HashMap(0);
        HashMap<String, Set<String>> viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "AppDataEntity", "UserEntity", "CredentialEntity", "DocumentEntity", "SignatureMaskEntity", "SurveyDataEntity", "ShowcaseEntity");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // Room compares these identity and legacy hash strings with the ones stored in an existing
        // database when it opens.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new OpenHelperDelegate(this), "db8570601c8b3591292d55dd69e1b24c", "aadced770234d17de404e0acab7dc5b9");
        SupportSQLiteOpenHelper.Configuration configuration = new SupportSQLiteOpenHelper.Configuration(databaseConfiguration.context, databaseConfiguration.name, roomOpenHelper, false, false);
        return databaseConfiguration.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Room matches migrations by the versions they declare, not by their position in this
        // list.
        return Arrays.asList(new Migration[]{
                new NumberedMigration(1, 2, 1),
                new SingleVersionMigration(1),
                new NumberedMigration(4, 5, 2),
                new NumberedMigration(5, 6, 3),
                new SingleVersionMigration(2)
        });
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // An empty set means no AutoMigrationSpec is required, so the autoMigrationSpecs argument
        // is never consulted.
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO interface is mapped to an empty list because none of them requires a type
        // converter from Room. DocumentHolder instead receives its PinConverter directly.
        HashMap<Class<?>, List<Class<?>>> map = new HashMap();
        map.put(UserDao.class, Collections.emptyList());
        map.put(AppDataDao.class, Collections.emptyList());
        map.put(CredentialDaoBase.class, Collections.emptyList());
        map.put(DocumentDao.class, Collections.emptyList());
        map.put(SignatureMaskDao.class, Collections.emptyList());
        map.put(SurveyDataDao.class, Collections.emptyList());
        map.put(SignatureDao.class, Collections.emptyList());
        return map;
    }

    /**
     * Uses double-checked locking. The first null test skips the lock once the instance exists,
     * and the second test inside synchronized stops two racing threads from each creating one. The
     * other getters follow the same pattern.
     */
    @Override
    public final AppDataDao getAppDataDao() {
        if (_appDataDao != null) {
            return _appDataDao;
        } else {
            synchronized (this) {
                if (_appDataDao == null) {
                    _appDataDao = new AppDataAccess(this, 26);
                }
                return _appDataDao;
            }
        }
    }

    /**
     * Builds an AppDataAccess with 27, where getAppDataDao uses 26, and caches it separately, so
     * the two accessors never share an instance.
     */
    @Override
    public final SignatureDao getShowcaseDao() {
        if (_showcaseDao != null) {
            return _showcaseDao;
        } else {
            synchronized (this) {
                if (_showcaseDao == null) {
                    _showcaseDao = new AppDataAccess(this, 27);
                }
                return _showcaseDao;
            }
        }
    }

    /**
     * By type, this accessor builds a CredentialDao, while getCredentialDao builds an
     * IgSmartDaoImpl.
     */
    @Override
    public final UserDao getUserDao() {
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized (this) {
                if (_userDao == null) {
                    _userDao = new CredentialDao(this);
                }
                return _userDao;
            }
        }
    }

    @Override
    public final CredentialDaoBase getCredentialDao() {
        if (_credentialDao != null) {
            return _credentialDao;
        } else {
            synchronized (this) {
                if (_credentialDao == null) {
                    _credentialDao = new IgSmartDaoImpl(this);
                }
                return _credentialDao;
            }
        }
    }

    @Override
    public final DocumentDao getDocumentDao() {
        if (_documentDao != null) {
            return _documentDao;
        } else {
            synchronized (this) {
                if (_documentDao == null) {
                    // The holder is filled field by field in a local variable and only then
                    // assigned to the volatile cache, so no thread can get it half set up.
                    DocumentHolder docTmp = new DocumentHolder();
                    docTmp.pinConverter = new PinConverter(0);
                    docTmp.database = this;
                    // The insert adapter is given the holder itself as well as the database.
                    docTmp.insertAdapter = new EntityInsertAdapter(docTmp, this, 1);
                    docTmp.deleteAdapter = new DeleteAdapter(this, 2);
                    _documentDao = docTmp;
                }
                return _documentDao;
            }
        }
    }

    @Override
    public final SignatureMaskDao getSignatureMaskDao() {
        if (_signatureMaskDao != null) {
            return _signatureMaskDao;
        } else {
            synchronized (this) {
                if (_signatureMaskDao == null) {
                    _signatureMaskDao = new SignatureMaskDaoImpl(this);
                }
                return _signatureMaskDao;
            }
        }
    }

    @Override
    public final SurveyDataDao getSurveyDataDao() {
        if (_surveyDataDao != null) {
            return _surveyDataDao;
        } else {
            synchronized (this) {
                if (_surveyDataDao == null) {
                    _surveyDataDao = new SurveyDaoImpl(this);
                }
                return _surveyDataDao;
            }
        }
    }

    @Override
    public final void clearAllTables() {
        // Room throws here when the call is made on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes run in one transaction, so an exception partway through ends it
            // without marking it successful and rolls every table back.
            super.beginTransaction();
            db.execSQL("DELETE FROM `AppDataEntity`");
            db.execSQL("DELETE FROM `UserEntity`");
            db.execSQL("DELETE FROM `CredentialEntity`");
            db.execSQL("DELETE FROM `DocumentEntity`");
            db.execSQL("DELETE FROM `SignatureMaskEntity`");
            db.execSQL("DELETE FROM `SurveyDataEntity`");
            db.execSQL("DELETE FROM `ShowcaseEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction even on failure. The full checkpoint moves write-ahead-log
            // pages into the main file before compaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * The open-helper delegate's way to the protected members: event 0 is onCreate, 1 onOpen
     * (keeps the database and starts the invalidation tracker), 2 a destructive migration.
     */
    public final void dispatchCallbacks(SupportSQLiteDatabase db, int event) {
        // For the open event, the database is stored and tracking started before any callback
        // runs, so onOpen callbacks see a ready database.
        if (event == 1) {
            mDatabase = db;
            internalInitInvalidationTracker(db);
        }
        // mCallbacks is null when no callbacks were registered. Any event other than 0 or 1 is
        // dispatched as a destructive migration.
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                if (event == 0) {
                    callback.onCreate(db);
                } else if (event == 1) {
                    callback.onOpen(db);
                } else {
                    callback.onDestructiveMigration(db);
                }
            }
        }
    }
}
