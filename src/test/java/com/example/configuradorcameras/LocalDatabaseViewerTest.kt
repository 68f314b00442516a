/*
 * UI tests for the local database viewer: browsing a project's points, replacing an installation
 * photo with a picked file, the two-step project delete and the photo export, plus direct
 * PhotoBackupManager checks. Rows are written through the DAOs before launch; in the error case a
 * table is dropped afterwards. Results are checked in the database and in the Downloads folder,
 * where copies go under project, point and photo kind.
 */
package com.example.configuradorcameras

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class LocalDatabaseViewerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<ConfiguradorApplication>()
    private val dao = app.database.installationDao()
    /**
     * The tests expect copies at <project>/<point>/<kind> below this folder.
     */
    private val photosDir =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Fratar/camera_photos")

    /**
     * Writes a tiny file into the app's private files folder. Its bytes later show which copy
     * ended up where.
     */
    private fun photo(name: String, vararg bytes: Byte) = File(app.filesDir, name).apply { writeBytes(bytes) }

    /**
     * Without a project, the viewer is ready once the export button shows. With a project, the
     * test also opens it and waits for its delete button.
     */
    private fun openViewer(projectId: String? = null): ActivityScenario<MainActivity> = launchApp(null).also {
        rule.click("Visualizar Banco Local")
        rule.waitForText(projectId ?: "Exportar fotos do banco local")
        projectId?.let { rule.click(it); rule.waitForText("Apagar projeto local") }
    }

    @Test
    fun browseProjectPointsInCodeOrder() {
        val a1Photo = photo("a1.jpg", 1)
        runBlocking {
            dao.insertAll(
                listOf(
                    installation("I-B2", "P1", "B2", timestamp = 200),
                    installation("I-A1", "P1", "A1", localPhotosPaths = listOf(a1Photo.path, "/sumiu.jpg")),
                    installation("I-X", "P2")
                )
            )
        }
        // The first point shown is A1 with its two photos. A path whose file is gone is still
        // listed, marked "(arquivo ausente)". Clicking B2 replaces the list with that point's
        // installation only.
        openViewer("P1").use {
            rule.waitForText("Instalação I-A1 · instalacao · pending")
            rule.onNodeWithText("Foto 1: a1.jpg").assertExists()
            rule.onNodeWithText("Foto 2: sumiu.jpg (arquivo ausente)").assertExists()
            rule.click("B2")
            rule.waitForText("Instalação I-B2 · instalacao · pending")
            rule.onNodeWithText("Instalação I-A1", substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun replacePhotoLeavesTheRecordPending() {
        val picked = photo("picked.jpg", 7, 8, 9)
        runBlocking {
            dao.insert(installation("I-1", "P1", syncStatus = "synced", localPhotosPaths = listOf(photo("old.jpg", 1).path, "/sumiu.jpg")))
        }
        openViewer("P1").use { scenario ->
            rule.waitForText("Foto 1: old.jpg")
            // The photo picker is opened for a result. Robolectric holds the request, and the test
            // answers it with the picked file's URI as if the user had chosen it.
            rule.onAllNodesWithText("Trocar imagem da instalação")[0].performClick()
            scenario.onActivity {
                val request = shadowOf(it).nextStartedActivityForResult
                shadowOf(it).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            }
            rule.waitForText("Imagem de instalação substituída", substring = true)
        }
        val saved = runBlocking { dao.getById("I-1")!! }
        // The replacement turns the synced record back to pending and copies the picked bytes
        // under P1/A1/installation_record. The second path stays as it was, even though its file
        // is missing.
        assertEquals("pending", saved.syncStatus)
        assertEquals(File(photosDir, "P1/A1/installation_record"), File(saved.localPhotosPaths[0]).parentFile)
        assertArrayEquals(byteArrayOf(7, 8, 9), File(saved.localPhotosPaths[0]).readBytes())
        assertEquals("/sumiu.jpg", saved.localPhotosPaths[1])

        // Index 5 is past the two stored photos, so the call reports a 1-based "foto 6" message in
        // the error state instead of throwing.
        val error = mutableStateOf<String?>(null)
        runBlocking {
            replaceInstallationImage(
                SyncViewModel(app), "I-1", 5, Uri.fromFile(picked), "P1",
                mutableStateOf(false), error, mutableStateOf(null), mutableStateOf(null)
            )
        }
        assertEquals("A instalação I-1 não tem a foto 6.", error.value)
    }

    @Test
    fun deleteNeedsBothConfirmations() {
        val stored = photo("p.jpg", 1)
        runBlocking { dao.insertAll(listOf(installation("I-1", "P1", localPhotosPaths = listOf(stored.path)), installation("I-2", "P2"))) }
        openViewer("P1").use {
            // The first Cancel must delete nothing. Continuar and then Apagar definitivamente
            // remove the P1 rows and their photo file, while P2 is kept.
            rule.click("Apagar projeto local")
            rule.click("Cancelar")
            assertEquals(1, runBlocking { dao.getByProject("P1") }.size)
            rule.click("Apagar projeto local")
            rule.click("Continuar")
            rule.onNodeWithText("Confirmação final").assertExists()
            rule.click("Apagar definitivamente")
            rule.waitForText("Projeto P1 apagado do aparelho.")
        }
        assertTrue(runBlocking { dao.getByProject("P1") }.isEmpty())
        assertFalse(stored.exists())
        assertEquals(1, runBlocking { dao.getByProject("P2") }.size)
    }

    @Test
    fun exportCopiesNotificationPhotosAndUploadsWhenAsked() {
        // Uploads appear as files under rootFolder. Clearing it first means only this run's
        // uploads are found.
        val uploads = FirebaseStorage.getInstance().rootFolder.apply { deleteRecursively() }
        val stored = photo("n1.jpg", 4, 5)
        runBlocking {
            val notifications = app.database.notificationDao()
            // Project and point are read from the message lines, and Ponto "-" becomes SEM_PONTO.
            // The second row's file is missing, so each run reports 1 of 2.
            notifications.insert(Notification(message = "Registro de instalação\nProjeto: P9\nPonto: -", timestamp = 1, localPhotoPath = stored.path))
            notifications.insert(Notification(message = "Ocorrência\nProjeto: P9", timestamp = 2, localPhotoPath = "/sumiu.jpg"))
        }
        openViewer().use {
            rule.click("Exportar fotos do banco local")
            rule.click("Continuar")
            rule.waitForText("Exportadas 1 de 2 fotos")
            rule.click("OK")
            // The first export leaves the upload toggle off, so nothing is uploaded. The second
            // turns the toggle on before continuing.
            assertFalse(uploads.exists())
            rule.click("Exportar fotos do banco local")
            rule.onNode(isToggleable()).performClick()
            rule.click("Continuar")
            rule.waitForText("Exportadas 1 de 2 fotos")
        }
        // Both runs copy into the same folder, so every copy there must hold the source bytes 4,
        // 5.
        val copies = File(photosDir, "P9/SEM_PONTO/installation_record").listFiles()!!
        assertTrue(copies.isNotEmpty() && copies.all { it.readBytes().contentEquals(byteArrayOf(4, 5)) })
        // single fails unless exactly one file was uploaded, the one from the second run.
        val uploaded = uploads.walk().single { it.isFile }
        assertTrue(uploaded.path.contains("camera_photos/P9/SEM_PONTO/installation_record/"))
        assertArrayEquals(byteArrayOf(4, 5), uploaded.readBytes())
    }

    @Test
    fun exportErrorIsShown() {
        openViewer().use {
            // Dropping the table after launch makes the export's query fail, so the result dialog
            // opens with no count.
            app.database.openHelper.writableDatabase.execSQL("DROP TABLE notifications")
            rule.click("Exportar fotos do banco local")
            rule.click("Continuar")
            rule.waitForText("Resultado da Exportação")
            rule.onNodeWithText("Exportadas", substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun photoBackupRules() = runBlocking {
        val manager = PhotoBackupManager(app)
        val source = photo("s.jpg", 3)
        // A file name containing a path and a project of "../.." are both rejected. A missing
        // source is reported as such, and a blank project with a null point falls back to
        // SEM_PROJETO/SEM_PONTO.
        assertEquals("Nome de arquivo inválido", manager.backupPhoto(source, "P", "A", "field_capture", "../x.jpg").error)
        assertEquals("Erro ao criar diretório de destino", manager.backupPhotoBytes(byteArrayOf(1), "../..", "A", "field_capture").error)
        assertEquals("Arquivo de origem não existe", manager.backupPhoto(File("/nao/existe.jpg"), "P", "A", "x").error)
        val defaults = manager.backupPhoto(source, "  ", null, "field_capture")
        assertEquals(File(photosDir, "SEM_PROJETO/SEM_PONTO/field_capture"), File(defaults.filePath!!).parentFile)

        val notifications = app.database.notificationDao()
        // The message title picks the kind: Visada gives validation_visada and Registro
        // fotográfico gives field_capture. "projeto:" in lower case is read too. Two photos for
        // the same point and kind each keep their own file.
        notifications.insert(Notification(message = "Visada da instalação\nProjeto: P3\nPonto: A1", timestamp = 1, localPhotoPath = source.path))
        notifications.insert(Notification(message = "Registro fotográfico da instalação\nprojeto: P3\nPonto: A2", timestamp = 2, localPhotoPath = source.path))
        notifications.insert(Notification(message = "Visada da instalação\nProjeto: P3\nPonto: A1", timestamp = 3, localPhotoPath = photo("t.jpg", 4).path))
        // exported counts all three rows, including the one source file used twice.
        assertEquals(3, manager.exportPrivatePhotos(notifications).getOrThrow().exported)
        assertEquals(setOf(3, 4), File(photosDir, "P3/A1/validation_visada").listFiles()!!.map { it.readBytes()[0].toInt() }.toSet())
        assertTrue(File(photosDir, "P3/A2/field_capture").list()!!.isNotEmpty())
    }
}
