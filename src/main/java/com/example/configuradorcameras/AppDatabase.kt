/*
 * Room database with the installation and notification tables, with Converters applied to their
 * fields. notificationDao is left abstract for Room to provide, while installationDao builds a new
 * InstallationDao_Impl over this database on each call.
 */
package com.example.configuradorcameras

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.example.configuradorcameras.dao.InstallationDao
import com.example.configuradorcameras.dao.InstallationDao_Impl
import com.example.configuradorcameras.models.Converters
import com.example.configuradorcameras.models.Installation

@Database(entities = [Installation::class, Notification::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao

    fun installationDao(): InstallationDao = InstallationDao_Impl(this)
}
