package com.example.configuradorcameras

// Presets de exposicion; CUSTOM no tiene valor fijo
enum class ExposurePreset(val value: Int?) {
    /**
     * Values decrease from NORMAL down; only CUSTOM has a null value.
     */
    NORMAL(12500),
    NIGHT_LIGHT(8000),
    ANTI_HEADLIGHT(5000),
    STRONG_ANTI_HEADLIGHT(3000),
    CUSTOM(null)
}
