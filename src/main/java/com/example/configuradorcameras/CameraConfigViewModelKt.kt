@file:JvmName("CameraConfigViewModelKt")

package com.example.configuradorcameras

/**
 * Only the {osd2} placeholder appears, so osd1 never reaches the result even though it is
 * substituted.
 */
private const val DEFAULT_SSID_PATTERN = "{osd2}"

internal fun buildDefaultSsid(osd1: String, osd2: String): String {
    val first = osd1.trim()
    val second = osd2.trim()
    // Both blank gives an empty SSID, but osd1 alone still passes here and can end up blank later.
    if (first.isEmpty() && second.isEmpty()) return ""
    val resolved = DEFAULT_SSID_PATTERN
        .replace("{osd1}", first)
        .replace("{osd2}", second)
    // Collapse runs of dashes/spaces into a single dash and strip them from the ends
    val humanized = resolved
        .replace(Regex("[- ]+"), "-")
        .trim('-', ' ')
    // Catches input made only of dashes or spaces, e.g. osd2 "- -" collapses to "-" then trims to
    // "".
    if (humanized.isBlank()) return ""
    return ensureCameraSsidPrefix(humanized)
}

internal fun Boolean.toShellValue(): String = if (this) "true" else "false"

/**
 * Joins the non-blank trimmed parts with a dash, e.g. " A " and "B" give "A-B"; null when both are
 * blank.
 */
internal fun buildOsdSuffix(osd1: String, osd2: String): String? {
    val parts = buildList {
        val first = osd1.trim()
        val second = osd2.trim()
        if (first.isNotEmpty()) add(first)
        if (second.isNotEmpty()) add(second)
    }
    return if (parts.isEmpty()) null else parts.joinToString("-")
}

private const val VIDEO_QP_MIN = 0
private const val VIDEO_QP_MAX = 51
private const val VIDEO_MIN_QP_DEFAULT = 28
private const val VIDEO_MAX_QP_DEFAULT = 50
private const val ISP_EXPOSURE_MIN = 1
private const val ISP_EXPOSURE_MAX = 200000
private const val ISP_EXPOSURE_NORMAL = 12500
private const val ISP_EXPOSURE_NIGHT_LIGHT = 8000
private const val ISP_EXPOSURE_ANTI_HEADLIGHT = 5000
private const val ISP_EXPOSURE_STRONG_ANTI_HEADLIGHT = 3000
private const val NIGHT_MODE_THRESHOLD_MIN = 1
private const val NIGHT_MODE_THRESHOLD_MAX = 100000
private const val NIGHT_MODE_MONITOR_DELAY_MIN = 1
private const val NIGHT_MODE_MONITOR_DELAY_MAX = 60
private const val NIGHT_MODE_DRC_MIN = 1
private const val NIGHT_MODE_DRC_MAX = 1000
private const val RECOMMENDED_NIGHT_MODE_MIN_THRESHOLD = 2000
private const val RECOMMENDED_NIGHT_MODE_MAX_THRESHOLD = 8000
private const val RECOMMENDED_NIGHT_MODE_MONITOR_DELAY = 20
private const val RECOMMENDED_NIGHT_MODE_DRC = 300
private const val DEFAULT_CAMERA_IP = "192.168.80.1"
private const val DEFAULT_OSD_TEMPLATE = "~FTR-%d.%m.%y-%H:%M:%S~"
private const val DEFAULT_WIFI_TIMEOUT_SECONDS = 600
private const val RECORDINGS_ROOT_PATH = "/mnt/mmcblk0p1"

// Wraps the value in single quotes for the shell, escaping embedded single quotes
internal fun String.singleQuoted(): String {
    // Each quote becomes close-quote, double-quoted quote, reopen, so "it's" becomes 'it'"'"'s'
    // and stays one shell word.
    return "'" + replace("'", "'\"'\"'") + "'"
}
