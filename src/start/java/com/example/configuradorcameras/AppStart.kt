/*
 * Test harness that launches MainActivity against a CameraStandIn, drives the Compose UI by
 * visible text, and saves screenshots as PNG files. launchApp, click and type are shared with the
 * other test classes. AppStart.start runs a list of steps read from system properties and saves
 * one screenshot before the first step and one after each step.
 */
package com.example.configuradorcameras

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.configuradorcameras.standin.CameraStandIn
import java.io.File
import java.io.FileOutputStream
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Starts MainActivity pointed at the stand-in camera's ports and fallback address. */
fun launchApp(camera: CameraStandIn?, fallbackIp: String = "127.0.0.1"): ActivityScenario<MainActivity> =
    ActivityScenario.launch(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_SSH_PORT, camera?.sshPort ?: 1)
            .putExtra(MainActivity.EXTRA_HTTP_PORT, camera?.httpPort ?: 1)
            .putExtra(MainActivity.EXTRA_FALLBACK_IP, fallbackIp)
    )

/** Clicks the node with this text, scrolling to it first where it sits in a scrolling column. */
fun ComposeTestRule.click(text: String) {
    val node = onNodeWithText(text)
    // performScrollTo throws when the node has no scrollable parent. That failure is ignored so
    // the click still happens.
    runCatching { node.performScrollTo() }
    node.performClick()
}

/**
 * Targets the node that carries this text and accepts text input, then replaces its whole content.
 * An empty value therefore clears the field.
 */
fun ComposeTestRule.type(label: String, value: String) {
    onNode(hasText(label) and hasSetTextAction()).performTextReplacement(value)
}

/** Draws the activity window and every other window (dialogs) into one PNG. */
fun saveScreen(scenario: ActivityScenario<MainActivity>, file: File) = scenario.onActivity { activity ->
    val decor = activity.window.decorView
    // The bitmap takes the decor view's size, so the view must already be laid out; a width or
    // height of zero makes createBitmap throw.
    val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    decor.draw(canvas)
    // Dialogs live in their own windows outside the decor view, so the window roots are read by
    // reflection from the private mViews list of WindowManagerGlobal.
    val windowManager = Class.forName("android.view.WindowManagerGlobal")
    val instance = windowManager.getMethod("getInstance").invoke(null)
    @Suppress("UNCHECKED_CAST")
    val roots = windowManager.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
    // Each other root first dims what is already drawn with half-transparent black, then is drawn
    // centred. At w360dp-h780dp-xhdpi the decor is 720×1560 px, so a 600×400 dialog is shifted by
    // (60, 580).
    roots.filter { it !== decor }.forEach { view ->
        canvas.drawColor(Color.argb(0x80, 0, 0, 0))
        canvas.save()
        canvas.translate((decor.width - view.width) / 2f, (decor.height - view.height) / 2f)
        view.draw(canvas)
        canvas.restore()
    }
    // Creates target/ or any other parent folder if it does not exist yet.
    file.parentFile?.mkdirs()
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    println("saved ${file.absolutePath}")
}

/**
 * The app's start: `mvn test -Dtest=AppStart`, with -Dstart.steps and -Dstart.camera2 as the
 * README says.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class AppStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        // camera2 is on only when the property is exactly "true". use closes the scenario first,
        // then the CameraStandIn.
        CameraStandIn(camera2 = System.getProperty("start.camera2") == "true").use { camera ->
            launchApp(camera).use { scenario ->
                rule.waitForIdle()
                saveScreen(scenario, File("target/start-0.png"))
                val steps = System.getProperty("start.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
                steps.forEachIndexed { index, step ->
                    if ('=' in step) rule.type(step.substringBefore('='), step.substringAfter('=')) else rule.click(step)
                    // Twenty 100 ms sleeps, each followed by waitForIdle, give background work
                    // about two seconds to reach the UI before the screenshot.
                    repeat(20) {
                        Thread.sleep(100)
                        rule.waitForIdle()
                    }
                    // Screenshots after steps are numbered from 1, following start-0 for the state
                    // right after launch.
                    saveScreen(scenario, File("target/start-${index + 1}.png"))
                }
            }
        }
    }
}
