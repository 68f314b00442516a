/*
 * Drives the home screen through a Compose test rule: each card is clicked, a text of its screen
 * is checked, and Voltar must lead back home. waitForText polls the semantics tree up to 20
 * seconds for text that shows late.
 */
package com.example.configuradorcameras

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** Waits for background work (SSH, HTTP, the database) until the text shows. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(20_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

@RunWith(AndroidJUnit4::class)
class StartTest {
    /**
     * The empty rule starts no activity itself, so node lookups only work once launchApp has shown
     * one.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun homeCardsOpenTheirScreensAndVoltarReturns() {
        launchApp(null).use {
            rule.onNodeWithText("Visualizar Banco Local").assertIsDisplayed()
            rule.click("Conectar Camera")
            rule.onNodeWithText("Endereço IP da câmera").assertIsDisplayed()
            rule.click("Voltar")
            rule.click("Visualizar Banco Local")
            // The empty-list message appears only after the local database is read, so an
            // immediate assert could fail.
            rule.waitForText("Nenhum projeto salvo no aparelho.")
            rule.click("Voltar")
            rule.onNodeWithText("Conectar Camera").assertIsDisplayed()
        }
    }
}
