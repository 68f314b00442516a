/*
 * Wraps dismissUrgentFirmwareUpdateDialog as a no-argument function value for UI callbacks.
 */
package com.example.configuradorcameras

internal class DismissUrgentFirmwareUpdateDialogAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissUrgentFirmwareUpdateDialog()
}
