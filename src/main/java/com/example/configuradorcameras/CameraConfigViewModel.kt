/*
 * Keeps the camera setup screen's state in one StateFlow and turns user actions into shell
 * commands sent over SSH, plus one HTTP image fetch. connect first probes the typed address; if
 * that fails it checks whether fallbackIp answers, and otherwise readCamera loads hardware
 * signals, configuration, storage and firmware info into the state. Every apply, reboot or clear
 * action goes through runOperation, which runs labelled commands in order on a new SSH session and
 * opens the status dialog with the result of each step. The top-level helpers build the SSID, the
 * OSD suffix and the single-quoted shell arguments that those commands embed.
 */
package com.example.configuradorcameras

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * buildDefaultSsid fills in these placeholders; only {osd2} appears here, so osd1 never reaches
 * the generated SSID.
 */
private const val DEFAULT_SSID_PATTERN = "{osd2}"

/**
 * Builds the SSID proposed when the SSID field is empty, e.g. osd2 " Rua  5 " resolves to "Rua
 * 5", collapses to "Rua-5" and becomes "FTR-Rua-5".
 */
internal fun buildDefaultSsid(osd1: String, osd2: String): String {
    val first = osd1.trim()
    val second = osd2.trim()
    // When both inputs are blank the result is "" and applySsid shows its error; with osd1 set and
    // osd2 blank the pattern still resolves to "" and the blank check below returns "".
    if (first.isEmpty() && second.isEmpty()) return ""
    val resolved = DEFAULT_SSID_PATTERN
        .replace("{osd1}", first)
        .replace("{osd2}", second)
    // Collapse runs of dashes/spaces into a single dash and strip them from the ends
    val humanized = resolved
        .replace(Regex("[- ]+"), "-")
        .trim('-', ' ')
    // Input made only of dashes and spaces, such as "- -", is empty after trimming and returns ""
    // here instead of becoming the bare prefix.
    if (humanized.isBlank()) return ""
    return ensureCameraSsidPrefix(humanized)
}

internal fun Boolean.toShellValue(): String = if (this) "true" else "false"

/**
 * Joins the trimmed non-blank OSD parts with "-", e.g. ("A", " B ") gives "A-B" and ("", "B")
 * gives "B"; both blank gives null, which applySettings drops through listOfNotNull.
 */
internal fun buildOsdSuffix(osd1: String, osd2: String): String? {
    val parts = buildList {
        val first = osd1.trim()
        val second = osd2.trim()
        if (first.isNotEmpty()) add(first)
        if (second.isNotEmpty()) add(second)
    }
    return if (parts.isEmpty()) null else parts.joinToString("-")
}

private const val VIDEO_QP_MIN = 0
private const val VIDEO_QP_MAX = 51
private const val VIDEO_MIN_QP_DEFAULT = 28
private const val VIDEO_MAX_QP_DEFAULT = 50
private const val ISP_EXPOSURE_MIN = 1
private const val ISP_EXPOSURE_MAX = 200000
private const val ISP_EXPOSURE_NORMAL = 12500
private const val ISP_EXPOSURE_NIGHT_LIGHT = 8000
private const val ISP_EXPOSURE_ANTI_HEADLIGHT = 5000
private const val ISP_EXPOSURE_STRONG_ANTI_HEADLIGHT = 3000
private const val NIGHT_MODE_THRESHOLD_MIN = 1
private const val NIGHT_MODE_THRESHOLD_MAX = 100000
private const val NIGHT_MODE_MONITOR_DELAY_MIN = 1
private const val NIGHT_MODE_MONITOR_DELAY_MAX = 60
private const val NIGHT_MODE_DRC_MIN = 1
private const val NIGHT_MODE_DRC_MAX = 1000
private const val RECOMMENDED_NIGHT_MODE_MIN_THRESHOLD = 2000
private const val RECOMMENDED_NIGHT_MODE_MAX_THRESHOLD = 8000
private const val RECOMMENDED_NIGHT_MODE_MONITOR_DELAY = 20
private const val RECOMMENDED_NIGHT_MODE_DRC = 300
private const val DEFAULT_CAMERA_IP = "192.168.80.1"
/**
 * Base OSD template; applySettings appends the OSD suffix after a space.
 */
