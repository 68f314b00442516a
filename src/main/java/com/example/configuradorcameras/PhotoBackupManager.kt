package com.example.configuradorcameras

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gerenciador de backup de fotos capturadas
 * Salva fotos em pasta estruturada no armazenamento interno:
 * Downloads/Fratar/camera_photos/[CODIGO_PROJETO]/[CODIGO_PONTO]/[TIPO_CAPTURA]/
 */
class PhotoBackupManager(private val context: Context) {

    companion object {
        private const val TAG = "PhotoBackupManager"
        private const val BASE_FOLDER = "Fratar"
        private const val PHOTOS_SUBFOLDER = "camera_photos"
    }

    /**
     * Obtém o diretório base para fotos
     */
    private fun getBaseDirectory(): File? {
        return try {
            // The public Downloads folder is used, not app-private storage. The folder stays
            // reachable by the user outside the app.
            val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val fratarDir = File(downloadsDir, BASE_FOLDER)

            if (!fratarDir.exists()) {
                // A failed mkdirs() is only logged, and the directory is still returned. Any
                // failure shows up later as a write exception.
                val created = fratarDir.mkdirs()
                Log.d(TAG, "Diretório base criado: ${fratarDir.absolutePath} (sucesso=$created)")
            } else {
                Log.d(TAG, "Diretório base já existe: ${fratarDir.absolutePath}")
            }

            fratarDir
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao obter diretório base", e)
            null
        }
    }

    /**
     * Cria a estrutura de diretórios para uma foto específica
     *
     * @param projectCode Código do projeto (pode ser nulo/vazio, usará "SEM_PROJETO")
     * @param pointCode Código do ponto (pode ser nulo/vazio, usará "SEM_PONTO")
     * @param captureType Tipo de captura (ex: "field_capture", "installation_record")
     * @return Diretório criado ou null em caso de erro
     */
    private fun createPhotoDirectory(projectCode: String?, pointCode: String?, captureType: String): File? {
        return try {
            val baseDir = getBaseDirectory() ?: return null

            // trim() runs before the emptiness check, so a code made only of spaces also falls
            // back to "SEM_PROJETO". The same rule applies to the point code below.
            val safeProjectCode = projectCode?.trim().takeIf { !it.isNullOrEmpty() } ?: "SEM_PROJETO"
            val safePointCode = pointCode?.trim().takeIf { !it.isNullOrEmpty() } ?: "SEM_PONTO"
            // An empty capture type only changes the folder name. generateFileName still receives
            // the raw value, which maps to the "photo" prefix.
            val safeCaptureType = captureType.trim().ifEmpty { "field_capture" }

            // Criar estrutura: Downloads/Fratar/camera_photos/[PROJETO]/[PONTO]/[TIPO]/
            val photoDir = File(baseDir, "$PHOTOS_SUBFOLDER/$safeProjectCode/$safePointCode/$safeCaptureType")

            // Project and point codes come from free text and may contain "/" or "..". Any value
            // that resolves outside camera_photos makes the call return null instead of creating
            // folders there.
            if (!isInsideDirectory(File(baseDir, PHOTOS_SUBFOLDER), photoDir)) {
                Log.e(TAG, "Diretório fora da pasta de fotos: ${photoDir.path}")
                return null
            }

            if (!photoDir.exists()) {
                // The result of mkdirs() is ignored. If creation fails, the later write throws and
                // backupPhoto reports that exception's message.
                photoDir.mkdirs()
            }

            Log.d(TAG, "Diretório criado: ${photoDir.absolutePath}")
            photoDir
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao criar diretório de fotos", e)
            null
        }
    }

