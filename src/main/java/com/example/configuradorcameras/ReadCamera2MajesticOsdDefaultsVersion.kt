package com.example.configuradorcameras

/** Versão do arquivo /etc/acme_camera2_osd_defaults_version (0 se ausente). */
suspend fun SshClient.readCamera2MajesticOsdDefaultsVersion(): Result<Int> {
    // An unreadable or non-numeric file also counts as version 0; only a missing file is treated
    // as absent.
    return readFile("/etc/acme_camera2_osd_defaults_version").fold(
        onSuccess = { content -> Result.success(content.trim().toIntOrNull() ?: 0) },
        onFailure = { e ->
            val msg = e.message.orEmpty()
            if (msg.contains("No such file", ignoreCase = true)) Result.success(0)
            else Result.failure(
                IllegalStateException("Falha ao ler marcador de OSD da câmera 2.0: $msg")
            )
        }
    )
}
