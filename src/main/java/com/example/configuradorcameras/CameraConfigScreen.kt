/*
 * Draws the camera configuration screen from CameraConfigViewModel's uiState flow and sends every
 * edit and button press to that view model. The screen keeps no state of its own beyond its scroll
 * position, a remembered image decode and a remembered refresh action. The connection controls are
 * always shown. The values, OSD, SSID, Wi-Fi time, image, reboot and clear controls appear only
 * while state.isCameraConnected is true. CameraValues turns the state into label and value lines.
 * CameraDialogs shows at most one AlertDialog at a time, chosen by the first true show flag in a
 * fixed order.
 */
package com.example.configuradorcameras

import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/** The camera configuration screen (route CameraConnectionModule). */
@Composable
fun CameraConfigScreen(viewModel: CameraConfigViewModel, onBack: () -> Unit) {
    // collectAsState recomposes the screen whenever the view model emits a new
    // CameraConfigUiState, and every read below uses this snapshot.
    val state by viewModel.uiState.collectAsState()
    // The context is captured during composition because the Wi-Fi settings click handler runs
    // later, outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // Modifier order matters here: verticalScroll comes before padding, so the padding is part of
    // the scrolled content instead of a fixed frame around it.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        OutlinedButton(onClick = onBack, content = backButtonContent)
        OutlinedTextField(
            value = state.ip,
            onValueChange = viewModel::updateIp,
            label = cameraIpAddressLabel,
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // The button is disabled while isLoading is true, so a second tap cannot start another
        // connect during an attempt. Its label changes to "Reconectar" once a camera is connected.
        Button(onClick = viewModel::connect, enabled = !state.isLoading) {
            Text(if (state.isCameraConnected) "Reconectar" else "Conectar")
        }
        if (state.isLoading) LinearProgressIndicator(Modifier.fillMaxWidth())
        state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // The shortcut appears only while showOpenWifiSettingsButton is set. It starts the system
        // Wi-Fi settings activity with the context captured above.
        if (state.showOpenWifiSettingsButton) {
            OutlinedButton(
                onClick = { context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS)) },
                content = openWifiLabel
            )
        }
        // Everything in this block reads values from a connected camera, so it is hidden until the
        // state reports isCameraConnected.
        if (state.isCameraConnected) {
            state.statusMessage?.let { Text(it, style = MaterialTheme.typography.titleMedium) }
            CameraValues(state)
            TextButton(onClick = viewModel::showFirmwareInfo) { Text("Informações do firmware") }
            // The positional arguments are value and onValueChange. Edits go to updateOsd1 and
            // updateOsd2, and applySettings is a separate button below them.
            OutlinedTextField(state.osd1, viewModel::updateOsd1, label = osd1Label, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(state.osd2, viewModel::updateOsd2, label = osd2Label, modifier = Modifier.fillMaxWidth())
            Button(onClick = viewModel::applySettings, content = applySettingsButtonContent)
            OutlinedTextField(
                value = state.ssid,
                onValueChange = viewModel::updateSsid,
                label = ssidLabel,
                prefix = ssidPrefix,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Button(onClick = viewModel::applySsid, content = applySsidLabel)
            // The number keyboard is only a hint. The value stays a String in state, so text that
            // is not a digit can still reach updateWifiTimeout.
            OutlinedTextField(
                value = state.wifiTimeoutSeconds,
                onValueChange = viewModel::updateWifiTimeout,
                label = wifiTimeLabel,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
            Button(onClick = viewModel::applyWifiTimeout, content = applyWifiTimeLabel)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Imagem da câmera")
                // remember(viewModel) keeps one FetchCameraImageAction per view model, so
                // recomposition does not build a new click handler on every pass.
                IconButton(onClick = remember(viewModel) { FetchCameraImageAction(viewModel) }, content = refreshImageIcon)
            }
            if (state.isFetchingImage) LinearProgressIndicator(Modifier.fillMaxWidth())
            state.imageBytes?.let { bytes ->
                val bitmap = remember(bytes) { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }
                bitmap?.let { Image(it.asImageBitmap(), "Imagem da câmera", Modifier.fillMaxWidth()) }
            }
            // These buttons only call the request methods. The reboot and clear actions themselves
            // are wired to the confirm buttons of the matching dialogs in CameraDialogs.
            Button(onClick = viewModel::requestReboot, content = rebootButtonContent)
            OutlinedButton(onClick = viewModel::requestClearConfiguration, content = clearSettingsButtonContent)
        }
    }
    // CameraDialogs is called after the Column, outside the connected block, so its dialogs are
    // checked on every recomposition whether or not a camera is connected.
    CameraDialogs(viewModel, state)
}

