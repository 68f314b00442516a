package com.example.configuradorcameras

/**
 * The version is written as plain decimal text, as the reader expects.
 */
suspend fun SshClient.writeCamera2MajesticOsdDefaultsVersion(version: Int): Result<Unit> =
    writeFile(
        "/etc/acme_camera2_osd_defaults_version",
        version.toString(),
        true
    )
