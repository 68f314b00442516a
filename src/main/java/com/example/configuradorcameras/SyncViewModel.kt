/*
 * Gives the local database viewer suspend calls that turn thrown exceptions into a failed Result,
 * so the screen can show a message instead of crashing. Project, photo and delete work goes to
 * SyncRepository, and the photo export goes straight to PhotoBackupManager. Both share one
 * PhotoBackupManager and the application's database.
 */
package com.example.configuradorcameras

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel

/** Local database work for the viewer screen, over the app's AppDatabase. */
class SyncViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast makes construction throw ClassCastException if the application object is not a
     * ConfiguradorApplication.
     */
    private val database = (application as ConfiguradorApplication).database
    private val photoBackupManager = PhotoBackupManager(application)
    private val repository = SyncRepository(database, photoBackupManager)

    suspend fun listLocalProjects(): Result<List<String>> = runCatching { repository.listLocalProjects() }

    suspend fun loadLocalProjectDatabaseView(projectId: String): Result<SyncRepository.LocalProjectDatabaseView> =
        runCatching { repository.loadLocalProjectDatabaseView(projectId) }

    suspend fun replaceLocalInstallationPhoto(installationId: String, photoIndex: Int, uri: Uri): Result<Unit> =
        runCatching {
            // If openInputStream returns null, the error() below fails the Result with that
            // message. The whole image is read into memory before the repository gets it.
            val bytes = getApplication<Application>().contentResolver.openInputStream(uri)?.use { it.readBytes() }
                ?: error("Não foi possível ler a imagem escolhida.")
            repository.replaceLocalInstallationPhoto(installationId, photoIndex, bytes)
        }

    suspend fun deleteLocalProject(projectId: String): Result<Unit> = runCatching { repository.deleteLocalProject(projectId) }

    /**
     * There is no runCatching here because exportPrivatePhotos already returns a Result. A
     * FirebaseRepository is only built when uploading; otherwise null is passed.
     */
    suspend fun exportLocalPhotos(
        uploadToFirebase: Boolean,
        onProgress: (current: Int, total: Int, status: String, type: String) -> Unit
    ): Result<PhotoBackupManager.ExportSummary> = photoBackupManager.exportPrivatePhotos(
        database.notificationDao(),
        if (uploadToFirebase) FirebaseRepository() else null,
        uploadToFirebase,
        onProgress
    )
}
