/*
 * Room access to widget containers and their countdown links. The relation queries return
 * containers together with their linked countdowns, and the inserts replace rows on conflict.
 * WidgetConfigureActivity uses it to delete, re-insert and relink a widget.
 */
package xyz.melsavan.countdown

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface WidgetDao {
    @Query(
        """
        SELECT * from widget_container as w
        WHERE w.widgetId = :id
        """
    )
    fun getContainer(id:Int):WidgetContainer

    @Transaction
    @Query("SELECT * FROM widget_container WHERE widgetId IN (:id)")
    suspend fun getWithCountdowns(id:Int): List<WidgetContainerWithCountdowns>

    @Transaction
    @Query("SELECT * FROM widget_container WHERE widgetId IN (:ids)")
    suspend fun getByIds(ids:List<Int>): List<WidgetContainerWithCountdowns>

    @Query("DELETE FROM widget_container WHERE widgetId IN (:id)")
    suspend fun deleteWithCountdowns(id:Int)

    @Transaction
    @Query("SELECT * FROM widget_container")
    fun getAll(): List<WidgetContainerWithCountdowns>

    @Insert(onConflict = REPLACE)
    suspend fun insert(widget:WidgetContainer)

    @Delete
    suspend fun delete(widget:WidgetContainer)

    /**
     * REPLACE means a pair that is already stored is overwritten instead of causing a failure.
     */
    @Insert(onConflict = REPLACE)
    suspend fun insertAll(widgetCountContainers: List<WidgetContainerCountdownRef>)

    @Insert(onConflict = REPLACE)
    suspend fun insert(widgetCountContainer: WidgetContainerCountdownRef)

}