    /**
     * Faz backup de uma foto (copia o arquivo para a pasta estruturada)
     *
     * @param sourceFile Arquivo original
     * @param projectCode Código do projeto
     * @param pointCode Código do ponto
     * @param captureType Tipo de captura
     * @param customFileName Nome customizado para o arquivo (opcional)
     * @return Resultado do backup com caminho do arquivo salvo
     */
    suspend fun backupPhoto(
        sourceFile: File,
        projectCode: String?,
        pointCode: String?,
        captureType: String,
        customFileName: String? = null
    ): BackupResult = withContext(Dispatchers.IO) {
        // All I/O failures are folded into BackupResult with success=false. Callers never see an
        // exception from this method.
        return@withContext try {
            // A missing source is reported before any directory is created, so no empty folders
            // are left behind.
            if (!sourceFile.exists()) {
                return@withContext BackupResult(
                    success = false,
                    filePath = null,
                    error = "Arquivo de origem não existe"
                )
            }

            // Criar diretório de destino
            val photoDir = createPhotoDirectory(projectCode, pointCode, captureType)
                ?: return@withContext BackupResult(
                    success = false,
                    filePath = null,
                    error = "Erro ao criar diretório de destino"
                )

            // Gerar nome do arquivo
            val fileName = customFileName ?: generateFileName(photoDir, captureType)
            val destinationFile = File(photoDir, fileName)

            // customFileName is caller-supplied. A name like "../x.jpg" would escape the point
            // folder, so the result is an error and nothing is written.
            if (!isInsideDirectory(photoDir, destinationFile)) {
                return@withContext BackupResult(
                    success = false,
                    filePath = null,
                    error = "Nome de arquivo inválido"
                )
            }

            // Copiar arquivo
            FileInputStream(sourceFile).use { input ->
                FileOutputStream(destinationFile).use { output ->
                    input.copyTo(output)
                }
            }

            Log.d(TAG, "Foto copiada com sucesso: ${destinationFile.absolutePath}")

            BackupResult(
                success = true,
                filePath = destinationFile.absolutePath
            )
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao fazer backup da foto", e)
            BackupResult(
                success = false,
                filePath = null,
                error = e.message ?: "Erro desconhecido"
            )
        }
    }

    /**
     * Salva foto diretamente de bytes
     *
     * @param photoBytes Bytes da foto
     * @param projectCode Código do projeto
     * @param pointCode Código do ponto
     * @param captureType Tipo de captura
     * @param customFileName Nome customizado para o arquivo (opcional)
     * @return Resultado do backup com caminho do arquivo salvo
     */
    suspend fun backupPhotoBytes(
        photoBytes: ByteArray,
        projectCode: String?,
        pointCode: String?,
        captureType: String,
        customFileName: String? = null
    ): BackupResult = withContext(Dispatchers.IO) {
        return@withContext try {
            // Criar diretório de destino
            val photoDir = createPhotoDirectory(projectCode, pointCode, captureType)
                ?: return@withContext BackupResult(
                    success = false,
                    filePath = null,
                    error = "Erro ao criar diretório de destino"
                )

            // Gerar nome do arquivo
            val fileName = customFileName ?: generateFileName(photoDir, captureType)
            val destinationFile = File(photoDir, fileName)

            if (!isInsideDirectory(photoDir, destinationFile)) {
                return@withContext BackupResult(
                    success = false,
                    filePath = null,
                    error = "Nome de arquivo inválido"
                )
            }

            // Salvar bytes
            destinationFile.writeBytes(photoBytes)

            Log.d(TAG, "Foto salva com sucesso: ${destinationFile.absolutePath}")

            BackupResult(
                success = true,
                filePath = destinationFile.absolutePath
            )
        } catch (e: Exception) {
            Log.e(TAG, "Erro ao salvar foto", e)
            BackupResult(
                success = false,
                filePath = null,
                error = e.message ?: "Erro desconhecido"
            )
        }
    }

    /**
     * Verifica se o arquivo fica dentro do diretório informado
     */
    private fun isInsideDirectory(directory: File, target: File): Boolean {
        val basePath = directory.canonicalPath
        val targetPath = target.canonicalPath
        // Comparing canonical paths resolves ".." and symlinks before the prefix check. The
        // separator suffix stops a sibling such as "camera_photos2" from matching "camera_photos".
        // A target equal to the directory itself counts as inside.
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    /**
     * Gera um nome de arquivo baseado no tipo de captura e timestamp
     */
    private fun generateFileName(directory: File, captureType: String): String {
        // The name has second resolution, for example "field_20240131_142305.jpg". A later backup
        // of the same type in the same second gets "_1", "_2"... so it does not overwrite the first.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val prefix = when (captureType) {
            "field_capture" -> "field"
            "installation_record" -> "install"
            "occurrence_report" -> "occurrence"
            "validation_visada" -> "visada"
            else -> "photo"
        }
        var name = "${prefix}_$timestamp.jpg"
        var copy = 0
        while (File(directory, name).exists()) name = "${prefix}_${timestamp}_${++copy}.jpg"
        return name
    }

