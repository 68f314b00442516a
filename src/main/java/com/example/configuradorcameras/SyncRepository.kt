/*
 * Reads and changes the installation records in AppDatabase for the local database viewer. It
 * lists project ids, groups a project's installations into per-point details with their photo
 * files, replaces one stored photo and deletes a project. The nested data classes carry the view
 * the screen renders. Photo files are checked on disk when the view is loaded. New photo bytes are
 * saved through PhotoBackupManager before the record is updated.
 */
package com.example.configuradorcameras

import com.example.configuradorcameras.models.Installation
import java.io.File

/** The local view of the installations kept in AppDatabase, by project and point. */
class SyncRepository(
    private val database: AppDatabase,
    private val photoBackupManager: PhotoBackupManager
) {
    /** One local photo of an installation; timestampMillis is null when the file is gone. */
    data class LocalPointPhotoEvidence(
        val installationId: String,
        val photoIndex: Int,
        val path: String,
        val timestampMillis: Long?
    )

    data class LocalPointDatabaseDetails(
        val point: CcvPointUi,
        val installations: List<Installation>,
        val photos: List<LocalPointPhotoEvidence>
    )

    data class LocalProjectDatabaseView(
        val projectId: String,
        val points: List<LocalPointDatabaseDetails>
    )

    /**
     * distinct and sorted, so each project appears once, in natural string order.
     */
    suspend fun listLocalProjects(): List<String> =
        database.installationDao().getAll().map { it.projectId }.distinct().sorted()

    suspend fun loadLocalProjectDatabaseView(projectId: String): LocalProjectDatabaseView {
        // Installations are grouped by pointId. Each photo keeps its position in localPhotosPaths
        // as photoIndex, so a later replace can still address it after the list is sorted by
        // timestamp.
        val points = database.installationDao().getByProject(projectId)
            .groupBy { it.pointId }
            .map { (pointId, installations) ->
                val photos = installations.flatMap { installation ->
                    installation.localPhotosPaths.mapIndexed { index, path ->
                        LocalPointPhotoEvidence(installation.id, index, path, File(path).takeIf { it.exists() }?.lastModified())
                    }
                }
                LocalPointDatabaseDetails(
                    CcvPointUi(pointId),
                    installations,
                    photos.sortedWith(PhotoEvidenceTimestampDescendingComparator())
                )
            }
            .sortedWith(PointCodeComparator())
        return LocalProjectDatabaseView(projectId, points)
    }

    /** Stores the new photo for the point, puts it at photoIndex and leaves the record pending. */
    suspend fun replaceLocalInstallationPhoto(installationId: String, photoIndex: Int, photoBytes: ByteArray) {
        val dao = database.installationDao()
        val installation = dao.getById(installationId) ?: error("Instalação $installationId não encontrada.")
        // photoIndex must point at an existing slot. The new path overwrites that slot, so the
        // number of photos never changes.
        require(photoIndex in installation.localPhotosPaths.indices) {
            "A instalação $installationId não tem a foto ${photoIndex + 1}."
        }
        val backup = photoBackupManager.backupPhotoBytes(
            photoBytes,
            installation.projectId,
            installation.pointId,
            "installation_record",
            "install_${installation.id}_${photoIndex}_${System.currentTimeMillis()}.jpg"
        )
        val newPath = backup.filePath
        check(backup.success && newPath != null) { backup.error ?: "Falha ao salvar a imagem." }
        val paths = installation.localPhotosPaths.toMutableList().apply { set(photoIndex, newPath) }
        // Only the path at photoIndex and syncStatus change. The old file is left on disk.
        dao.update(installation.copy(localPhotosPaths = paths, syncStatus = "pending"))
    }

    /** Removes the project's installations and their photo files from the phone. */
    suspend fun deleteLocalProject(projectId: String) {
        val dao = database.installationDao()
        // The files are deleted before the rows, because their paths are only known from the
        // records. File.delete returns false for a missing file and does not throw.
        dao.getByProject(projectId).flatMap { it.localPhotosPaths }.forEach { File(it).delete() }
        dao.deleteByProject(projectId)
    }
}
