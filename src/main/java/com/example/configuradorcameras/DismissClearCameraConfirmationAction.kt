/*
 * Wraps dismissClearCameraConfirmation as a no-argument function value for UI callbacks.
 */
package com.example.configuradorcameras

internal class DismissClearCameraConfirmationAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissClearCameraConfirmation()
}
