/*
 * Room data access for the countdown table: reading all rows or one by id, upserting rows and
 * deleting them.
 */
package xyz.melsavan.countdown

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CountdownDao {
    @Query("SELECT * FROM countdown")
     suspend fun getAll(): List<Countdown>

    /**
     * Blocking version of getAll for callers outside a coroutine; Room rejects it on the main
     * thread unless main-thread queries are allowed.
     */
    @Query("SELECT * FROM countdown")
    fun getAllNow(): List<Countdown>

    @Query("SELECT * FROM countdown where id=:id")
    suspend fun getCountdown(id: Int): Countdown

    /**
     * REPLACE makes this an upsert: a row whose primary key already exists is deleted and written
     * again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public suspend fun insertAll(vararg countDowns: Countdown)

    @Delete
    public suspend fun delete(countdown: Countdown)
}