/**
 * Builds label and value pairs and prints each as one line, showing "-" for a null value. Example:
 * codec "H.264", fps 15 and no bitrate give "Vídeo: H.264 · 15 fps". When all three are null,
 * joinToString yields "", ifEmpty turns that into null, and the line reads "Vídeo: -". Night mode
 * thresholds are printed only when nightModeLightMonitor is non-null: true with 10 and 200 gives
 * "automático, limiares 10-200". A storage issue replaces the SD card sizes with its description.
 * Otherwise sizes are whole MiB (bytes / 1_048_576), e.g. 3_145_728 free of 8_388_608 gives "3 MB
 * livres de 8 MB".
 */
@Composable
private fun CameraValues(state: CameraConfigUiState) {
    val storage = state.recordingStorageInfo
    val lines = listOf(
        "Perfil" to state.cameraProfile.displayName,
        "SSID" to state.snapshot?.ssid,
        "Tempo Wi-Fi" to state.snapshot?.rawWifiTimeout?.let { "$it s" },
        "Vídeo" to listOfNotNull(state.videoCodec, state.videoFps?.let { "$it fps" }, state.videoBitrateKbps?.let { "$it kbps" })
            .joinToString(" · ").ifEmpty { null },
        "Exposure" to state.ispExposure?.let { "$it µs" },
        "Modo noturno" to state.nightModeLightMonitor?.let {
            "${if (it) "automático" else "desligado"}, limiares ${state.nightModeMinThreshold}-${state.nightModeMaxThreshold}"
        },
        "OSD" to state.snapshot?.osdTemplate,
        "Cartão SD" to storage?.let { info ->
            info.issue?.description ?: listOfNotNull(
                info.filesystem,
                info.availableBytes?.let { "${it / 1_048_576} MB livres" },
                info.totalBytes?.let { "de ${it / 1_048_576} MB" }
            ).joinToString(" ")
        }
    )
    lines.forEach { (label, value) -> Text("$label: ${value ?: "-"}") }
}

/**
 * The when picks the first true flag in this order. If several show flags are set, only the
 * earliest one is displayed until it is dismissed. Outside taps, confirm buttons and dismiss
 * buttons all go through action objects built around the view model.
 */
