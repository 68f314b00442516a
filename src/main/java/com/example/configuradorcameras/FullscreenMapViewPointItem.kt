/*
 * Renders one entry of a lazy list as a 100dp-wide button labelled with a point's code, clipped to
 * one line. The entry whose code matches selectedPointCode is drawn as a filled Button and all
 * others as an OutlinedButton, so the selection shows only through button style. Clicking either
 * kind passes that entry's CcvPointUi to onPointSelected.
 */
package com.example.configuradorcameras

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class FullscreenMapViewPointItem(
    private val items: List<CcvPointUi>,
    private val selectedPointCode: String,
    private val onPointSelected: (CcvPointUi) -> Unit,
) {
    @Composable
    @Suppress("FunctionName")
    fun LazyItemScope.Item(index: Int) {
        // The index must lie within items, or the list access throws; the caller's item count
        // should equal items.size.
        val ui = items[index]
        // Matching is by code only, so if two points share a code, both are drawn as selected.
        val isSelected = ui.code == selectedPointCode
        if (isSelected) {
            // Keyed on the callback and the point, so the click lambda is rebuilt only when either
            // changes across recompositions.
            val onClick = remember(onPointSelected, ui) { { onPointSelected(ui) } }
            Button(
                onClick = onClick,
                modifier = Modifier.width(100.dp),
            ) {
                Text(ui.code, maxLines = 1)
            }
        } else {
            val onClick = remember(onPointSelected, ui) { { onPointSelected(ui) } }
            OutlinedButton(
                onClick = onClick,
                modifier = Modifier.width(100.dp),
            ) {
                Text(ui.code, maxLines = 1)
            }
        }
    }
}
