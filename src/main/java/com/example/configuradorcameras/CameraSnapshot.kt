package com.example.configuradorcameras

import com.google.gson.JsonObject

// Snapshot immutable de la config leida de la camara.
// Compuesto por: config cruda (JsonObject) + campos tipados parseados.
data class CameraSnapshot(
    val config: JsonObject,
    val wifiTimeoutSeconds: Int?, // timeout del wifi en segundos
    val rawWifiTimeout: String?,  // valor crudo como viene de la camara
    val ssid: String?,
    val osdTemplate: String?,
    val mirror: Boolean?,
    val flip: Boolean?,
    val videoBitrate: Int?,
    val videoFps: Int?,
    val videoCodec: String?,
    val videoMinQp: Int?,
    val videoMaxQp: Int?,
    val ispExposure: Int?,
    val nightModeLightMonitor: Boolean?,
    val nightModeOverrideDrc: Int?,
    val nightModeMinThreshold: Int?,
    val nightModeMaxThreshold: Int?,
    val nightModeMonitorDelay: Int?,
    // Config persistente de la camara
    val persistentConfig: CameraPersistentConfig?,
    val configError: String?
)
