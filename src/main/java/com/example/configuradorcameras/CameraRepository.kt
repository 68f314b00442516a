/*
 * Turns the output of shell scripts run on the camera into app data. Storage status arrives as
 * key=value lines, which parseRecordingStorageInfo reads into RecordingStorageInfo. Settings
 * arrive as a single JSON object printed by the script from buildMajesticCliSnapshotScript; that
 * stdout goes through parseMajesticCliSnapshot and then toCameraSnapshot. Nested values are read
 * with findPath and the as*OrNull helpers, so a missing or unconvertible value becomes null and
 * does not throw.
 */
package com.example.configuradorcameras

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.io.StringReader

// Parses the "key=value" lines reported by the camera about its SD card storage.
internal fun parseRecordingStorageInfo(output: String): RecordingStorageInfo {
    // Each line splits at its first '=', so "a=b=c" gives key "a" and value "b=c". Because of
    // toMap, a repeated key keeps its last value.
    val values = output
        .lineSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .mapNotNull { line ->
            val separator = line.indexOf('=')
            // A line with no '=', or one that starts with '=', has no key and is dropped.
            if (separator <= 0) {
                null
            } else {
                line.substring(0, separator) to line.substring(separator + 1)
            }
        }
        .toMap()

    // Absent flags read as false. The three paths fall back to the same fixed devices and mount
    // point the storage script uses. An issue name that RecordingStorageIssue does not know
    // becomes null and does not throw.
    return RecordingStorageInfo(
        inserted = values.booleanValue("card_present"),
        partitionPresent = values.booleanValue("partition_present"),
        mounted = values.booleanValue("mounted"),
        accessible = values.booleanValue("accessible"),
        filesystem = values.optionalValue("fs"),
        mountPoint = values["mount_point"]?.takeIf { it.isNotBlank() } ?: "/mnt/mmcblk0p1",
        partitionDevice = values["device"]?.takeIf { it.isNotBlank() } ?: "/dev/mmcblk0p1",
        cardDevice = values["card_device"]?.takeIf { it.isNotBlank() } ?: "/dev/mmcblk0",
        totalBytes = values.bytesFromKilobytes("total_kb"),
        availableBytes = values.bytesFromKilobytes("free_kb"),
        issue = values.optionalValue("issue")?.let { issue ->
            runCatching { RecordingStorageIssue.valueOf(issue) }.getOrNull()
        },
        mountError = values.optionalValue("mount_error")
    )
}

/**
 * A missing key gives null, and null never equals "true", so the result is false.
 */
private fun Map<String, String>.booleanValue(key: String): Boolean =
    this[key].equals("true", ignoreCase = true)

/**
 * Blank values and "unknown" in any case count as absent.
 */
private fun Map<String, String>.optionalValue(key: String): String? =
    this[key]
        ?.trim()
        ?.takeIf { it.isNotBlank() && !it.equals("unknown", ignoreCase = true) }

/**
 * Kilobytes from df -k become bytes: "2048" gives 2097152. A negative or non-numeric value gives
 * null.
 */
private fun Map<String, String>.bytesFromKilobytes(key: String): Long? =
    this[key]?.toLongOrNull()?.takeIf { it >= 0L }?.times(1024L)

/**
 * Walks nested objects one key at a time. For example, ("majestic", "video0", "fps") reads
 * config.majestic.video0.fps. It returns null when a key is missing or a step is not an object. A
 * key printed as JSON null comes back as JsonNull, which the as*OrNull helpers turn into null.
 */
internal fun JsonObject.findPath(vararg path: String): JsonElement? {
    var value: JsonElement? = this
    for (key in path) {
        value = value?.takeIf(JsonElement::isJsonObject)
            ?.asJsonObject
            ?.get(key)
            ?: return null
    }
    return value
}

/**
 * JSON null and any value Gson cannot convert both give null. The snapshot prints every value as a
 * JSON string, so numbers and booleans are converted from text.
 */
internal fun JsonElement.asStringOrNull(): String? =
    if (isJsonNull) null else runCatching { asString }.getOrNull()

