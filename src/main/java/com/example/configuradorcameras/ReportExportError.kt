package com.example.configuradorcameras

private fun reportExportError(
    onComplete: (String?, String?) -> Unit,
    e: Exception,
) {
    // The success argument is always null here.
    onComplete(null, "Erro: ${e.message}")
}
