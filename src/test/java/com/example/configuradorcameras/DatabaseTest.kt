/*
 * Runs Installation and Notification DAO calls on the database owned by ConfiguradorApplication
 * under Robolectric. The checks cover list-column round trips, pending-sync filters, the count
 * Flow, updates and deletes. installation() builds a complete row from fixed values apart from the
 * few fields tests vary, and LocalDatabaseViewerTest uses it too.
 */
package com.example.configuradorcameras

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.configuradorcameras.models.Converters
import com.example.configuradorcameras.models.Installation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The second photo URL contains a comma and a space, so the JSON list column must keep it as one
 * item where a plain comma split would break it in two.
 */
fun installation(
    id: String,
    projectId: String,
    pointId: String = "A1",
    timestamp: Long = 100,
    syncStatus: String = "pending",
    syncedAt: Long = 0,
    localPhotosPaths: List<String> = emptyList()
) = Installation(
    id, pointId, projectId, "pesq", "127.0.0.1", "P7", "CAM2", "C1", "B1", "instalacao", -23.5, -46.6, 90f,
    listOf("https://x/1.jpg", "https://x/2, b.jpg"), localPhotosPaths, syncStatus, syncedAt, timestamp, null, false, true
)

@RunWith(AndroidJUnit4::class)
class DatabaseTest {
    private val database = ApplicationProvider.getApplicationContext<ConfiguradorApplication>().database

    @Test
    fun installationQueriesOnTheAppDatabase() = runBlocking {
        val dao = database.installationDao()
        dao.insertAll(
            listOf(
                installation("P1-1", "P1", timestamp = 200, syncStatus = "synced", syncedAt = 50),
                installation("P1-2", "P1", timestamp = 100, localPhotosPaths = listOf("/a.jpg", "/b c.jpg")),
                installation("P2-1", "P2", timestamp = 300, syncStatus = "error")
            )
        )
        val counts = mutableListOf<Int>()
        // The Flow is collected on IO while the test body keeps writing. counts is guarded by
        // synchronized because the collector and the polling loops reach it from different
        // threads.
        val collector = launch(Dispatchers.IO) { dao.getPendingSyncCountFlow().collect { synchronized(counts) { counts += it } } }
        assertEquals(listOf("/a.jpg", "/b c.jpg"), dao.getById("P1-2")!!.localPhotosPaths)
        assertEquals(listOf("https://x/1.jpg", "https://x/2, b.jpg"), dao.getById("P1-2")!!.photoUrls)
        assertEquals(listOf("P1-1", "P1-2"), dao.getByProject("P1").map { it.id })
        // Rows in "pending" and "error" status both count as pending sync; only "synced" is left
        // out.
        assertEquals(listOf("P1-2", "P2-1"), dao.getPendingSync().map { it.id })
        assertEquals(2, dao.getPendingSyncCount())

        dao.update(dao.getById("P1-1")!!.copy(notes = "revisado", azimuth = 12.5f))
        assertEquals("revisado" to 12.5f, dao.getById("P1-1")!!.let { it.notes to it.azimuth })
        // An edit to notes and azimuth must leave the flow at 2. After P1-2 turns synced, the flow
        // must emit 1. Each wait polls with yield for up to 10 s.
        withTimeout(10_000) { while (synchronized(counts) { counts.lastOrNull() } != 2) yield() }
        dao.updateSyncStatus("P1-2", "synced", 60)
        withTimeout(10_000) { while (synchronized(counts) { counts.lastOrNull() } != 1) yield() }
        // The collector is cancelled here because runBlocking would otherwise wait for the
        // unfinished collect forever.
        collector.cancel()
        dao.updatePhotoUrls("P1-2", Converters().fromStringList(listOf("https://x/3.jpg")))
        assertEquals(listOf("https://x/3.jpg"), dao.getById("P1-2")!!.photoUrls)

        // With a cutoff of 55, P1-1 (synced at 50) goes, while P1-2 (synced at 60) and the error
        // row P2-1 stay.
        dao.deleteOldSynced(55)
        assertEquals(listOf("P1-2", "P2-1"), dao.getAll().map { it.id }.sorted())
        dao.deleteByProjectAndIdPattern("P2", "P2-%")
        assertNull(dao.getById("P2-1"))
    }

    @Test
    fun onlyNotificationsWithALocalPhotoAreExported() = runBlocking {
        val dao = database.notificationDao()
        // Null and empty photo paths are both left out of getNotificationsWithLocalPhotos, yet all
        // three rows still count in getCount.
        dao.insert(Notification(message = "com foto", timestamp = 1, localPhotoPath = "/x.jpg"))
        dao.insert(Notification(message = "sem foto", timestamp = 2))
        dao.insert(Notification(message = "caminho vazio", timestamp = 3, localPhotoPath = ""))
        assertEquals(listOf("com foto"), dao.getNotificationsWithLocalPhotos().map { it.message })
        assertEquals(3, dao.getCount())
    }
}