internal fun JsonElement.asBooleanOrNull(): Boolean? =
    if (isJsonNull) null else runCatching { asBoolean }.getOrNull()

internal fun JsonElement.asIntOrNull(): Int? =
    if (isJsonNull) null else runCatching { asInt }.getOrNull()

@Throws(IOException::class)
internal fun parseJsonObjectLenient(gson: Gson, json: String): JsonObject {
    // Lenient mode lets the reader accept shell output that is not strict JSON.
    val reader = JsonReader(StringReader(json)).apply {
        isLenient = true
    }
    // Empty output makes fromJson return null, which is reported as an IOException.
    return gson.fromJson<JsonElement>(reader, JsonElement::class.java)
        ?.asJsonObject
        ?: throw IOException("Config response is not a JSON object")
}

/**
 * The camera-side shell snippets and the reading of their output. The snapshot prints the
 * Majestic settings (read with `cli -g`), the U-Boot environment and the Wi-Fi time as one JSON
 * object; an empty value comes out as null.
 */
class CameraRepository(private val gson: Gson = Gson()) {

    companion object {
        const val STOP_MAJESTIC_FOR_SNAPSHOT_SCRIPT = "/etc/init.d/S95majestic stop"
        const val START_MAJESTIC_AFTER_SNAPSHOT_SCRIPT = "/etc/init.d/S95majestic start"
        const val RESTART_MAJESTIC_SCRIPT = "/etc/init.d/S95majestic restart"
        const val WIFI_TIMEOUT_FILE = "/etc/tempo_wifi.conf"

        /** Prints the key=value lines that parseRecordingStorageInfo reads. */
        fun buildStorageReportScript(mountPoint: String): String = """
            card=/dev/mmcblk0; dev=/dev/mmcblk0p1; mp=$mountPoint
            echo card_device=${'$'}card; echo device=${'$'}dev; echo mount_point=${'$'}mp
            [ -e ${'$'}card ] || { echo card_present=false; echo issue=NO_CARD; exit 0; }
            echo card_present=true
            [ -e ${'$'}dev ] || { echo partition_present=false; echo issue=NO_PARTITION; exit 0; }
            echo partition_present=true
            line=${'$'}(grep " ${'$'}mp " /proc/mounts)
            [ -n "${'$'}line" ] || { echo mounted=false; echo issue=NOT_MOUNTED; exit 0; }
            echo mounted=true
            echo "${'$'}line" | awk '{print "fs=" ${'$'}3}'
            if touch ${'$'}mp/.rw_test 2>/dev/null && rm -f ${'$'}mp/.rw_test; then echo accessible=true; else echo accessible=false; echo issue=NOT_ACCESSIBLE; fi
            df -k ${'$'}mp | awk 'NR==2 {print "total_kb=" ${'$'}2; print "free_kb=" ${'$'}4}'
        """.trimIndent()

        /**
         * Insertion order fixes the order of sections and keys in the printed JSON. It also fixes
         * which entries get a leading comma.
         */
        private val MAJESTIC_SNAPSHOT_KEYS = linkedMapOf(
            "video0" to listOf("codec", "fps", "bitrate", "minQp", "maxQp"),
            "image" to listOf("mirror", "flip"),
            "isp" to listOf("exposure"),
            "nightMode" to listOf("lightMonitor", "overrideDrc", "minThreshold", "maxThreshold", "monitorDelay"),
            "osd" to listOf("template")
        )
    }

