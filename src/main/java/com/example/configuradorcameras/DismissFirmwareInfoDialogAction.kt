/*
 * Wraps dismissFirmwareInfoDialog as a no-argument function value for callbacks.
 */
package com.example.configuradorcameras

internal class DismissFirmwareInfoDialogAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissFirmwareInfoDialog()
}
