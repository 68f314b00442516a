package com.example.configuradorcameras.models

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Stores a list of strings as one JSON array text column. */
class Converters {
    /**
     * Gson keeps no state per call, so one instance serves both converters.
     */
    private val gson = Gson()

    @TypeConverter
    fun fromStringList(value: List<String>): String = gson.toJson(value)

    /**
     * Gson gives null for the text "null". That becomes an empty list.
     */
    @TypeConverter
    fun toStringList(value: String): List<String> =
        gson.fromJson(value, object : TypeToken<List<String>>() {}.type) ?: emptyList()
}
