/*
 * Wraps rebootCamera as a no-argument function value for callbacks.
 */
package com.example.configuradorcameras

internal class RebootCameraAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.rebootCamera()
}
