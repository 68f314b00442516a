/*
 * Wraps confirmPotentialCameraConnection as a no-argument function value for UI callbacks.
 */
package com.example.configuradorcameras

internal class ConfirmPotentialCameraConnectionAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.confirmPotentialCameraConnection()
}
