/*
 * Room type converters that store Date as epoch milliseconds and Font as its enum constant name.
 */
package xyz.melsavan.countdown

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun toFont(value: String) = FontPicker.Font.valueOf(value)

    @TypeConverter
    fun fromFont(value: FontPicker.Font) = value.name
}
