/*
 * Holds the fixed values for the 2.0 camera: its wlandev name, fallback address, OSD defaults with
 * their stored version, overlay paths and firmware marker file.
 */
package com.example.configuradorcameras

const val CAMERA_2_0_WLANDEV = "rtl8733bu-gk7205v200-camhi"

const val CAMERA_2_0_FALLBACK_IP = "192.168.88.1"

const val CAMERA_2_0_DEFAULT_WIFI_TIMEOUT_SECONDS = 1800

const val CAMERA_2_0_MAJESTIC_OSD_TEMPLATE = "~FTR-%d.%m.%y-%H:%M:%S~"

const val CAMERA_2_0_MAJESTIC_OSD_FONT = "/usr/share/fonts/truetype/Vexlo-Regular.ttf"

const val CAMERA_2_0_MAJESTIC_OSD_SIZE = "0.7"

const val CAMERA_2_0_MAJESTIC_OSD_POS_X = 16

const val CAMERA_2_0_MAJESTIC_OSD_POS_Y = 16

const val CAMERA_2_0_MAJESTIC_OSD_DEFAULTS_MARKER_PATH = "/etc/vexlo_camera2_osd_defaults_version"

/**
 * Compared with the version stored on the camera; raising it makes the next connect rewrite the
 * OSD defaults.
 */
const val CAMERA_2_0_MAJESTIC_OSD_DEFAULTS_VERSION = 1

const val CAMERA_2_0_OVERLAY_ETC_DIR = "/overlay/root/etc"

const val CAMERA_2_0_OVERLAY_DROPBEAR_PATH = "/overlay/root/etc/dropbear"

const val CAMERA_2_0_OVERLAY_WIFI_TIMEOUT_FILE = "/overlay/root/etc/tempo_wifi.conf"

const val CAMERA_2_0_FIRMWARE_MARKER_PATH = "/etc/firmware2.0"
