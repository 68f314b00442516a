package com.example.configuradorcameras

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.stream.JsonReader
import java.io.IOException
import java.io.StringReader

// Parses the "key=value" lines reported by the camera about its SD card storage.
internal fun parseRecordingStorageInfo(output: String): RecordingStorageInfo {
    val values = output
        .lineSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .mapNotNull { line ->
            val separator = line.indexOf('=')
            // A line without '=' or starting with it has no key and is dropped; later duplicate
            // keys overwrite earlier ones in toMap.
            if (separator <= 0) {
                null
            } else {
                // Only the first '=' splits, so values may themselves contain '='.
                line.substring(0, separator) to line.substring(separator + 1)
            }
        }
        .toMap()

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
 * Absent keys count as false, since null.equals("true") is false.
 */
private fun Map<String, String>.booleanValue(key: String): Boolean =
    this[key].equals("true", ignoreCase = true)

/**
 * "unknown" and blank values are treated the same as a missing key.
 */
private fun Map<String, String>.optionalValue(key: String): String? =
    this[key]
        ?.trim()
        ?.takeIf { it.isNotBlank() && !it.equals("unknown", ignoreCase = true) }

/**
 * Negative or non-numeric sizes become null; e.g. "total_kb=2048" gives 2097152 bytes.
 */
private fun Map<String, String>.bytesFromKilobytes(key: String): Long? =
    this[key]?.toLongOrNull()?.takeIf { it >= 0L }?.times(1024L)

internal fun JsonObject.findPath(vararg path: String): JsonElement? {
    var value: JsonElement? = this
    for (key in path) {
        // Stops with null as soon as an intermediate value is not an object or a key is absent.
        value = value?.takeIf(JsonElement::isJsonObject)
            ?.asJsonObject
            ?.get(key)
            ?: return null
    }
    return value
}

/**
 * Conversion failures such as arrays or objects yield null instead of throwing.
 */
internal fun JsonElement.asStringOrNull(): String? =
    if (isJsonNull) null else runCatching { asString }.getOrNull()

internal fun JsonElement.asBooleanOrNull(): Boolean? =
    if (isJsonNull) null else runCatching { asBoolean }.getOrNull()

internal fun JsonElement.asIntOrNull(): Int? =
    if (isJsonNull) null else runCatching { asInt }.getOrNull()

@Throws(IOException::class)
internal fun parseJsonObjectLenient(gson: Gson, json: String): JsonObject {
    val reader = JsonReader(StringReader(json)).apply {
        // Lenient mode accepts non-standard JSON such as unquoted names or single-quoted strings.
        isLenient = true
    }
    // A non-object top-level value makes asJsonObject throw rather than reach the IOException;
    // only a null result (empty input) takes the elvis branch.
    return gson.fromJson<JsonElement>(reader, JsonElement::class.java)
        ?.asJsonObject
        ?: throw IOException("Config response is not a JSON object")
}
