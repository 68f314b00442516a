/*
 * Room queries over the notifications table for listing, counting, inserting and deleting rows;
 * every call is a suspend function and must run from a coroutine.
 */
package com.example.configuradorcameras

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

// Data Access Object para manejar las operaciones de base de datos
@Dao
interface NotificationDao {
    @Query("SELECT * FROM notifications ORDER BY timestamp DESC")
    suspend fun getAll(): List<Notification>

    @Query("SELECT COUNT(id) FROM notifications")
    suspend fun getCount(): Int

    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(notification: Notification)

    /**
     * Oldest first; rows whose photo path is null or empty are skipped.
     */
    @Query("SELECT * FROM notifications WHERE localPhotoPath IS NOT NULL AND localPhotoPath != '' ORDER BY timestamp ASC")
    suspend fun getNotificationsWithLocalPhotos(): List<Notification>

    @Query("DELETE FROM notifications")
    suspend fun deleteAll()

    @Query("DELETE FROM notifications WHERE id IN (:ids)")
    suspend fun deleteByIds(ids: List<Int>)

    @Query("DELETE FROM notifications WHERE id = :id")
    suspend fun deleteById(id: Int)
}
