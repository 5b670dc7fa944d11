package appdata

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import android.os.CancellationSignal
import app.credentials.db.AppDataDao
import app.credentials.db.AppDataWriteCallable
import app.credentials.db.DeleteAdapter
import app.credentials.db.InsertAdapter
import app.credentials.db.SignatureDao
import app.credentials.db.StatementAdapter
import com.syvoto.mobile.igsmart.db.entities.AppDataEntity
import java.util.concurrent.Callable

/**
 * One class serves two DAOs: kind 26 is the app data DAO (the single AppDataEntity row), kind 27
 * the showcase DAO, whose statements ShowcaseRepo runs through the callables.
 */
class AppDataAccess(@JvmField val database: RoomDatabase, @JvmField val kind: Int) : AppDataDao, SignatureDao {
    /** Kind 26 inserts app data (kept when the id exists), kind 27 showcase rows. */
    @JvmField val insertAdapter = InsertAdapter(database, if (kind == 26) 0 else 1)

    /** Updates the app data row by id. */
    @JvmField val deleteAdapter = DeleteAdapter(database, 0)

    /** Sets canBeShown of one owner's showcase. */
    @JvmField val updateFlagStatement = StatementAdapter(database, 5)

    suspend fun getAppData(appDataId: Long): AppDataEntity? {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM appdataentity WHERE appDataId = ?", 1)
        query.bindLong(1, appDataId)
        return CoroutinesRoom.execute(database, false, CancellationSignal(), Callable {
            val cursor = database.query(query, null)
            try {
                if (!cursor.moveToFirst()) return@Callable null
                AppDataEntity(cursor.getLong(cursor.getColumnIndexOrThrow("appDataId"))).apply {
                    key = cursor.getString(cursor.getColumnIndexOrThrow("key"))
                    value = cursor.getString(cursor.getColumnIndexOrThrow("value"))
                }
            } finally {
                cursor.close()
                query.release()
            }
        })
    }

    /** Returns the number of rows updated. */
    suspend fun save(appData: AppDataEntity): Int =
        CoroutinesRoom.execute(database, true, AppDataWriteCallable(this, appData, 1)) as Int

    suspend fun insertIfNotExist(appData: AppDataEntity): Long =
        CoroutinesRoom.execute(database, true, AppDataWriteCallable(this, appData, 0)) as Long
}
