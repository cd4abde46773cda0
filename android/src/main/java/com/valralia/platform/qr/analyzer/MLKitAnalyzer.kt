/*
 * Runs ML Kit barcode detection on CameraX analysis frames, with QR codes as the default format.
 * Each frame is wrapped with its rotation. On success, every detected bounding box is scaled into
 * the coordinates of the shared lastPreviewView and passed to onQrsDetected, even when the list is
 * empty. The decoded raw values then go to onScanned, and a true result from it closes the
 * scanner. The frame is released once processing completes, whether it succeeded or failed.
 */
package com.valralia.platform.qr.analyzer

import android.annotation.SuppressLint
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.compose.ui.geometry.Rect
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.valralia.platform.qr.lastPreviewView

class MLKitAnalyzer(
    formats: Int = Barcode.FORMAT_QR_CODE,
    private val onScanned: (List<String>) -> Boolean,
    private val onQrsDetected: (List<Rect>) -> Unit
) : ImageAnalysis.Analyzer {
    /**
     * The format flags are fixed when the analyzer is built, so changing formats requires a new
     * analyzer.
     */
    private val options = BarcodeScannerOptions.Builder()
        .setBarcodeFormats(formats)
        .build()

    private val scanner = BarcodeScanning.getClient(options)

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.image?.let { data ->
            val image = InputImage.fromMediaImage(data, imageProxy.imageInfo.rotationDegrees)
            scanner.process(image)
                .addOnSuccessListener { barcodes ->
                    val scaledRects = barcodes.mapNotNull { barcode ->
                        barcode.boundingBox?.let { boundingBox ->
                            // First, create the initial Rect in the image's coordinate system
                            val imageRect = Rect(
                                left = boundingBox.left.toFloat(),
                                top = boundingBox.top.toFloat(),
                                right = boundingBox.right.toFloat(),
                                bottom = boundingBox.bottom.toFloat()
                            )
                            // Then, map it to the PreviewView's coordinate system.
                            mapRectToPreview(
                                rect = imageRect,
                                imageProxy = imageProxy,
                                previewView = lastPreviewView!!
                            )
                        }
                    }

                    onQrsDetected(scaledRects)

                    // Frames with no barcodes never reach onScanned. Null raw values are dropped,
                    // so onScanned can receive fewer strings than there were barcodes.
                    if (barcodes.isNotEmpty() && onScanned(barcodes.mapNotNull { barcode -> barcode.rawValue })) {
                       scanner.close()
                    }
                }
                .addOnCompleteListener {
                    // This runs after success or failure and releases the frame so CameraX can
                    // deliver the next one.
                    imageProxy.close()
                }
        }
    }
}

// This function scales a rectangle from upright image coordinates to view coordinates.
fun mapRectToPreview(rect: Rect, imageProxy: ImageProxy, previewView: PreviewView): Rect {
    // At 90 or 270 degrees the frame's width and height swap roles, so each scale compares the
    // view with the upright image. For example, a rotation of 90, a 640x480 frame and a 1080x1440
    // view give 1080/480 = 2.25 horizontally and 1440/640 = 2.25 vertically.
    val upright = imageProxy.imageInfo.rotationDegrees % 180 == 0
    val horizontalScale = previewView.width.toFloat() / (if (upright) imageProxy.width else imageProxy.height)
    val verticalScale = previewView.height.toFloat() / (if (upright) imageProxy.height else imageProxy.width)

    return Rect(
        left = rect.left * horizontalScale,
        top = rect.top * verticalScale,
        right = rect.right * horizontalScale,
        bottom = rect.bottom * verticalScale,
    )
}