    /**
     * The script prints
     * {"majestic":{section:{key:value}},"env":{"wlandev","wlanssid"},"wifi":{"timeout"}} as one
     * line with no trailing commas.
     */
    fun buildMajesticCliSnapshotScript(): String = buildString {
        // Without a readable majestic.yaml, the script writes to stderr and exits with status 1
        // before printing any JSON.
        appendLine("[ -r /etc/majestic.yaml ] || { echo 'majestic.yaml ausente' >&2; exit 1; }")
        // e reads its value from stdin. It puts a backslash before each backslash or double quote
        // and deletes newlines. It prints "name":"value", or "name":null when the value is empty.
        appendLine("e() { v=\$(sed 's/[\\\\\"]/\\\\&/g' | tr -d '\\n'); if [ -n \"\$v\" ]; then printf '\"%s\":\"%s\"' \"\$1\" \"\$v\"; else printf '\"%s\":null' \"\$1\"; fi; }")
        append("printf '{\"majestic\":{'\n")
        MAJESTIC_SNAPSHOT_KEYS.entries.forEachIndexed { sectionIndex, (section, keys) ->
            if (sectionIndex > 0) append("printf ,\n")
            append("printf '\"$section\":{'\n")
            keys.forEachIndexed { index, key ->
                if (index > 0) append("printf ,\n")
                // stderr is discarded, so a key that cli -g cannot read comes out as null.
                append("cli -g .$section.$key 2>/dev/null | e $key\n")
            }
            append("printf '}'\n")
        }
        append("printf '},\"env\":{'\n")
        append("fw_printenv -n wlandev 2>/dev/null | e wlandev; printf ,\n")
        append("fw_printenv -n wlanssid 2>/dev/null | e wlanssid\n")
        append("printf '},\"wifi\":{'\n")
        // The timeout file is printed as it is. toCameraSnapshot decides whether it is numeric.
        append("cat $WIFI_TIMEOUT_FILE 2>/dev/null | e timeout\n")
        append("printf '}}'\n")
    }

    fun parseMajesticCliSnapshot(stdout: String): JsonObject = parseJsonObjectLenient(gson, stdout)

    /**
     * Every field is nullable and is filled from one JSON path. A wifi timeout of "30s" keeps
     * rawWifiTimeout "30s" but gives wifiTimeoutSeconds null.
     */
    fun toCameraSnapshot(config: JsonObject): CameraSnapshot {
        fun string(vararg path: String) = config.findPath(*path)?.asStringOrNull()?.trim()
        fun int(vararg path: String) = config.findPath(*path)?.asIntOrNull()
        fun boolean(vararg path: String) = config.findPath(*path)?.asBooleanOrNull()
        val rawWifiTimeout = string("wifi", "timeout")
        val majestic = config.findPath("majestic")
        // True when there is no majestic object, or when every key in every section is JSON null,
        // for example when cli -g fails for all keys.
        val allMajesticValuesMissing = majestic == null || majestic.asJsonObject.entrySet()
            .all { (_, section) -> section.asJsonObject.entrySet().all { it.value.isJsonNull } }
        return CameraSnapshot(
            config = config,
            wifiTimeoutSeconds = rawWifiTimeout?.toIntOrNull(),
            rawWifiTimeout = rawWifiTimeout,
            ssid = string("env", "wlanssid"),
            osdTemplate = string("majestic", "osd", "template"),
            mirror = boolean("majestic", "image", "mirror"),
            flip = boolean("majestic", "image", "flip"),
            videoBitrate = int("majestic", "video0", "bitrate"),
            videoFps = int("majestic", "video0", "fps"),
            videoCodec = string("majestic", "video0", "codec"),
            videoMinQp = int("majestic", "video0", "minQp"),
            videoMaxQp = int("majestic", "video0", "maxQp"),
            ispExposure = int("majestic", "isp", "exposure"),
            nightModeLightMonitor = boolean("majestic", "nightMode", "lightMonitor"),
            nightModeOverrideDrc = int("majestic", "nightMode", "overrideDrc"),
            nightModeMinThreshold = int("majestic", "nightMode", "minThreshold"),
            nightModeMaxThreshold = int("majestic", "nightMode", "maxThreshold"),
            nightModeMonitorDelay = int("majestic", "nightMode", "monitorDelay"),
            persistentConfig = CameraPersistentConfig(string("env", "wlandev"), string("env", "wlanssid")),
            configError = if (allMajesticValuesMissing) "O Majestic não devolveu nenhuma configuração" else null
        )
    }
}
