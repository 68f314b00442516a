/*
 * Reads the camera 2.0 OSD defaults marker over SSH as a version number; a missing file counts as
 * version 0.
 */
package com.example.configuradorcameras

/** Versão do arquivo CAMERA_2_0_MAJESTIC_OSD_DEFAULTS_MARKER_PATH (0 se ausente). */
suspend fun SshClient.readCamera2MajesticOsdDefaultsVersion(): Result<Int> {
    // Text like " 3\n" trims to 3; unparsable text also gives 0.
    return readFile(CAMERA_2_0_MAJESTIC_OSD_DEFAULTS_MARKER_PATH).fold(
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
