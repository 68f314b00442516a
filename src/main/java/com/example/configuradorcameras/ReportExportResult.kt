/*
 * Passes an export Result to onComplete as the summary message or the error message, leaving the
 * other null.
 */
package com.example.configuradorcameras

internal fun reportExportResult(
    onComplete: (String?, String?) -> Unit,
    result: Result<PhotoBackupManager.ExportSummary>,
) {
    onComplete(result.getOrNull()?.message, result.exceptionOrNull()?.message)
}
