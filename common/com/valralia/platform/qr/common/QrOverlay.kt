/*
 * Draws an outlined rectangle on a Canvas for each QR bound, stroked in the colour paired with
 * that bound.
 */
package com.valralia.platform.qr.common

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke

@Composable
fun QrOverlay(
    modifier: Modifier,
    qrs: List<Pair<Rect, Color>>,
) {
    Canvas(modifier) {
        // Bounds are drawn unchanged in this Canvas's pixel coordinates with a 6px stroke; an
        // empty list draws nothing.
        qrs.forEach { (bounds, color) ->
            drawRect(
                color = color,
                topLeft = Offset(bounds.left, bounds.top),
                size = Size(bounds.width, bounds.height),
                style = Stroke(6f)
            )
        }
    }
}
