/*
 * Wraps dismissOverlayRestartDialog as a no-argument function value for callbacks.
 */
package com.example.configuradorcameras

internal class DismissOverlayRestartDialogAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissOverlayRestartDialog()
}
