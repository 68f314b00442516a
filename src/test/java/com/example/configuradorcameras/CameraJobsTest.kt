/*
 * Robolectric UI tests that drive MainActivity's camera screen against a CameraStandIn on local
 * ports. Each test checks both the texts shown and the files and command log kept by the
 * CameraStandIn. openAndConnect, connected and clickWhenShown chain the shared launchApp, click
 * and type helpers with waitForText, so each step waits for the async work the previous one
 * started.
 */
package com.example.configuradorcameras

import android.app.Application
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.configuradorcameras.standin.CameraStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraJobsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Goes from home to the camera screen, types the address and taps Conectar without waiting for
     * a result. Callers decide what to wait for, because a failure, a fallback prompt and a
     * success each show different texts.
     */
    private fun openAndConnect(camera: CameraStandIn?, ip: String, fallbackIp: String = "127.0.0.1"): ActivityScenario<MainActivity> {
        val scenario = launchApp(camera, fallbackIp)
        rule.click("Conectar Camera")
        rule.type("Endereço IP da câmera", ip)
        rule.click("Conectar")
        return scenario
    }

    /**
     * Returns only once the header "Conectado: Câmera <profile>" appears, meaning the connection
     * finished and the profile was detected. Pass "2.0" when the CameraStandIn is built with
     * camera2.
     */
    private fun connected(camera: CameraStandIn, profile: String = "1.7") =
        openAndConnect(camera, "127.0.0.1").also { rule.waitForText("Conectado: Câmera $profile") }

    /**
     * Dialog buttons appear after async work, so the test waits for the text before clicking to
     * avoid looking for a node that does not exist yet.
     */
    private fun clickWhenShown(text: String) {
        rule.waitForText(text)
        rule.click(text)
    }

    @Test
    fun connectShowsWhatTheCameraHolds(): Unit = CameraStandIn().use { camera ->
        connected(camera).use {
            // These values are what the CameraStandIn reports on connect. The SD card line is
            // matched as a substring because it holds more than the filesystem name.
            listOf("SSID: FTR-CAM-17", "Tempo Wi-Fi: 600 s", "Vídeo: h264 · 20 fps · 1024 kbps", "Exposure: 12500 µs")
                .forEach { rule.onNodeWithText(it).assertExists() }
            rule.onNodeWithText("Cartão SD: vfat", substring = true).assertExists()
        }
    }

    @Test
    fun deadAddressShowsTheErrorAndOpensWifiSettings() {
        openAndConnect(null, "127.0.0.2", fallbackIp = "127.0.0.3").use {
            rule.waitForText("Abrir Wi-Fi")
            rule.onNodeWithText("Não foi possível conectar em 127.0.0.2", substring = true).assertExists()
            rule.click("Abrir Wi-Fi")
            // Robolectric records started activities instead of running them, so
            // nextStartedActivity returns the intent the button fired.
            val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            assertEquals(Settings.ACTION_WIFI_SETTINGS, started.action)
        }
    }

    @Test
    fun potentialCameraAtTheFallbackAddress(): Unit = CameraStandIn().use { camera ->
        openAndConnect(camera, "127.0.0.2").use {
            clickWhenShown("Cancelar")
            rule.onNodeWithText("Câmera potencial encontrada").assertDoesNotExist()
            rule.click("Conectar")
            clickWhenShown("Sim, conectar")
            rule.waitForText("Conectado: Câmera 1.7")
            rule.onNodeWithText("127.0.0.1").assertExists()
        }
    }

    @Test
    fun camera2WithoutUpdateGetsTheMinimalSetupAndRestart(): Unit = CameraStandIn(camera2 = true).use { camera ->
        connected(camera, "2.0").use {
            // A camera2 without the firmware marker gets the urgent update notice. After "Não
            // agora", the minimal setup and restart still run: the Wi-Fi time becomes 1800,
            // etc/dropbear is created as a directory, and reboot appears in the log.
            rule.onNodeWithText("Atualização de firmware urgente").assertExists()
            rule.click("Não agora")
            clickWhenShown("Sim, configurar")
            clickWhenShown("Sim, reiniciar")
            rule.waitForText("✔ Comando reboot")
            assertEquals("1800", camera.file("etc/tempo_wifi.conf").readText())
            assertTrue(camera.file("etc/dropbear").isDirectory)
            assertTrue("reboot" in camera.log())
        }
    }

    @Test
    fun camera2OsdDefaultsAreWrittenOnce(): Unit = CameraStandIn(camera2 = true, firmwareMarker = true).use { camera ->
        connected(camera, "2.0").close()
        val yaml = camera.file("etc/majestic.yaml")
        assertTrue("font: $CAMERA_2_0_MAJESTIC_OSD_FONT" in yaml.readText())
        assertEquals("1", camera.file(CAMERA_2_0_MAJESTIC_OSD_DEFAULTS_MARKER_PATH.removePrefix("/")).readText())
        yaml.writeText(yaml.readText().replace("size: 0.7", "size: 1.0"))
        connected(camera, "2.0").close()
        assertTrue("size: 1.0" in yaml.readText())
    }

    @Test
    fun applyOsdSsidAndWifiTime(): Unit = CameraStandIn().use { camera ->
        connected(camera).use {
            // Both OSD fields are trimmed and joined with '-' after the date template, so " P7 "
            // and "CAM 2" give "P7-CAM 2".
            rule.type("OSD 1 (ponto)", " P7 ")
            rule.type("OSD 2 (câmera)", "CAM 2")
            rule.click("Aplicar Configurações")
            clickWhenShown("OK")
            assertTrue("template: ~FTR-%d.%m.%y-%H:%M:%S~ P7-CAM 2" in camera.file("etc/majestic.yaml").readText())
            // An empty SSID makes the app derive one from the OSD 2 value: "CAM 2" becomes
            // "FTR-CAM-2", which is written as wlanssid in etc/fw_env.
            rule.type("SSID / UID", "")
            rule.click("Aplicar SSID")
            rule.waitForText("✔ SSID: FTR-CAM-2")
            rule.click("OK")
            assertTrue("wlanssid=FTR-CAM-2" in camera.file("etc/fw_env").readText())
            // The Wi-Fi time is written as typed, 900, into etc/tempo_wifi.conf.
            rule.type("Tempo Wi-Fi (s)", "900")
            rule.click("Aplicar tempo Wi-Fi")
            clickWhenShown("OK")
            assertEquals("900", camera.file("etc/tempo_wifi.conf").readText())
        }
    }

    @Test
    fun refreshShowsTheCameraImage(): Unit = CameraStandIn().use { camera ->
        connected(camera).use {
            // The test waits for exactly one image request to reach the CameraStandIn and exactly
            // one image node in the UI, each within 20 s.
            rule.onNodeWithContentDescription("Atualizar imagem").performScrollTo().performClick()
            rule.waitUntil(20_000) { camera.imageRequests == 1 }
            rule.waitUntil(20_000) { rule.onAllNodesWithContentDescription("Imagem da câmera").fetchSemanticsNodes().size == 1 }
        }
    }

    @Test
    fun rebootAndClearReachTheCameraOnlyWhenConfirmed(): Unit = CameraStandIn().use { camera ->
        connected(camera).use {
            rule.click("Reiniciar câmera")
            clickWhenShown("Cancelar")
            rule.click("Limpar configurações da câmera")
            clickWhenShown("Cancelar")
            // Cancelling either dialog must send nothing, so neither command may be in the log
            // yet.
            assertFalse("reboot" in camera.log() || "sysupgrade" in camera.log())
            rule.click("Reiniciar câmera")
            clickWhenShown("Sim, reiniciar")
            // A confirmed reboot ends with an OK dialog. A confirmed clear is instead checked
            // through its status line before the log is read.
            clickWhenShown("OK")
            assertTrue("reboot" in camera.log())
            rule.click("Limpar configurações da câmera")
            clickWhenShown("Sim, limpar")
            rule.waitForText("✔ Comando sysupgrade -n")
            assertTrue("sysupgrade -n" in camera.log())
        }
    }

    @Test
    fun firmwareInfoShowsWhatWasReadOnConnect(): Unit = CameraStandIn().use { camera ->
        connected(camera).use {
            // The firmware dialog shows text read during connect. After OK, no node may still
            // contain it.
            rule.click("Informações do firmware")
            rule.waitForText("OpenIPC", substring = true)
            rule.click("OK")
            rule.onNodeWithText("OpenIPC", substring = true).assertDoesNotExist()
        }
    }
}
