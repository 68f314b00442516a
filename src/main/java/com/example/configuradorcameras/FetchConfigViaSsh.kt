package com.example.configuradorcameras

import com.google.gson.JsonObject

private fun checkSshResult(r: SshResult, failurePrefix: String) {
    if (!r.isSuccess) {
        // Prefers stderr, then stdout, then the exit status, so the error message is never left
        // empty.
        val detail = r.stderr.ifBlank { r.stdout }.ifBlank { "status ${r.exitStatus}" }
        error(failurePrefix + detail)
    }
}

private suspend fun CameraRepository.restartMajesticAfterSnapshot(client: SshClient) {
    val command = "sh -c ${CameraRepository.START_MAJESTIC_AFTER_SNAPSHOT_SCRIPT.singleQuoted()}"
    checkSshResult(
        client.execute(command),
        "Falha ao religar Majestic depois da coleta via SSH: "
    )
}

/**
 * Baixa a configuração do Majestic via CLI em uma única conexão SSH.
 * Com stopMajestic, o Majestic é parado antes da coleta e religado depois dela, mesmo em caso de falha.
 */
suspend fun CameraRepository.fetchConfigViaSsh(
    client: SshClient,
    stopMajestic: Boolean = false,
): Result<JsonObject> = runCatching {
    // A failed stop aborts before the snapshot, and no restart is attempted.
    if (stopMajestic) {
        val command = "sh -c ${CameraRepository.STOP_MAJESTIC_FOR_SNAPSHOT_SCRIPT.singleQuoted()}"
        checkSshResult(
            client.execute(command),
            "Falha ao parar Majestic antes da coleta via SSH: "
        )
    }
    // The finally block restarts Majestic even when the read or parse throws; a restart failure
    // then replaces the original error.
    try {
        val result =
            client.execute("sh -c ${buildMajesticCliSnapshotScript().singleQuoted()}")
        checkSshResult(result, "Falha ao ler configurações do Majestic via SSH: ")
        parseMajesticCliSnapshot(result.stdout)
    } finally {
        if (stopMajestic) {
            restartMajesticAfterSnapshot(client)
        }
    }
}