private const val DEFAULT_OSD_TEMPLATE = "~FTR-%d.%m.%y-%H:%M:%S~"
/**
 * Shown in the Wi-Fi timeout field when the camera's configuration has no readable timeout.
 */
private const val DEFAULT_WIFI_TIMEOUT_SECONDS = 600
/**
 * Root directory passed to the storage report script whose output becomes recordingStorageInfo.
 */
private const val RECORDINGS_ROOT_PATH = "/mnt/mmcblk0p1"

// Wraps the value in single quotes for the shell, escaping embedded single quotes
internal fun String.singleQuoted(): String {
    // Example: it's becomes 'it'"'"'s', which closes the quote, adds a double-quoted apostrophe
    // and reopens, so the value reaches the command as one argument.
    return "'" + replace("'", "'\"'\"'") + "'"
}

/**
 * Stripped from the SSID shown in the field and added back before writing, so the user edits only
 * the part after it.
 */
private const val CAMERA_SSID_PREFIX = "FTR-"

/**
 * Idempotent and case-sensitive: "FTR-Loja" stays as it is, "Loja" becomes "FTR-Loja", and
 * "ftr-Loja" becomes "FTR-ftr-Loja".
 */
internal fun ensureCameraSsidPrefix(ssid: String): String =
    if (ssid.startsWith(CAMERA_SSID_PREFIX)) ssid else CAMERA_SSID_PREFIX + ssid

/**
 * Holds the camera screen's state and talks to the camera over SSH (port sshPort) and HTTP
 * (port httpPort); fallbackIp is where a 2.0 camera answers when the typed address does not.
 */
