/*
 * Holds the fixed Portuguese texts and icon-and-text pieces shown by the camera configuration
 * screens, each stored as a composable lambda in a top-level internal value. Values typed
 * RowScope.() -> Unit fit button content slots, and values typed () -> Unit fit title, message,
 * label, placeholder or icon slots. The lambdas take no parameters and hold no state, so each one
 * renders the same content every time it is composed. Only the typography they read from
 * MaterialTheme changes, following whatever theme surrounds them. Nothing here acts on the camera;
 * the dialog texts only describe commands such as reboot or sysupgrade.
 */
package com.example.configuradorcameras

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SettingsBackupRestore
import androidx.compose.material.icons.filled.SystemUpdateAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver matches the content parameter of Material3 buttons, so this value can be
 * passed straight in as a button's content.
 */
internal val confirmConnectLabel: @Composable (RowScope.() -> Unit) = { Text("Sim, conectar") }

/**
 * Several values below also show "Cancelar", but each is a separate lambda, so editing the text of
 * one leaves the others unchanged.
 */
internal val cancelConnectLabel: @Composable (RowScope.() -> Unit) = { Text("Cancelar") }

/**
 * Title values have no receiver and use titleMedium, read from MaterialTheme when they are
 * composed, so their size and weight follow the enclosing theme instead of being fixed here.
 */
internal val potentialCameraFoundTitle: @Composable (() -> Unit) = { Text("Câmera potencial encontrada", style = MaterialTheme.typography.titleMedium) }

internal val confirmConfigureLabel: @Composable (RowScope.() -> Unit) = { Text("Sim, configurar") }

internal val cancelConfigureLabel: @Composable (RowScope.() -> Unit) = { Text("Cancelar") }

/**
 * This lambda shows a fixed string and does not itself check the camera version or its update
 * state.
 */
internal val cameraWithoutUpdateTitle: @Composable (() -> Unit) = { Text("Câmera 2.0 sem atualização", style = MaterialTheme.typography.titleMedium) }

/**
 * Its text matches confirmRebootLabel, but it is a separate value, so either dialog's wording can
 * change without affecting the other.
 */
internal val confirmRebootAfterSetupLabel: @Composable (RowScope.() -> Unit) = { Text("Sim, reiniciar") }

internal val notNowRebootAfterSetupLabel: @Composable (RowScope.() -> Unit) = { Text("Não agora") }

internal val minimalSetupDoneTitle: @Composable (() -> Unit) = { Text("Configurações mínimas concluídas", style = MaterialTheme.typography.titleMedium) }

internal val openWifiLabel: @Composable (RowScope.() -> Unit) = { Text("Abrir Wi-Fi") }

internal val updateLabel: @Composable (RowScope.() -> Unit) = { Text("Atualizar") }

internal val cancelUpdateLabel: @Composable (RowScope.() -> Unit) = { Text("Cancelar") }

internal val confirmUpdateLabel: @Composable (RowScope.() -> Unit) = { Text("Sim, atualizar") }

internal val notNowUpdateLabel: @Composable (RowScope.() -> Unit) = { Text("Não agora") }

internal val confirmRebootLabel: @Composable (RowScope.() -> Unit) = { Text("Sim, reiniciar") }

internal val cancelRebootLabel: @Composable (RowScope.() -> Unit) = { Text("Cancelar") }

internal val rebootTitle: @Composable (() -> Unit) = { Text("Reiniciar câmera", style = MaterialTheme.typography.titleMedium) }

/**
 * Uses bodyMedium rather than titleMedium because this is the body text of the reboot dialog,
 * paired with rebootTitle.
 */
internal val rebootMessage: @Composable (() -> Unit) = { Text("Esta ação executa o comando reboot via SSH. Após o reinício, conecte-se novamente ao Wi-Fi da câmera e use o botão Reconectar do aplicativo. Se a câmera não possuir interruptor físico, mantenha o botão de ligar pressionado por 8 segundos para religá-la.", style = MaterialTheme.typography.bodyMedium) }

internal val confirmFormatLabel: @Composable (RowScope.() -> Unit) = { Text("Formatar em FAT32") }

