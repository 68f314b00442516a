/*
 * Plain JUnit checks of the camera helpers: hardware profile detection, the SSID and OSD text
 * builders, the SD card report parser and lenient JSON. The last tests make SSH-level reads and
 * writes against a CameraStandIn with no UI. Each of those opens its own SshClient on the
 * CameraStandIn's port and disconnects inside the use block.
 */
package com.example.configuradorcameras

import com.example.configuradorcameras.CameraHardwareProfile.CAMERA_1_7
import com.example.configuradorcameras.CameraHardwareProfile.CAMERA_2_0
import com.example.configuradorcameras.standin.CameraStandIn
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class CameraRulesTest {
    @Test
    fun profileDetection() {
        assertEquals(CAMERA_2_0, CameraHardwareProfile.fromHardwareSignals("rtl8188fu", hasCamera2FirmwareMarker = true))
        assertEquals(CAMERA_2_0, CameraHardwareProfile.fromHardwareSignals("rtl8188fu", endpointHost = " https://192.168.88.1:8080/x?y "))
        assertEquals(CAMERA_1_7, CameraHardwareProfile.fromHardwareSignals(null, endpointHost = "192.168.88.10"))
        // The padded, upper-case device string with a trailing newline maps to 2.0, and an empty
        // string falls back to 1.7.
        assertEquals(CAMERA_2_0, CameraHardwareProfile.fromWlanDev("  RTL8733BU-GK7205V200-CAMHI\n"))
        assertEquals(CAMERA_1_7, CameraHardwareProfile.fromWlanDev(""))
    }

    @Test
    fun ssidAndOsdBuilders() {
        // The SSID is built from the second argument only: runs of spaces and dashes collapse to
        // one dash, and FTR- is put in front. An empty or dash-only name gives "" rather than a
        // bare prefix.
        assertEquals("FTR-Ponto-7", buildDefaultSsid("ignorado", "  Ponto  - 7 "))
        assertEquals("", buildDefaultSsid("P7", ""))
        assertEquals("", buildDefaultSsid("", "- -"))
        assertEquals("FTR-X", ensureCameraSsidPrefix("FTR-X"))
        assertEquals("A-B", buildOsdSuffix(" A ", "B"))
        assertNull(buildOsdSuffix(" ", ""))
        // singleQuoted wraps the text in single quotes and replaces each ' with '"'"', the usual
        // way to put a quote inside a single-quoted shell word.
        assertEquals("'it'\"'\"'s'", "it's".singleQuoted())
    }

    @Test
    fun storageReportParser() {
        // Lines without '=' or with an empty key are skipped, and TRUE counts as true. The last fs
        // wins. Kilobytes become bytes (2048 × 1024 = 2 097 152). A negative free_kb and an
        // unknown issue become null. Only the first '=' splits a line, so mount_error keeps its
        // own '='. An absent partition key gives false, and an absent mount point gives
        // /mnt/mmcblk0p1.
        val info = parseRecordingStorageInfo(
            """
            sem separador
            =sem chave
            card_present=TRUE
            mounted=true
            fs=vfat
            fs=exfat
            total_kb=2048
            free_kb=-1
            issue=DESCONHECIDO
            mount_error=opcao=invalida
            """.trimIndent()
        )
        assertEquals(true to false, info.inserted to info.partitionPresent)
        assertEquals("exfat", info.filesystem)
        assertEquals(2_097_152L, info.totalBytes)
        assertNull(info.availableBytes)
        assertNull(info.issue)
        assertEquals("opcao=invalida", info.mountError)
        assertEquals("/mnt/mmcblk0p1", info.mountPoint)
        // A non-numeric size gives null, and fs=unknown counts as no filesystem.
        assertNull(parseRecordingStorageInfo("total_kb=abc\nfs=unknown").let { it.totalBytes ?: it.filesystem })
        assertEquals(RecordingStorageIssue.NOT_MOUNTED, parseRecordingStorageInfo("issue=NOT_MOUNTED").issue)
    }

    @Test
    fun lenientJson() {
        // Unquoted keys are accepted. Empty input throws IOException and a top-level array throws
        // IllegalStateException, so callers have to handle both.
        assertEquals(1, parseJsonObjectLenient(Gson(), "{a: 1}").findPath("a")?.asIntOrNull())
        assertThrows(IOException::class.java) { parseJsonObjectLenient(Gson(), "") }
        assertThrows(IllegalStateException::class.java) { parseJsonObjectLenient(Gson(), "[1]") }
    }

    @Test
    fun snapshotReadsTypedFieldsAndEscapes() = runBlocking {
        CameraStandIn().use { camera ->
            val yaml = camera.file("etc/majestic.yaml")
            // Removing the fps line checks that one missing field gives null instead of failing
            // the whole snapshot. The template edit puts a backslash and a quote into the OSD
            // text, which must come back unchanged in osdTemplate.
            yaml.writeText(yaml.readText().replace("  fps: 20\n", "").replace("%d.%m.%Y", "a\\\"b"))
            val client = SshClient("127.0.0.1", camera.sshPort)
            val repository = CameraRepository()
            val snapshot = repository.toCameraSnapshot(repository.fetchConfigViaSsh(client).getOrThrow())
            client.disconnect()
            assertNull(snapshot.videoFps)
            assertEquals(1024, snapshot.videoBitrate)
            assertEquals(false, snapshot.mirror)
            assertEquals("a\\\"b %H:%M:%S", snapshot.osdTemplate)
            assertEquals(600, snapshot.wifiTimeoutSeconds)
            assertEquals("rtl8188fu-gk7205v200", snapshot.persistentConfig?.wlanDev)
        }
    }

    @Test
    fun fetchConfigStopsAndRestartsMajestic() = runBlocking {
        CameraStandIn().use { camera ->
            val client = SshClient("127.0.0.1", camera.sshPort)
            camera.file("etc/majestic.yaml").delete()
            // With majestic.yaml deleted the read fails, yet the log holds both stop and start, so
            // the service is started again after a failed read.
            val failedRead = CameraRepository().fetchConfigViaSsh(client, stopMajestic = true)
            assertTrue(failedRead.exceptionOrNull()!!.message!!.startsWith("Falha ao ler configurações do Majestic via SSH: majestic.yaml ausente"))
            assertEquals("majestic stop\nmajestic start\n", camera.log())
            camera.file("etc/init.d/S95majestic").delete()
            // Without the init script the stop itself fails and the log gains no new entries, so
            // no start is attempted after a failed stop.
            val failedStop = CameraRepository().fetchConfigViaSsh(client, stopMajestic = true)
            assertTrue(failedStop.exceptionOrNull()!!.message!!.startsWith("Falha ao parar Majestic"))
            assertEquals("majestic stop\nmajestic start\n", camera.log())
            client.disconnect()
        }
    }

    @Test
    fun osdDefaultsMarker() = runBlocking {
        CameraStandIn().use { camera ->
            val client = SshClient("127.0.0.1", camera.sshPort)
            // A missing marker reads as version 0, and a written 3 reads back as 3. A directory in
            // the marker's place makes the read fail instead of returning a number.
            assertEquals(0, client.readCamera2MajesticOsdDefaultsVersion().getOrThrow())
            client.writeCamera2MajesticOsdDefaultsVersion(3).getOrThrow()
            assertEquals(3, client.readCamera2MajesticOsdDefaultsVersion().getOrThrow())
            camera.file(CAMERA_2_0_MAJESTIC_OSD_DEFAULTS_MARKER_PATH.removePrefix("/")).apply { delete(); mkdir() }
            assertTrue(client.readCamera2MajesticOsdDefaultsVersion().isFailure)
            client.disconnect()
        }
    }
}
