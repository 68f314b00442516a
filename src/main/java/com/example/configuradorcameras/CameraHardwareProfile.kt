/*
 * Classifies a camera as 1.7 or 2.0 from its wlandev value, the 2.0 firmware marker and the
 * address in use, and exposes labels, a firmware asset name and feature flags for each profile.
 * The marker and the fallback address take precedence over wlandev, and the detection functions
 * never return UNKNOWN.
 */
package com.example.configuradorcameras

enum class CameraHardwareProfile(
    val displayName: String,
    val shortLabel: String,
    val firmwareAssetName: String?
) {
    UNKNOWN("Câmera desconhecida", "Desconhecida", null),
    CAMERA_1_7("Câmera 1.7", "1.7", "rootfs.squashfs.gk7205v200"),
    CAMERA_2_0("Câmera 2.0", "2.0", "rootfs.squashfs.rtl8733bu-gk7205v200-camhi");

    val configuresAlwaysOn: Boolean
        get() = this == CAMERA_1_7

    val supportsWatchdogSpecialMode: Boolean
        get() = this == CAMERA_1_7

    val requiresFirmwareMarkerCheck: Boolean
        get() = this == CAMERA_2_0

    companion object {
        /**
         * Detects from wlandev alone, with no marker and no address.
         */
        fun fromWlanDev(rawValue: String?): CameraHardwareProfile {
            return fromHardwareSignals(rawWlanDev = rawValue)
        }

        fun fromHardwareSignals(
            rawWlanDev: String?,
            hasCamera2FirmwareMarker: Boolean = false,
            endpointHost: String? = null
        ): CameraHardwareProfile {
            if (hasCamera2FirmwareMarker || endpointHost.isCamera2FallbackHost()) {
                return CAMERA_2_0
            }
            val normalized = rawWlanDev?.trim()
            // The value is trimmed and compared case-insensitively; null, blank or any other value
            // gives CAMERA_1_7.
            return when {
                normalized.equals(CAMERA_2_0_WLANDEV, ignoreCase = true) -> CAMERA_2_0
                else -> CAMERA_1_7
            }
        }

        // Extracts the bare host (no scheme, path, query, fragment or port) and compares it
        private fun String?.isCamera2FallbackHost(): Boolean {
            val host = this
                ?.trim()
                ?.removePrefix("http://")
                ?.removePrefix("https://")
                ?.substringBefore('/')
                ?.substringBefore('?')
                ?.substringBefore('#')
                ?.substringBefore(':')
            return host == CAMERA_2_0_FALLBACK_IP
        }
    }
}
