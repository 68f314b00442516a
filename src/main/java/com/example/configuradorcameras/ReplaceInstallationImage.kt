/*
 * Replaces one photo of an installation in local storage, then reloads the project's local
 * database view so the screen shows the change. It drives the caller's loading, error and success
 * state holders. Both messages are cleared before work begins so that stale text never remains.
 */
package com.example.configuradorcameras

import android.net.Uri

import androidx.compose.runtime.MutableState

internal suspend fun replaceInstallationImage(
    syncViewModel: SyncViewModel,
    installationId: String,
    photoIndex: Int,
    uri: Uri,
    selectedProjectId: String,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    successMessage: MutableState<String?>,
    localView: MutableState<SyncRepository.LocalProjectDatabaseView?>,
) {
    isLoading.value = true
    errorMessage.value = null
    successMessage.value = null

    val replacedResult = syncViewModel.replaceLocalInstallationPhoto(installationId, photoIndex, uri)
    replacedResult.onFailure { error ->
        errorMessage.value = error.message ?: "Falha ao trocar imagem de instalação."
        isLoading.value = false
    }
    // Stops before the reload when the replacement failed; the onFailure block above has already
    // reset loading.
    if (replacedResult.isFailure) return

    val refreshedView = syncViewModel.loadLocalProjectDatabaseView(selectedProjectId)
    refreshedView.onSuccess {
        localView.value = it
        successMessage.value = "Imagem de instalação substituída. O registro ficou pendente para nova sincronização."
    }
    // The photo is already replaced at this point, so only the refresh failed and no success
    // message is shown.
    refreshedView.onFailure { error ->
        errorMessage.value = error.message ?: "Imagem substituída, mas falhou ao recarregar o detalhe."
    }
    // Reached after either refresh outcome, so loading always ends once the replacement has
    // succeeded.
    isLoading.value = false
}
