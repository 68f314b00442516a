package com.example.configuradorcameras

import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Uploads to Firebase Storage under camera_photos/, keeping the PROJECT/POINT/TYPE folders. */
class FirebaseRepository(private val storage: FirebaseStorage = FirebaseStorage.getInstance()) {

    /** Returns the address of the stored copy. */
    suspend fun uploadPhoto(file: File): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val reference = storage.reference
                .child("camera_photos/" + file.absolutePath.substringAfter("/camera_photos/", file.name))
            Tasks.await(reference.putBytes(file.readBytes()))
            Tasks.await(reference.downloadUrl).toString()
        }
    }
}
