/*
 * Wraps dismissStatusDialog as a no-argument function value for callbacks.
 */
package com.example.configuradorcameras

internal class DismissStatusDialogAction(
    private val viewModel: CameraConfigViewModel
) : () -> Unit {
    override fun invoke() = viewModel.dismissStatusDialog()
}
