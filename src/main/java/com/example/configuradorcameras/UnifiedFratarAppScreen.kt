/*
 * Top-level Compose entry that keeps the current route in saveable state and swaps the whole
 * surface between the home screen, the camera configuration screen and the local database viewer.
 * Each child screen gets goHome to come back, and the home screen's cards set the route directly
 * through onNavigate.
 */
package com.example.configuradorcameras

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The app's screens, routed by UnifiedRoute from the home screen. */
@Composable
fun UnifiedFratarApp(cameraViewModel: CameraConfigViewModel, syncViewModel: SyncViewModel) {
    // rememberSaveable keeps the chosen screen across activity recreation, such as a rotation.
    // This needs UnifiedRoute values to be saveable.
    var route by rememberSaveable { mutableStateOf(UnifiedRoute.HomeScreen) }
    val goHome = { route = UnifiedRoute.HomeScreen }
    MaterialTheme {
        Surface(Modifier.fillMaxSize()) {
            // Any route without its own branch, HomeScreen included, falls to the else and shows
            // the home screen.
            when (route) {
                UnifiedRoute.CameraConnectionModule -> CameraConfigScreen(cameraViewModel, goHome)
                UnifiedRoute.LocalDatabaseViewer -> LocalDatabaseViewerScreen(syncViewModel, goHome)
                else -> HomeScreen { route = it }
            }
        }
    }
}

@Composable
private fun HomeScreen(onNavigate: (UnifiedRoute) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The camera card has a fixed 140 dp height, while the database card takes the height of
        // its content. Tests reach these cards by their visible texts "Conectar Camera" and
        // "Visualizar Banco Local".
        Card(
            onClick = { onNavigate(UnifiedRoute.CameraConnectionModule) },
            modifier = Modifier.fillMaxWidth().height(140.dp),
            content = ComposableSingletons.UnifiedFratarAppKt.connectCameraCardContent
        )
        Card(
            onClick = { onNavigate(UnifiedRoute.LocalDatabaseViewer) },
            modifier = Modifier.fillMaxWidth(),
            content = ComposableSingletons.UnifiedFratarAppKt.localDatabaseCardContent
        )
    }
}
