/*
 * Runs shell commands on the camera over SSH with JSch and builds file read and write helpers on
 * top of them. session() creates one Session lazily, and every execute call reuses it until
 * disconnect clears it. Each command gets its own exec channel, which is disconnected after use.
 * readFile and writeFile wrap failures in Result and turn a non-zero exit status into an
 * IOException carrying stderr.
 */
package com.example.configuradorcameras

import com.jcraft.jsch.ChannelExec
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import java.io.ByteArrayOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/** Output of one command run over SSH. */
data class SshResult(
    val exitStatus: Int,
    val stdout: String,
    val stderr: String
) {
    val isSuccess: Boolean
        get() = exitStatus == 0
}

/**
 * SSH connection to the camera (user root); the session opens on the first command and is kept
 * until disconnect().
 */
class SshClient(
    private val host: String,
    private val port: Int = 22,
    private val user: String = "root",
    private val password: String = "12345",
    private val timeoutMillis: Int = 8_000
) {
    private var session: Session? = null

    /**
     * The stored session is reused only while it is still connected. Otherwise a new one is
     * connected, waiting up to timeoutMillis, and stored.
     */
    private fun session(): Session =
        session?.takeIf { it.isConnected } ?: JSch().getSession(user, host, port).apply {
            setPassword(password)
            setConfig("StrictHostKeyChecking", "no")
            connect(timeoutMillis)
        }.also { session = it }

    suspend fun execute(command: String): SshResult = withContext(Dispatchers.IO) {
        val channel = session().openChannel("exec") as ChannelExec
        try {
            val stderr = ByteArrayOutputStream()
            channel.setCommand(command)
            channel.setErrStream(stderr)
            val stdout = channel.inputStream
            channel.connect(timeoutMillis)
            val out = stdout.readBytes().toString(Charsets.UTF_8)
            // stdout is read to its end first. The exit status is only valid once the channel is
            // closed, so this polls every 10 ms until it is.
            while (!channel.isClosed) delay(10)
            SshResult(channel.exitStatus, out, stderr.toString(Charsets.UTF_8.name()))
        } finally {
            channel.disconnect()
        }
    }

    /** Fails with the camera's stderr, e.g. "No such file or directory", when cat fails. */
    suspend fun readFile(path: String): Result<String> = runCatching {
        val result = execute("cat ${path.singleQuoted()}")
        if (!result.isSuccess) throw IOException(result.stderr.ifBlank { "status ${result.exitStatus}" })
        result.stdout
    }

    suspend fun writeFile(path: String, content: String, createParentDirectories: Boolean): Result<Unit> = runCatching {
        // With createParentDirectories, the write runs only if mkdir -p on the file's directory
        // succeeds. printf '%s' writes the content as it is, with no trailing newline.
        val mkdir = if (createParentDirectories) "mkdir -p \"\$(dirname ${path.singleQuoted()})\" && " else ""
        val result = execute("${mkdir}printf '%s' ${content.singleQuoted()} > ${path.singleQuoted()}")
        if (!result.isSuccess) throw IOException(result.stderr.ifBlank { "status ${result.exitStatus}" })
    }

    fun disconnect() {
        session?.disconnect()
        session = null
    }
}
