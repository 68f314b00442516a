package com.example.configuradorcameras

/** One line of the status dialog: what was done and whether it worked. */
data class OperationStepStatus(
    val label: String,
    val isSuccess: Boolean,
    val detail: String? = null
)

/** The camera's U-Boot environment, which survives `sysupgrade -n`. */
data class CameraPersistentConfig(
    val wlanDev: String?,
    val wlanSsid: String?
)

// The states below belong to screens outside this app part; only what CameraConfigUiState uses.
class ApkUpdateUiState

class FirmwareUpdateMonitorState

class RecordingsBrowserState

/**
 * Only the Idle object exists for these two states, and each enum has the single constant MINIMUM.
 */
sealed class PhotoUploadState {
    object Idle : PhotoUploadState()
}

sealed class OccurrenceSubmitState {
    object Idle : OccurrenceSubmitState()
}

enum class BitratePreset { MINIMUM }

enum class FpsPreset { MINIMUM }

enum class RecordingStatus { UNKNOWN }
