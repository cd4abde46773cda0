/*
 * Shows the back camera's preview and scans its frames for QR codes, optionally drawing a box over
 * each. A LaunchedEffect keyed on the scan type and lifecycle owner binds a preview and an image
 * analysis to the camera, and unbinds them when it is cancelled, so changing either key rebinds.
 * The analyzer first reports boxes, which are stored green in qrs; the values that follow recolour
 * those boxes through colorForQr when it is given.
 */
package com.valralia.platform.qr

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.valralia.platform.qr.analyzer.MLKitAnalyzer
import com.valralia.platform.qr.common.QrOverlay
import com.valralia.platform.qr.common.QrScanType
import kotlinx.coroutines.awaitCancellation

// The preview of the QRScannerView shown last; MLKitAnalyzer scales boxes to its size.
var lastPreviewView: PreviewView? = null

@Composable
fun QRScannerView(
    modifier: Modifier = Modifier,
    type: QrScanType = QrScanType.GOOGLE_ML,
    withOverlay: Boolean = false,
    onScanned: (List<String>) -> Boolean,
    colorForQr: ((String) -> Color)? = null
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val qrs = remember { mutableStateOf(emptyList<Pair<Rect, Color>>()) }
    // Remembered so recompositions keep one view; the effect hands its surface provider to the
    // preview use case.
    val previewView = remember { PreviewView(context).also { lastPreviewView = it } }

    LaunchedEffect(type, lifecycleOwner) {
        val analysis = ImageAnalysis.Builder().build()
        // The main executor runs analysis on the main thread, where qrs is written. zip keeps only
        // as many boxes as there are values: two boxes and one value leave one coloured box.
        analysis.setAnalyzer(
            ContextCompat.getMainExecutor(context),
            when (type) {
                // Boxes arrive before the values scanned with them, in the same order.
                QrScanType.GOOGLE_ML -> MLKitAnalyzer(
                    onScanned = { values ->
                        qrs.value = qrs.value.zip(values) { (box, default), value -> box to (colorForQr?.invoke(value) ?: default) }
                        onScanned(values)
                    },
                    onQrsDetected = { boxes -> qrs.value = boxes.map { it to Color.Green } }
                )
            }
        )
        val preview = Preview.Builder().build().apply { setSurfaceProvider(previewView.surfaceProvider) }
        val provider = ProcessCameraProvider.awaitInstance(context)
        provider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        // Suspends until a key changes or the view leaves composition; unbindAll then releases
        // every use case of the process-wide provider, not only these two.
        try { awaitCancellation() } finally { provider.unbindAll() }
    }

    Box(modifier) {
        AndroidView({ previewView }, Modifier.fillMaxSize())
        if (withOverlay) {
            QrOverlay(Modifier.fillMaxSize(), qrs.value)
        }
    }
}