internal val cancelFormatLabel: @Composable (RowScope.() -> Unit) = { Text("Cancelar") }

internal val formatTitle: @Composable (() -> Unit) = { Text("Formatar cartão em FAT32", style = MaterialTheme.typography.titleMedium) }

/**
 * Only displays the hint text; this lambda does not compare what the user types with the word
 * FORMATAR.
 */
internal val formatConfirmationHint: @Composable (() -> Unit) = { Text("Digite FORMATAR") }

internal val confirmClearLabel: @Composable (RowScope.() -> Unit) = { Text("Sim, limpar") }

internal val cancelClearLabel: @Composable (RowScope.() -> Unit) = { Text("Cancelar") }

internal val clearSettingsTitle: @Composable (() -> Unit) = { Text("Limpar configurações da câmera", style = MaterialTheme.typography.titleMedium) }

/**
 * Uses the same body style as rebootMessage, so the two warning dialogs look alike.
 */
internal val clearSettingsMessage: @Composable (() -> Unit) = { Text("Esta ação executa sysupgrade -n via SSH. A câmera será reiniciada e perderá as configurações atuais. Deseja continuar?", style = MaterialTheme.typography.bodyMedium) }

/**
 * Plain () -> Unit labels like this fit the label or placeholder slots of text fields, which take
 * no receiver.
 */
internal val ipAddressLabel: @Composable (() -> Unit) = { Text("Endereço IP") }

internal val osd1Label: @Composable (() -> Unit) = { Text("OSD 1 (ponto)") }

internal val osd2Label: @Composable (() -> Unit) = { Text("OSD 2 (câmera)") }

/**
 * The icon has a null contentDescription because the Text beside it already names the action. The
 * 4.dp end padding keeps a gap between the icon and the text inside the button's row.
 */
internal val applySettingsButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.Filled.Settings,
        contentDescription = null,
        modifier = Modifier.padding(end = 4.dp)
    )
    Text("Aplicar Configurações")
}

/**
 * Unlike the button icons, this standalone icon carries its own contentDescription, since no text
 * sits next to it to describe it.
 */
internal val refreshImageIcon: @Composable (() -> Unit) = { Icon(Icons.Filled.Refresh, "Atualizar imagem") }

internal val adminPasswordLabel: @Composable (() -> Unit) = { Text("Senha de administrador") }

internal val unlockLabel: @Composable (RowScope.() -> Unit) = { Text("Desbloquear") }

internal val lockLabel: @Composable (RowScope.() -> Unit) = { Text("Bloquear") }

internal val cameraIpAddressLabel: @Composable (() -> Unit) = { Text("Endereço IP da câmera") }

internal val wifiTimeLabel: @Composable (() -> Unit) = { Text("Tempo Wi-Fi (s)") }

internal val applyWifiTimeLabel: @Composable (RowScope.() -> Unit) = { Text("Aplicar tempo Wi-Fi") }

internal val ssidLabel: @Composable (() -> Unit) = { Text("SSID / UID") }

/**
 * Renders the literal text "FTR-" in a slot; it does not change or check the SSID value typed into
 * the field.
 */
internal val ssidPrefix: @Composable (() -> Unit) = { Text("FTR-") }

internal val applySsidLabel: @Composable (RowScope.() -> Unit) = { Text("Aplicar SSID") }

internal val customBitrateLabel: @Composable (() -> Unit) = { Text("Bitrate personalizado (kbps)") }

internal val applyBitrateLabel: @Composable (RowScope.() -> Unit) = { Text("Aplicar bitrate") }

internal val customFpsLabel: @Composable (() -> Unit) = { Text("FPS personalizado") }

internal val applyFpsLabel: @Composable (RowScope.() -> Unit) = { Text("Aplicar FPS") }

/**
 * minQp and maxQp are shown exactly as written, without translation, unlike the other labels.
 */
internal val minQpLabel: @Composable (() -> Unit) = { Text("minQp") }

internal val maxQpLabel: @Composable (() -> Unit) = { Text("maxQp") }

internal val applyQpLabel: @Composable (RowScope.() -> Unit) = { Text("Aplicar") }

internal val checkUpdatesLabel: @Composable (RowScope.() -> Unit) = { Text("Verificar atualizações") }

