/*
 * Declares the suspend reads and writes over Installation rows: lookups by project, point,
 * researcher and sync status, the pending-sync count as a value or as a Flow, and deletes by id,
 * project, id pattern or sync age.
 */
package com.example.configuradorcameras.dao

import com.example.configuradorcameras.models.Installation
import kotlinx.coroutines.flow.Flow

/** Installation queries; InstallationDao_Impl is the implementation AppDatabase hands out. */
interface InstallationDao {
    suspend fun insert(installation: Installation): Long
    suspend fun insertAll(installations: List<Installation>)
    suspend fun update(installation: Installation)
    suspend fun getAll(): List<Installation>
    suspend fun getById(id: String): Installation?
    suspend fun getByProject(projectId: String): List<Installation>
    suspend fun getByPoint(pointId: String): List<Installation>
    suspend fun getByResearcher(researcherId: String): List<Installation>
    suspend fun getBySyncStatus(status: String): List<Installation>
    /**
     * DatabaseTest expects rows in both "pending" and "error" status here, and no "synced" row.
     */
    suspend fun getPendingSync(): List<Installation>
    suspend fun getPendingSyncCount(): Int
    fun getPendingSyncCountFlow(): Flow<Int>
    suspend fun deleteByProjectAndIdPattern(projectId: String, idPattern: String)
    suspend fun deleteByProject(projectId: String)
    suspend fun updateSyncStatus(installationId: String, status: String, timestamp: Long)
    suspend fun updatePhotoUrls(installationId: String, photoUrls: String)
    suspend fun deleteById(id: String)
    suspend fun deleteAll()
    /**
     * In DatabaseTest, a cutoff of 55 removes the synced row with syncedAt 50 and keeps the one
     * synced at 60.
     */
    suspend fun deleteOldSynced(timestamp: Long)
}