@Composable
private fun CameraDialogs(viewModel: CameraConfigViewModel, state: CameraConfigUiState) {
    when {
        // The text reports that state.ip gave no answer and overlayFallbackIp did. Tapping outside
        // uses the same action as the cancel button.
        state.showPotentialCameraDialog -> AlertDialog(
            onDismissRequest = DismissPotentialCameraDialogAction(viewModel),
            title = potentialCameraFoundTitle,
            text = { Text("Nenhuma resposta em ${state.ip}, mas uma câmera respondeu em ${state.overlayFallbackIp}. Conectar a ela?") },
            confirmButton = { TextButton(ConfirmPotentialCameraConnectionAction(viewModel), content = confirmConnectLabel) },
            dismissButton = { TextButton(DismissPotentialCameraDialogAction(viewModel), content = cancelConnectLabel) }
        )
        // This dialog has a single button, and it uses the dismiss action. The prompt text falls
        // back to an empty string when firmwareUpdatePromptMessage is null.
        state.showUrgentFirmwareUpdateDialog -> AlertDialog(
            onDismissRequest = DismissUrgentFirmwareUpdateDialogAction(viewModel),
            title = { Text("Atualização de firmware urgente", style = MaterialTheme.typography.titleMedium) },
            text = { Text(state.firmwareUpdatePromptMessage.orEmpty()) },
            confirmButton = { TextButton(DismissUrgentFirmwareUpdateDialogAction(viewModel), content = notNowUpdateLabel) }
        )
        // The text quotes the constant CAMERA_2_0_DEFAULT_WIFI_TIMEOUT_SECONDS, not the Wi-Fi time
        // field the user edits in state.
        state.showOverlayBootstrapDialog -> AlertDialog(
            onDismissRequest = DismissOverlayBootstrapDialogAction(viewModel),
            title = cameraWithoutUpdateTitle,
            text = { Text("Gravar as configurações mínimas no overlay (tempo Wi-Fi de $CAMERA_2_0_DEFAULT_WIFI_TIMEOUT_SECONDS s)?") },
            confirmButton = { TextButton(ConfirmOverlayBootstrapAction(viewModel), content = confirmConfigureLabel) },
            dismissButton = { TextButton(DismissOverlayBootstrapDialogAction(viewModel), content = cancelConfigureLabel) }
        )
        state.showOverlayRestartDialog -> AlertDialog(
            onDismissRequest = DismissOverlayRestartDialogAction(viewModel),
            title = minimalSetupDoneTitle,
            text = { Text("Reiniciar a câmera agora para aplicar as configurações?") },
            confirmButton = { TextButton(ConfirmOverlayRestartAction(viewModel), content = confirmRebootAfterSetupLabel) },
            dismissButton = { TextButton(DismissOverlayRestartDialogAction(viewModel), content = notNowRebootAfterSetupLabel) }
        )
        state.showRebootDialog -> AlertDialog(
            onDismissRequest = DismissCameraRebootConfirmationAction(viewModel),
            title = rebootTitle,
            text = rebootMessage,
            confirmButton = { TextButton(RebootCameraAction(viewModel), content = confirmRebootLabel) },
            dismissButton = { TextButton(DismissCameraRebootConfirmationAction(viewModel), content = cancelRebootLabel) }
        )
        state.showClearConfigDialog -> AlertDialog(
            onDismissRequest = DismissClearCameraConfirmationAction(viewModel),
            title = clearSettingsTitle,
            text = clearSettingsMessage,
            confirmButton = { TextButton(ClearCameraConfigurationAction(viewModel), content = confirmClearLabel) },
            dismissButton = { TextButton(DismissClearCameraConfirmationAction(viewModel), content = cancelClearLabel) }
        )
        // A fixed message is shown when firmwareInfoText is null.
        state.showFirmwareInfoDialog -> AlertDialog(
            onDismissRequest = DismissFirmwareInfoDialogAction(viewModel),
            title = { Text("Firmware", style = MaterialTheme.typography.titleMedium) },
            text = { Text(state.firmwareInfoText ?: "Firmware não informado pela câmera.") },
            confirmButton = {
                TextButton(DismissFirmwareInfoDialogAction(viewModel), content = ComposableSingletons.UnifiedFratarAppKt.firmwareInfoOkLabel)
            }
        )
        // The title is statusMessage, and each operation step becomes one line with a check or a
        // cross. The detail suffix is added only when detail is present: label "SSID", failed,
        // detail "timeout" gives "✘ SSID: timeout". A null detail gives "✘ SSID".
        state.showStatusDialog -> AlertDialog(
            onDismissRequest = DismissStatusDialogAction(viewModel),
            title = { Text(state.statusMessage.orEmpty(), style = MaterialTheme.typography.titleMedium) },
            text = {
                Column {
                    state.operationSteps.forEach { step ->
                        Text("${if (step.isSuccess) "✔" else "✘"} ${step.label}${step.detail?.let { ": $it" }.orEmpty()}")
                    }
                }
            },
            confirmButton = {
                TextButton(DismissStatusDialogAction(viewModel), content = ComposableSingletons.UnifiedFratarAppKt.statusOkLabel)
            }
        )
    }
}
