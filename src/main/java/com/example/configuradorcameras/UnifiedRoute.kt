/*
 * Lists nine screen destinations as route values; an exhaustive when over this enum must handle
 * each one.
 */
package com.example.configuradorcameras

enum class UnifiedRoute {
    HomeScreen,
    CcvSelection,
    CcvModule,
    OccurrenceReport,
    InstallationCameraConfig,
    BatteryReplacementConfig,
    CameraConnectionModule,
    ProjectSelection,
    LocalDatabaseViewer,
}