class CameraConfigViewModel(
    private val sshPort: Int = 22,
    private val httpPort: Int = 80,
    private val fallbackIp: String = CAMERA_2_0_FALLBACK_IP,
    private val repository: CameraRepository = CameraRepository()
) : ViewModel() {
    /**
     * All changes go through update with copy, so each coroutine applies its change to the latest
     * state.
     */
    private val _uiState = MutableStateFlow(CameraConfigUiState(ip = DEFAULT_CAMERA_IP))
    val uiState: StateFlow<CameraConfigUiState> = _uiState.asStateFlow()

    /**
     * The setters store raw text; trimming and parsing happen only when the values are used.
     */
    fun updateIp(value: String) = _uiState.update { it.copy(ip = value) }
    fun updateOsd1(value: String) = _uiState.update { it.copy(osd1 = value) }
    fun updateOsd2(value: String) = _uiState.update { it.copy(osd2 = value) }
    fun updateSsid(value: String) = _uiState.update { it.copy(ssid = value) }
    fun updateWifiTimeout(value: String) = _uiState.update { it.copy(wifiTimeoutSeconds = value) }

    fun connect() {
        // Read before launching, so edits made while the coroutine runs do not change the target
        // address.
        val ip = _uiState.value.ip.trim()
        _uiState.update {
            // Clears earlier messages and the Wi-Fi settings button so that stale results are not
            // shown next to the new attempt.
            it.copy(isLoading = true, errorMessage = null, statusMessage = null, showOpenWifiSettingsButton = false)
        }
        viewModelScope.launch {
            val client = SshClient(ip, sshPort)
            try {
                // This no-op command separates a failed connection from failures during the read,
                // which get a different message below.
                val reached = runCatching { client.execute("true") }
                if (reached.isFailure) {
                    onCameraUnreachable(ip, reached.exceptionOrNull()?.message)
                    return@launch
                }
                // Any exception from readCamera, including a failed fetch or OSD default write,
                // becomes the "Falha ao ler" message; on success the returned state, built from
                // the state captured at this point, replaces the current one in full.
                val read = runCatching { readCamera(client, ip, _uiState.value) }
                _uiState.update { state ->
                    read.getOrElse { state.copy(isLoading = false, errorMessage = "Falha ao ler a câmera: ${it.message}") }
                }
            } finally {
                // Also runs after the early return for an unreachable camera.
                client.disconnect()
            }
        }
    }

    /**
     * Chooses between two prompts: if a camera answers on fallbackIp, it offers to switch to that
     * address; otherwise it shows the button that opens Wi-Fi settings.
     */
    private suspend fun onCameraUnreachable(ip: String, reason: String?) {
        // Short-circuits: when the typed address already is fallbackIp no second probe is made,
        // and a connect or command failure on the probe also yields false through runCatching.
        val fallbackAnswers = ip != fallbackIp && runCatching {
            val probe = SshClient(fallbackIp, sshPort)
            try { probe.execute("true") } finally { probe.disconnect() }
        }.isSuccess
        _uiState.update {
            it.copy(
                isLoading = false,
                isCameraConnected = false,
                errorMessage = "Não foi possível conectar em $ip: $reason",
                showOpenWifiSettingsButton = !fallbackAnswers,
                showPotentialCameraDialog = fallbackAnswers,
                overlayFallbackIp = fallbackIp.takeIf { fallbackAnswers }
            )
        }
    }

    /**
     * The order matters: the profile needs wlandev and the firmware marker, the 2.0 OSD defaults
     * are written before the configuration is fetched, and getOrThrow lets connect report a failed
     * fetch.
     */
    private suspend fun readCamera(client: SshClient, ip: String, state: CameraConfigUiState): CameraConfigUiState {
        // Null when the command fails, which fromHardwareSignals maps to CAMERA_1_7 unless the
        // marker or the address indicates 2.0.
        val wlanDev = client.execute("fw_printenv -n wlandev").takeIf { it.isSuccess }?.stdout?.trim()
        val hasFirmwareMarker = client.execute("test -f $CAMERA_2_0_FIRMWARE_MARKER_PATH").isSuccess
        val profile = CameraHardwareProfile.fromHardwareSignals(wlanDev, hasFirmwareMarker, ip)
        if (profile == CameraHardwareProfile.CAMERA_2_0) applyCamera2OsdDefaults(client)
        val config = repository.fetchConfigViaSsh(client, stopMajestic = profile == CameraHardwareProfile.CAMERA_2_0)
            .getOrThrow()
        val snapshot = repository.toCameraSnapshot(config)
        val storage = parseRecordingStorageInfo(
            client.execute(CameraRepository.buildStorageReportScript(RECORDINGS_ROOT_PATH)).stdout
        )
        // True only for a 2.0 camera without the marker file, which happens when the profile came
        // from wlandev or from the fallback address.
        val urgentUpdate = profile.requiresFirmwareMarkerCheck && !hasFirmwareMarker
        // The SSID field gets the camera's SSID without the prefix, and the overlay bootstrap
        // dialog is offered only when an urgent update comes together with no readable Wi-Fi
        // timeout.
        return state.copy(
            isLoading = false,
            isCameraConnected = true,
            errorMessage = snapshot.configError,
            statusMessage = "Conectado: ${profile.displayName}",
            cameraProfile = profile,
            cameraWlandev = wlanDev,
            snapshot = snapshot,
            ssid = snapshot.ssid?.removePrefix(CAMERA_SSID_PREFIX).orEmpty(),
            wifiTimeoutSeconds = snapshot.wifiTimeoutSeconds?.toString() ?: DEFAULT_WIFI_TIMEOUT_SECONDS.toString(),
            mirror = snapshot.mirror,
            flip = snapshot.flip,
            videoBitrateKbps = snapshot.videoBitrate,
            videoFps = snapshot.videoFps,
            videoCodec = snapshot.videoCodec,
            videoMinQp = snapshot.videoMinQp,
            videoMaxQp = snapshot.videoMaxQp,
            ispExposure = snapshot.ispExposure,
            nightModeLightMonitor = snapshot.nightModeLightMonitor,
            nightModeOverrideDrc = snapshot.nightModeOverrideDrc,
            nightModeMinThreshold = snapshot.nightModeMinThreshold,
            nightModeMaxThreshold = snapshot.nightModeMaxThreshold,
            nightModeMonitorDelay = snapshot.nightModeMonitorDelay,
            persistentConfig = snapshot.persistentConfig,
            recordingStorageInfo = storage,
            firmwareInfoText = client.readFile("/etc/os-release").getOrNull()?.trim(),
            isUrgentFirmwareUpdateRequired = urgentUpdate,
            showUrgentFirmwareUpdateDialog = urgentUpdate,
            firmwareUpdatePromptMessage = if (urgentUpdate) {
                "Esta câmera 2.0 está sem a atualização de firmware ($CAMERA_2_0_FIRMWARE_MARKER_PATH ausente). Atualize-a assim que possível."
            } else null,
            showOverlayBootstrapDialog = urgentUpdate && snapshot.wifiTimeoutSeconds == null
        )
    }

    /** Writes the 2.0 OSD defaults once per CAMERA_2_0_MAJESTIC_OSD_DEFAULTS_VERSION. */
    private suspend fun applyCamera2OsdDefaults(client: SshClient) {
        // A stored version at or above the constant skips the writes; a failed read throws and
        // aborts the connect.
        if (client.readCamera2MajesticOsdDefaultsVersion().getOrThrow() >= CAMERA_2_0_MAJESTIC_OSD_DEFAULTS_VERSION) return
        // All setters run as one command joined with &&, e.g. cli -s .osd.size '0.7' && cli -s
        // .osd.posX '16', so the first failing setter stops the rest.
        val result = client.execute(
            listOf(
                "template" to CAMERA_2_0_MAJESTIC_OSD_TEMPLATE,
                "font" to CAMERA_2_0_MAJESTIC_OSD_FONT,
                "size" to CAMERA_2_0_MAJESTIC_OSD_SIZE,
                "posX" to CAMERA_2_0_MAJESTIC_OSD_POS_X.toString(),
                "posY" to CAMERA_2_0_MAJESTIC_OSD_POS_Y.toString()
            ).joinToString(" && ") { (key, value) -> "cli -s .osd.$key ${value.singleQuoted()}" }
        )
        // Throws IllegalStateException and leaves the version unwritten, so the next connect tries
        // again.
        check(result.isSuccess) { "Falha ao aplicar OSD padrão da câmera 2.0: ${result.stderr}" }
        // Written only after every setter has succeeded.
        client.writeCamera2MajesticOsdDefaultsVersion(CAMERA_2_0_MAJESTIC_OSD_DEFAULTS_VERSION).getOrThrow()
    }

    /**
     * Runs each (label, command) in turn over one SSH session, stopping at the first failure, and
     * lists them in the status dialog; onSuccess changes the state when every step worked.
     */
    private fun runOperation(
        title: String,
        steps: List<Pair<String, String>>,
        onSuccess: (CameraConfigUiState) -> CameraConfigUiState = { it }
    ) {
        // Captured before launching, as in connect, so each operation targets the address shown
        // when it started.
        val ip = _uiState.value.ip.trim()
        _uiState.update { it.copy(isLoading = true, errorMessage = null) }
        viewModelScope.launch {
            val results = mutableListOf<OperationStepStatus>()
            val client = SshClient(ip, sshPort)
            try {
                for ((label, command) in steps) {
                    val result = client.execute(command)
                    // Empty stderr is stored as null, so that step has no error text.
                    results += OperationStepStatus(label, result.isSuccess, result.stderr.trim().ifEmpty { null })
                    // Later steps are skipped, so a restart or a write never runs after a failed
                    // earlier step.
                    if (!result.isSuccess) break
                }
            } catch (e: Exception) {
                // A connect or transport exception adds one extra failed entry named after the
                // address instead of a step label.
                results += OperationStepStatus("Conexão SSH com $ip", false, e.message)
            } finally {
                client.disconnect()
            }
            // The count check is needed because a break or an exception leaves fewer entries than
            // steps; e.g. two steps with the first failing give one entry and allDone false. An
            // empty step list counts as done.
            val allDone = results.size == steps.size && results.all { it.isSuccess }
            _uiState.update { state ->
                val done = state.copy(isLoading = false, statusMessage = title, operationSteps = results, showStatusDialog = true)
                // onSuccess receives the finished state, so it can override the status dialog, as
                // confirmOverlayBootstrap does.
                if (allDone) onSuccess(done) else done
            }
        }
    }

    fun applySettings() {
        // Example: osd1 "A" and osd2 "B" give DEFAULT_OSD_TEMPLATE followed by " A-B"; when both
        // are blank the template is used unchanged.
        val suffix = buildOsdSuffix(_uiState.value.osd1, _uiState.value.osd2)
        val template = listOfNotNull(DEFAULT_OSD_TEMPLATE, suffix).joinToString(" ")
        // The restart step runs only if the template was stored.
        runOperation(
            "Aplicar Configurações",
            listOf(
                "OSD: $template" to "cli -s .osd.template ${template.singleQuoted()}",
                "Reiniciar Majestic" to CameraRepository.RESTART_MAJESTIC_SCRIPT
            )
        )
    }

    fun applySsid() {
        val state = _uiState.value
        val typed = state.ssid.trim()
        // A typed value gets the prefix; an empty field falls back to the SSID built from the OSD
        // fields.
        val ssid = if (typed.isEmpty()) buildDefaultSsid(state.osd1, state.osd2) else ensureCameraSsidPrefix(typed)
        if (ssid.isEmpty()) {
            _uiState.update { it.copy(errorMessage = "Informe o SSID ou o OSD 2 para gerar um SSID.") }
            return
        }
        runOperation("Aplicar SSID", listOf("SSID: $ssid" to "fw_setenv wlanssid ${ssid.singleQuoted()}")) {
            // On success the field and the snapshot are updated locally to the written value,
            // without reading the camera again.
            it.copy(ssid = ssid.removePrefix(CAMERA_SSID_PREFIX), snapshot = it.snapshot?.copy(ssid = ssid))
        }
    }

    fun applyWifiTimeout() {
        // " 900 " parses to 900; blank, non-numeric, zero or negative input stops here without
        // contacting the camera.
        val seconds = _uiState.value.wifiTimeoutSeconds.trim().toIntOrNull()
        if (seconds == null || seconds <= 0) {
            _uiState.update { it.copy(errorMessage = "Tempo Wi-Fi inválido: informe os segundos.") }
            return
        }
        runOperation(
            "Aplicar tempo Wi-Fi",
            listOf("Tempo Wi-Fi: $seconds s" to "printf '%s' $seconds > ${CameraRepository.WIFI_TIMEOUT_FILE}")
        ) {
            // Keeps the snapshot in step with what was written, in both its numeric and its raw
            // text form.
            it.copy(snapshot = it.snapshot?.copy(wifiTimeoutSeconds = seconds, rawWifiTimeout = seconds.toString()))
        }
    }

    fun dismissStatusDialog() = _uiState.update { it.copy(showStatusDialog = false) }

    fun confirmPotentialCameraConnection() {
        // overlayFallbackIp is set only when the probe succeeded; otherwise the constructor's
        // fallbackIp is used.
        val fallback = _uiState.value.overlayFallbackIp ?: fallbackIp
        // The address must be in the state before connect runs, because connect reads it from
        // there.
        _uiState.update { it.copy(ip = fallback, showPotentialCameraDialog = false) }
        connect()
    }

    fun dismissPotentialCameraDialog() = _uiState.update { it.copy(showPotentialCameraDialog = false) }

    fun dismissUrgentFirmwareUpdateDialog() = _uiState.update { it.copy(showUrgentFirmwareUpdateDialog = false) }

    /** Writes the minimal setup into the overlay of a 2.0 camera without the firmware update. */
    fun confirmOverlayBootstrap() {
        _uiState.update { it.copy(showOverlayBootstrapDialog = false) }
        // On success the status dialog is swapped for the restart prompt, whose confirmation calls
        // rebootCamera.
        runOperation(
            "Configurações mínimas",
            listOf(
                "Pastas do overlay" to "mkdir -p $CAMERA_2_0_OVERLAY_ETC_DIR $CAMERA_2_0_OVERLAY_DROPBEAR_PATH",
                "Tempo Wi-Fi: $CAMERA_2_0_DEFAULT_WIFI_TIMEOUT_SECONDS s" to
                    "printf '%s' $CAMERA_2_0_DEFAULT_WIFI_TIMEOUT_SECONDS > $CAMERA_2_0_OVERLAY_WIFI_TIMEOUT_FILE"
            )
        ) { it.copy(showStatusDialog = false, showOverlayRestartDialog = true) }
    }

    fun dismissOverlayBootstrapDialog() = _uiState.update { it.copy(showOverlayBootstrapDialog = false) }

    fun confirmOverlayRestart() {
        _uiState.update { it.copy(showOverlayRestartDialog = false) }
        // rebootCamera also clears the reboot dialog and then runs its single reboot step.
        rebootCamera()
    }

    fun dismissOverlayRestartDialog() = _uiState.update { it.copy(showOverlayRestartDialog = false) }

    fun requestReboot() = _uiState.update { it.copy(showRebootDialog = true) }

    fun rebootCamera() {
        _uiState.update { it.copy(showRebootDialog = false) }
        runOperation("Reiniciar câmera", listOf("Comando reboot" to "reboot"))
    }

    fun dismissCameraRebootConfirmation() = _uiState.update { it.copy(showRebootDialog = false) }

    fun requestClearConfiguration() = _uiState.update { it.copy(showClearConfigDialog = true) }

    fun clearCameraConfiguration() {
        _uiState.update { it.copy(showClearConfigDialog = false) }
        runOperation("Limpar configurações", listOf("Comando sysupgrade -n" to "sysupgrade -n"))
    }

    fun dismissClearCameraConfirmation() = _uiState.update { it.copy(showClearConfigDialog = false) }

    fun showFirmwareInfo() = _uiState.update { it.copy(showFirmwareInfoDialog = true) }

    fun dismissFirmwareInfoDialog() = _uiState.update { it.copy(showFirmwareInfoDialog = false) }

    /** Fetches the camera's current image from its HTTP endpoint. */
    fun fetchCameraImage() {
        val ip = _uiState.value.ip.trim()
        _uiState.update { it.copy(isFetchingImage = true) }
        viewModelScope.launch {
            val image = runCatching {
                // The blocking URL I/O runs on the IO dispatcher, with 8-second connect and read
                // timeouts.
                withContext(Dispatchers.IO) {
                    val connection = URL("http://$ip:$httpPort/image.jpg").openConnection()
                    connection.connectTimeout = 8_000
                    connection.readTimeout = 8_000
                    connection.getInputStream().use { it.readBytes() }
                }
            }
            _uiState.update { state ->
                state.copy(
                    isFetchingImage = false,
                    imageBytes = image.getOrNull() ?: state.imageBytes,
                    errorMessage = image.exceptionOrNull()?.let { "Falha ao buscar a imagem: ${it.message}" }
                        ?: state.errorMessage
                )
            }
        }
    }
}
