package com.example.configuradorcameras

/** An occurrence report; only its creation time is used here. */
data class Occurrence(val createdAt: Long?)
