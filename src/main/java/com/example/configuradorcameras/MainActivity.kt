package com.example.configuradorcameras

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/**
 * The launcher. The intent extras are settings that point the camera screen at another SSH or
 * HTTP port and another fallback address; without them the camera's defaults are used.
 */
class MainActivity : ComponentActivity() {
    /**
     * The ViewModel is built on first access and kept across configuration changes, so the extras
     * are read once per ViewModel. Missing extras give ports 22 and 80 and CAMERA_2_0_FALLBACK_IP.
     */
    private val cameraViewModel: CameraConfigViewModel by viewModels {
        viewModelFactory {
            initializer {
                CameraConfigViewModel(
                    sshPort = intent.getIntExtra(EXTRA_SSH_PORT, 22),
                    httpPort = intent.getIntExtra(EXTRA_HTTP_PORT, 80),
                    fallbackIp = intent.getStringExtra(EXTRA_FALLBACK_IP) ?: CAMERA_2_0_FALLBACK_IP
                )
            }
        }
    }
    /**
     * SyncViewModel casts this Application to ConfiguradorApplication to reach the database.
     */
    private val syncViewModel: SyncViewModel by viewModels {
        viewModelFactory { initializer { SyncViewModel(application) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { UnifiedFratarApp(cameraViewModel, syncViewModel) }
    }

    /**
     * AppStart's launchApp sets these keys, so renaming one drops that setting back to its
     * default.
     */
    companion object {
        const val EXTRA_SSH_PORT = "camera_ssh_port"
        const val EXTRA_HTTP_PORT = "camera_http_port"
        const val EXTRA_FALLBACK_IP = "camera_fallback_ip"
    }
}
