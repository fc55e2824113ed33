/*
 * Room row for one widget, keyed by the caller-supplied app widget id, with an interval column.
 */
package xyz.melsavan.countdown

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "widget_container")
data class WidgetContainer (
    @PrimaryKey(autoGenerate = false) var widgetId: Int,
    @ColumnInfo(name = "interval") var interval: Int
    )
