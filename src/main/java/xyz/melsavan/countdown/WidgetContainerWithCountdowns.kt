/*
 * Room relation result holding one container and the countdowns reached through
 * counters_in_widget, matching widgetId to widget_id and the junction's id to Countdown's id.
 */
package xyz.melsavan.countdown

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation

data class WidgetContainerWithCountdowns(
    @Embedded val widgetContainer: WidgetContainer,
    @Relation(
        // many-to-many relationship
        parentColumn = "widgetId",
        entityColumn = "id",
        associateBy = Junction(WidgetContainerCountdownRef::class, parentColumn = "widget_id", entityColumn = "id")
    )
    val countdowns: List<Countdown>
)