    /**
     * Exporta as fotos privadas das notificações para a pasta Downloads/Fratar e opcionalmente reenvia ao Firebase.
     */
    suspend fun exportPrivatePhotos(
        notificationDao: NotificationDao,
        firebaseRepository: FirebaseRepository? = null,
        uploadToFirebase: Boolean = false,
        onProgress: ((current: Int, total: Int, status: String, type: String) -> Unit)? = null
    ): Result<ExportSummary> = withContext(Dispatchers.IO) {
        // runCatching turns a DAO failure into Result.failure. Per-photo errors are already caught
        // inside backupPhoto and only counted.
        runCatching {
            val notifications = notificationDao.getNotificationsWithLocalPhotos()
            val total = notifications.size
            var exported = 0
            var uploaded = 0
            var failed = 0

            notifications.forEachIndexed { index, notification ->
                val message = notification.message
                val captureType = detectCaptureType(message)
                // Progress is 1-based and reported before each copy, so the last call shows total
                // of total before its copy finishes.
                onProgress?.invoke(index + 1, total, "Exportando", captureType)

                // A null localPhotoPath becomes File(""), which does not exist. That notification
                // is counted as failed rather than aborting the whole export.
                val result = backupPhoto(
                    File(notification.localPhotoPath ?: ""),
                    extractFromMessage(message, "Projeto"),
                    extractFromMessage(message, "Ponto"),
                    captureType
                )

                if (result.success) {
                    exported++
                    val exportedPath = result.filePath
                    // Upload is attempted only for a successful export. An upload failure does not
                    // increase failed, so exported + failed always equals total, and uploaded is
                    // at most exported.
                    if (uploadToFirebase && firebaseRepository != null && exportedPath != null) {
                        if (firebaseRepository.uploadPhoto(File(exportedPath)).isSuccess) {
                            uploaded++
                        }
                    }
                } else {
                    failed++
                }
            }

            ExportSummary(
                total = total,
                exported = exported,
                uploaded = uploaded,
                failed = failed,
                message = "Exportadas $exported de $total fotos"
            )
        }
    }

    /**
     * Extrai o valor de um campo "Nome: valor" do texto da mensagem; "-" conta como ausente
     */
    private fun extractFromMessage(message: String, fieldName: String): String? {
        // fieldName is inserted into the pattern unescaped, so it must not contain regex
        // metacharacters. (?im) makes "Projeto:" match any case at the start of any line. The lazy
        // (.+?) anchored by $ captures up to the end of that line, so "Projeto: ABC " yields
        // "ABC".
        val match = Regex("(?im)^$fieldName:\\s*(.+?)$").find(message)
        // A value of "-" is treated as absent, so createPhotoDirectory substitutes the SEM_
        // default.
        return match?.groupValues?.getOrNull(1)?.trim()?.takeIf { it != "-" }
    }

    /**
     * Deduz o tipo de captura a partir do texto da mensagem
     */
    private fun detectCaptureType(message: String): String {
        // Locale.ROOT keeps lowercasing independent of the device language, so the keyword matches
        // stay stable.
        val lower = message.lowercase(Locale.ROOT)
        // Order matters. A message mentioning both "visada" and "instalação" is classified as
        // validation_visada. Text matching no keyword defaults to field_capture.
        return when {
            lower.contains("visada") -> "validation_visada"
            lower.contains("registro fotográfico") || lower.contains("registro fotografico") -> "field_capture"
            lower.contains("instalação") || lower.contains("instalacao") -> "installation_record"
            lower.contains("ocorrência") || lower.contains("ocorrencia") -> "occurrence_report"
            else -> "field_capture"
        }
    }

    /**
     * Resultado do backup
     */
    data class BackupResult(
        val success: Boolean,
        val filePath: String?,
        val error: String? = null
    )

    data class ExportSummary(
        val total: Int,
        val exported: Int,
        val uploaded: Int,
        val failed: Int,
        val message: String
    )
}
