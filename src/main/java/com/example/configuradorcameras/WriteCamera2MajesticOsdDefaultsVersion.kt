/*
 * Writes the version as decimal text to the camera 2.0 OSD marker over SSH.
 */
package com.example.configuradorcameras

suspend fun SshClient.writeCamera2MajesticOsdDefaultsVersion(version: Int): Result<Unit> =
    writeFile(
        CAMERA_2_0_MAJESTIC_OSD_DEFAULTS_MARKER_PATH,
        version.toString(),
        true
    )
