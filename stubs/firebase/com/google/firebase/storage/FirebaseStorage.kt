// Stand-in for the Firebase Storage SDK (a server that can't be reached here): only the calls
// FirebaseRepository makes. Uploads are kept as files under rootFolder and answered with file:
// addresses; the Tasks are the real ones from play-services-tasks.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.File

class FirebaseStorage private constructor(val rootFolder: File) {
    val reference: StorageReference
        get() = StorageReference(rootFolder, "")

    companion object {
        @JvmStatic
        fun getInstance(): FirebaseStorage =
            FirebaseStorage(File(System.getProperty("java.io.tmpdir"), "firebase-storage-stand-in"))
    }
}

class StorageReference internal constructor(private val rootFolder: File, val path: String) {
    fun child(pathString: String): StorageReference =
        StorageReference(rootFolder, "$path/$pathString".trim('/'))

    /**
     * Writes a local file and completes at once, unlike Firebase, which uploads asynchronously
     * through an UploadTask.
     */
    fun putBytes(bytes: ByteArray): Task<UploadTask.TaskSnapshot> = try {
        File(rootFolder, path).apply { parentFile?.mkdirs() }.writeBytes(bytes)
        Tasks.forResult(UploadTask.TaskSnapshot(bytes.size.toLong()))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    val downloadUrl: Task<Uri>
        get() = File(rootFolder, path).let { file ->
            if (file.exists()) Tasks.forResult(Uri.fromFile(file))
            else Tasks.forException(IllegalStateException("Object does not exist at location: $path"))
        }
}

class UploadTask {
    class TaskSnapshot(val bytesTransferred: Long)
}
