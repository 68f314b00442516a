package com.example.configuradorcameras.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One installation record kept on the phone; photoUrls are the uploaded copies and
 * localPhotosPaths the files on the device, index for index.
 */
@Entity(tableName = "installations")
data class Installation(
    @PrimaryKey val id: String,
    val pointId: String,
    val projectId: String,
    val researcherId: String,
    val cameraIp: String,
    val osd1: String,
    val osd2: String,
    val cameraCode: String,
    val batteryCode: String,
    val serviceType: String,
    val latitude: Double?,
    val longitude: Double?,
    val azimuth: Float?,
    val photoUrls: List<String>,
    val localPhotosPaths: List<String>,
    val syncStatus: String,
    val syncedAt: Long,
    val timestamp: Long,
    val notes: String?,
    val isBackup: Boolean,
    val isReinstallation: Boolean
)
