/*
 * Wraps dismissPotentialCameraDialog as a no-argument function value for callbacks.
 */
package com.example.configuradorcameras

internal class DismissPotentialCameraDialogAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissPotentialCameraDialog()
}
