package com.example.configuradorcameras

import android.app.Application
import androidx.room.Room

/** Holds the one AppDatabase of the app. */
class ConfiguradorApplication : Application() {
    /**
     * Lazy, so the database is built on first use and shared for the process.
     */
    val database: AppDatabase by lazy {
        Room.databaseBuilder(this, AppDatabase::class.java, "configurador_cameras.db").build()
    }
}
