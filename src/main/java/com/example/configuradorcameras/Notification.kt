package com.example.configuradorcameras

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A stored notification; message holds "Projeto: ..." and "Ponto: ..." lines. */
@Entity(tableName = "notifications")
data class Notification(
    @PrimaryKey(autoGenerate = true) val id: Int? = null,
    val message: String,
    val timestamp: Long,
    val localPhotoPath: String? = null
)
