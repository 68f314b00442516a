/*
 * Wraps confirmOverlayRestart as a no-argument function value for callbacks.
 */
package com.example.configuradorcameras

internal class ConfirmOverlayRestartAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.confirmOverlayRestart()
}
