/*
 * Defines the Room database for countdowns, widget containers and their link rows, stored in
 * countdown.db, with Converters handling the Date and Font columns. Callers reach it only through
 * the single process-wide instance from getInstance and its two DAOs.
 */
package xyz.melsavan.countdown

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(entities = arrayOf(Countdown::class, WidgetContainer::class, WidgetContainerCountdownRef::class), version = 1)
@TypeConverters(Converters::class)
public abstract class AppDatabase : RoomDatabase() {
    abstract fun CountdownDao(): CountdownDao
    abstract fun WidgetDao(): WidgetDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase {
            // Double-checked locking: the volatile read skips the lock once the instance is built,
            // and the second check inside synchronized stops two threads from building separate
            // instances.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
            }
        }

        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "countdown.db")
                .addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                    }
                })
                .build()
    }
}
