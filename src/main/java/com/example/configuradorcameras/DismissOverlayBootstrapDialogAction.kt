/*
 * Wraps dismissOverlayBootstrapDialog as a no-argument function value for callbacks.
 */
package com.example.configuradorcameras

internal class DismissOverlayBootstrapDialogAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissOverlayBootstrapDialog()
}
