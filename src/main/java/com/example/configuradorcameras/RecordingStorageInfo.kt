package com.example.configuradorcameras

/** SD card report read from the camera by CameraRepository.buildStorageReportScript. */
data class RecordingStorageInfo(
    val inserted: Boolean,
    val partitionPresent: Boolean,
    val mounted: Boolean,
    val accessible: Boolean,
    val filesystem: String?,
    val mountPoint: String,
    val partitionDevice: String,
    val cardDevice: String,
    val totalBytes: Long?,
    val availableBytes: Long?,
    val issue: RecordingStorageIssue?,
    val mountError: String?
)

/** The issue names the storage report script prints. */
enum class RecordingStorageIssue(val description: String) {
    /**
     * The constant names are the issue names the report script prints. Each description is the
     * text shown for that issue.
     */
    NO_CARD("Cartão SD não inserido"),
    NO_PARTITION("Cartão SD sem partição"),
    NOT_MOUNTED("Cartão SD não montado"),
    NOT_ACCESSIBLE("Cartão SD sem acesso de escrita")
}