internal val updateNowLabel: @Composable (RowScope.() -> Unit) = { Text("Atualizar agora") }

internal val applyAdvancedLabel: @Composable (RowScope.() -> Unit) = { Text("Aplicar ajustes avançados") }

internal val customExposureLabel: @Composable (() -> Unit) = { Text("Exposure personalizado (µs)") }

internal val applyAntiGlareExposureLabel: @Composable (RowScope.() -> Unit) = { Text("Aplicar exposure anti-farol") }

internal val applyNightCountModeLabel: @Composable (RowScope.() -> Unit) = { Text("Aplicar modo contagem noturna") }

internal val applyRecommendedProfileLabel: @Composable (RowScope.() -> Unit) = { Text("Aplicar perfil recomendado") }

internal val nightDrcLabel: @Composable (() -> Unit) = { Text("DRC noite") }

internal val delayLabel: @Composable (() -> Unit) = { Text("Atraso (s)") }

internal val minThresholdLabel: @Composable (() -> Unit) = { Text("Threshold mínimo") }

internal val maxThresholdLabel: @Composable (() -> Unit) = { Text("Threshold máximo") }

internal val applyCustomValuesLabel: @Composable (RowScope.() -> Unit) = { Text("Aplicar valores customizados") }

/**
 * Follows the same icon, 4.dp gap and text pattern as applySettingsButtonContent, with a null
 * description for the decorative icon.
 */
internal val startFirmwareUpdateButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.Filled.SystemUpdateAlt,
        contentDescription = null,
        modifier = Modifier.padding(end = 4.dp)
    )
    Text("Iniciar atualização de firmware")
}

internal val rebootButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.Filled.PowerSettingsNew,
        contentDescription = null,
        modifier = Modifier.padding(end = 4.dp)
    )
    Text("Reiniciar câmera")
}

internal val clearSettingsButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.Filled.SettingsBackupRestore,
        contentDescription = null,
        modifier = Modifier.padding(end = 4.dp)
    )
    Text("Limpar configurações da câmera")
}

/**
 * Has the same icon and description as refreshImageIcon, but it is kept as a separate value.
 */
internal val refreshPreviewIcon: @Composable (() -> Unit) = { Icon(Icons.Filled.Refresh, "Atualizar imagem") }

/**
 * The AutoMirrored arrow flips direction in right-to-left layouts, so it still points backward
 * there.
 */
internal val backButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Voltar",
        modifier = Modifier.padding(end = 4.dp)
    )
    Text("Voltar")
}

/**
 * Unlike most icon-and-text buttons here, this icon has a non-null contentDescription as well as
 * its visible text.
 */
internal val refreshButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.Filled.Refresh,
        contentDescription = "Atualizar",
        modifier = Modifier.padding(end = 4.dp)
    )
    Text("Atualizar")
}

internal val formatCardLabel: @Composable (RowScope.() -> Unit) = { Text("Formatar cartão em FAT32") }

internal val openRecordingIcon: @Composable (() -> Unit) = { Icon(Icons.Filled.PlayArrow, "Abrir gravação") }

/**
 * The placeholders only show a range as hint text. No limit on what the user can enter is enforced
 * by these lambdas.
 */
internal val range900Placeholder: @Composable (() -> Unit) = { Text("0 - 900") }

internal val range999Placeholder: @Composable (() -> Unit) = { Text("0 - 999") }

internal val capturePhotoButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.Filled.CameraAlt,
        contentDescription = null,
        modifier = Modifier.padding(end = 4.dp)
    )
    Text("Capturar foto")
}

internal val openSightLabel: @Composable (RowScope.() -> Unit) = { Text("Abrir visada") }

/**
 * Uses 6.dp end padding instead of the 4.dp used by the other icon-and-text buttons, so its icon
 * sits a little farther from the text.
 */
internal val confirmSightButtonContent: @Composable (RowScope.() -> Unit) = {
    Icon(
        imageVector = Icons.Filled.CheckCircle,
        contentDescription = null,
        modifier = Modifier.padding(end = 6.dp)
    )
    Text("Confirmar visada")
}
