/*
 * Lets the user browse the installations saved on the phone by project and point, replace a stored
 * installation photo, delete a local project and export notification photos, all through
 * SyncViewModel. All state lives in remembered Compose values. With no project selected, the
 * screen lists the projects and offers export. Once a project is picked and its view has loaded,
 * it shows point buttons and the selected point's installations and photos. A photo is replaced
 * through a system content picker whose result handler reads photoToReplace, which is set just
 * before launch. Deletion uses a two-step confirmation driven by deleteStep. Export runs in a
 * coroutine that writes progress into one dialog and its outcome into another.
 */
package com.example.configuradorcameras

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.io.File
import kotlinx.coroutines.launch

/**
 * Alias for the holder of this screen's fixed label and title composables.
 */
private typealias Labels = ComposableSingletons.UnifiedFratarAppKt

/** The local database viewer (route LocalDatabaseViewer). */
@Composable
fun LocalDatabaseViewerScreen(syncViewModel: SyncViewModel, onBack: () -> Unit) {
    // Coroutines started from this scope are cancelled when the screen leaves composition, so a
    // load, delete or export still running stops with it.
    val scope = rememberCoroutineScope()
    var projects by remember { mutableStateOf<List<String>>(emptyList()) }
    var selectedProjectId by remember { mutableStateOf<String?>(null) }
    // This and the next few values are kept as MutableState objects, not delegated vars, so they
    // can be passed to replaceInstallationImage as state holders.
    val localView = remember { mutableStateOf<SyncRepository.LocalProjectDatabaseView?>(null) }
    var selectedPointCode by remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val successMessage = remember { mutableStateOf<String?>(null) }
    var photoToReplace by remember { mutableStateOf<SyncRepository.LocalPointPhotoEvidence?>(null) }
    // 0 means no delete dialog, 1 the first confirmation and 2 the final one. Every dismiss or
    // cancel resets it to 0.
    var deleteStep by remember { mutableIntStateOf(0) }
    var showExport by remember { mutableStateOf(false) }
    var uploadToFirebase by remember { mutableStateOf(false) }
    var exportProgress by remember { mutableStateOf<String?>(null) }
    // Holds the success text and the error text of the last export. While it is non-null the
    // result dialog is shown, and OK or dismiss sets it back to null.
    var exportOutcome by remember { mutableStateOf<Pair<String?, String?>?>(null) }

    // Shared by the first load and the delete flow. On failure the old list is kept and only the
    // error text changes.
    suspend fun reloadProjects() {
        syncViewModel.listLocalProjects()
            .onSuccess { projects = it }
            .onFailure { errorMessage.value = it.message }
    }
    // Keyed on Unit, so the projects load once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { reloadProjects() }

    // The result handler reads photoToReplace and selectedProjectId as they are when the picker
    // returns, and clears photoToReplace first. A cancelled pick (null uri) therefore leaves
    // nothing pending and replaces nothing.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val photo = photoToReplace
        val projectId = selectedProjectId
        photoToReplace = null
        if (uri != null && photo != null && projectId != null) {
            scope.launch {
                replaceInstallationImage(
                    syncViewModel, photo.installationId, photo.photoIndex, uri, projectId,
                    isLoading, errorMessage, successMessage, localView
                )
            }
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Back works in two levels. With a project open, it clears the selection and the loaded
        // view and returns to the project list. Only from the list does it call onBack.
        OutlinedButton(
            onClick = {
                if (selectedProjectId == null) onBack() else {
                    selectedProjectId = null
                    localView.value = null
                }
            },
            content = Labels.localDatabaseBackButtonContent
        )
        if (isLoading.value) LinearProgressIndicator()
        errorMessage.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        successMessage.value?.let { Text(it) }
        val view = localView.value
        // selectedProjectId is set before the load finishes. While the view is still null, or if
        // loading failed, neither branch draws content, and only the back button and messages
        // show.
        if (selectedProjectId == null) {
            Text("Projetos locais", style = MaterialTheme.typography.titleMedium)
            if (projects.isEmpty()) Text("Nenhum projeto salvo no aparelho.")
            projects.forEach { projectId ->
                OutlinedButton(onClick = {
                    selectedProjectId = projectId
                    errorMessage.value = null
                    successMessage.value = null
                    scope.launch {
                        // On success the first point becomes the selected one. A project with no
                        // points gives "", which matches no point below.
                        syncViewModel.loadLocalProjectDatabaseView(projectId)
                            .onSuccess {
                                localView.value = it
                                selectedPointCode = it.points.firstOrNull()?.point?.code.orEmpty()
                            }
                            .onFailure { errorMessage.value = it.message }
                    }
                }) { Text(projectId) }
            }
            OutlinedButton(onClick = { showExport = true }) { Text("Exportar fotos do banco local") }
        } else if (view != null) {
            Text("Projeto ${view.projectId}", style = MaterialTheme.typography.titleMedium)
            val points = view.points.map { it.point }
            // The item helper highlights selectedPointCode and stores the tapped point's code.
            // LazyRow builds one item per point index through it.
            val pointItem = FullscreenMapViewPointItem(points, selectedPointCode) { selectedPointCode = it.code }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(points.size) { index -> with(pointItem) { Item(index) } }
            }
            // Only the selected point's installations are listed, each followed by the photos
            // whose installationId matches it.
            view.points.firstOrNull { it.point.code == selectedPointCode }?.let { details ->
                details.installations.forEach { installation ->
                    HorizontalDivider()
                    Text("Instalação ${installation.id} · ${installation.serviceType} · ${installation.syncStatus}")
                    details.photos.filter { it.installationId == installation.id }.forEach { photo ->
                        Text(
                            "Foto ${photo.photoIndex + 1}: ${File(photo.path).name}" +
                                if (photo.timestampMillis == null) " (arquivo ausente)" else ""
                        )
                        // The photo is stored before the picker launches because the picker result
                        // carries only the chosen uri.
                        OutlinedButton(
                            onClick = {
                                photoToReplace = photo
                                picker.launch("image/*")
                            },
                            content = Labels.replaceInstallationImageLabel
                        )
                    }
                }
            }
            HorizontalDivider()
            OutlinedButton(onClick = { deleteStep = 1 }) { Text("Apagar projeto local") }
        }
    }

    // Copied into a local val so the non-null smart cast holds inside the dialog lambdas. A
    // delegated var cannot be smart cast.
    val projectId = selectedProjectId
    if (deleteStep == 1 && projectId != null) {
        AlertDialog(
            onDismissRequest = { deleteStep = 0 },
            title = Labels.deleteProjectTitle,
            text = { Text("O projeto $projectId, suas instalações e fotos serão removidos do aparelho.") },
            confirmButton = { TextButton(onClick = { deleteStep = 2 }, content = Labels.deleteProjectContinueLabel) },
            dismissButton = { TextButton(onClick = { deleteStep = 0 }, content = Labels.deleteProjectCancelLabel) }
        )
    }
    // deleteStep returns to 0 before the coroutine starts, so the dialog closes at once. The
    // project list is reloaded whether deletion succeeded or failed.
    if (deleteStep == 2 && projectId != null) {
        AlertDialog(
            onDismissRequest = { deleteStep = 0 },
            title = Labels.finalConfirmationTitle,
            text = Labels.finalConfirmationMessage,
            confirmButton = {
                TextButton(
                    onClick = {
                        deleteStep = 0
                        scope.launch {
                            syncViewModel.deleteLocalProject(projectId)
                                .onSuccess {
                                    selectedProjectId = null
                                    localView.value = null
                                    successMessage.value = "Projeto $projectId apagado do aparelho."
                                }
                                .onFailure { errorMessage.value = it.message }
                            reloadProjects()
                        }
                    },
                    content = Labels.deletePermanentlyLabel
                )
            },
            dismissButton = { TextButton(onClick = { deleteStep = 0 }, content = Labels.finalConfirmationCancelLabel) }
        )
    }
    if (showExport) {
        AlertDialog(
            onDismissRequest = { if (exportProgress == null) showExport = false },
            title = Labels.localDatabaseExportTitle,
            text = {
                Column {
                    Text("Copia as fotos das notificações para Downloads/Fratar/camera_photos.")
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = uploadToFirebase, onCheckedChange = { uploadToFirebase = it })
                        Text("Enviar também ao Firebase")
                    }
                    exportProgress?.let { Text(it) }
                }
            },
            confirmButton = {
                TextButton(
                    enabled = exportProgress == null,
                    onClick = {
                        exportProgress = "Preparando"
                        val onComplete: (String?, String?) -> Unit = { success, error -> exportOutcome = success to error }
                        scope.launch {
                            // An exception from exportLocalPhotos goes to reportExportError and
                            // does not escape the coroutine. Both report helpers receive
                            // onComplete, which stores the outcome pair that opens the result
                            // dialog. In either case the progress text is cleared and the export
                            // dialog closes afterwards.
                            try {
                                // The callback rewrites the progress text on each step. For
                                // example, status "Copiando" at 3 of 10 with type "x" gives
                                // "Copiando 3 de 10 (x)".
                                val result = syncViewModel.exportLocalPhotos(uploadToFirebase) { current, total, status, type ->
                                    exportProgress = "$status $current de $total ($type)"
                                }
                                reportExportResult(onComplete, result)
                            } catch (e: Exception) {
                                reportExportError(onComplete, e)
                            }
                            exportProgress = null
                            showExport = false
                        }
                    },
                    content = Labels.localDatabaseExportContinueLabel
                )
            },
            dismissButton = {
                TextButton(onClick = { showExport = false }, enabled = exportProgress == null, content = Labels.localDatabaseExportCancelLabel)
            }
        )
    }
    // The dialog shows the success text first, then the error text, and a fixed completion message
    // when both are null.
    exportOutcome?.let { (success, error) ->
        AlertDialog(
            onDismissRequest = { exportOutcome = null },
            title = Labels.exportResultTitle,
            text = { Text(success ?: error ?: "Exportação concluída.") },
            confirmButton = { TextButton(onClick = { exportOutcome = null }, content = Labels.exportResultOkLabel) }
        )
    }
}
