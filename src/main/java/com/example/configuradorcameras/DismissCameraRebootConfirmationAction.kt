/*
 * Wraps dismissCameraRebootConfirmation as a no-argument function value for UI callbacks.
 */
package com.example.configuradorcameras

internal class DismissCameraRebootConfirmationAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissCameraRebootConfirmation()
}
