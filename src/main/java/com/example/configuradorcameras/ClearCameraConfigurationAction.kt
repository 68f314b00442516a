/*
 * Wraps clearCameraConfiguration as a no-argument function value for callbacks.
 */
package com.example.configuradorcameras

internal class ClearCameraConfigurationAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.clearCameraConfiguration()
}
