package com.example.configuradorcameras

/** A survey point as shown on the point buttons. */
data class CcvPointUi(val code: String)
