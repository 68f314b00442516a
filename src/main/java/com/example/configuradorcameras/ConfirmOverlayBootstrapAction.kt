/*
 * Wraps confirmOverlayBootstrap as a no-argument function value for callbacks.
 */
package com.example.configuradorcameras

internal class ConfirmOverlayBootstrapAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.confirmOverlayBootstrap()
}
