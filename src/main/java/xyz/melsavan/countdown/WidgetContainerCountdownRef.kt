/*
 * Junction row that links one countdown id to one widget. The composite key stops the same pair
 * from being stored twice, and deleting or re-keying the widget container cascades to its rows
 * here.
 */
package xyz.melsavan.countdown

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.ForeignKey.CASCADE

@Entity(tableName = "counters_in_widget",
    primaryKeys = ["id", "widget_id"],
    foreignKeys=[ForeignKey(
        entity = WidgetContainer::class,
        childColumns =  ["widget_id"],
        parentColumns = ["widgetId"],
        onDelete = CASCADE,
        onUpdate = CASCADE,
    )]
    )
data class WidgetContainerCountdownRef (
    @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "widget_id", index=true) val widgetId: Int
)
