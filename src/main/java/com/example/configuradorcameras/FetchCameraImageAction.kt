/*
 * Wraps the view model as a no-argument function; each invocation calls fetchCameraImage.
 */
package com.example.configuradorcameras

internal class FetchCameraImageAction(
    private val viewModel: CameraConfigViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.fetchCameraImage()
    }
}
