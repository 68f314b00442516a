/*
 * Reports a failed export to onComplete with a null first argument and error text in the second.
 */
package com.example.configuradorcameras

internal fun reportExportError(
    onComplete: (String?, String?) -> Unit,
    e: Exception,
) {
    onComplete(null, "Erro: ${e.message}")
}
