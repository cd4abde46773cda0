/*
 * Decodes QR codes from an image file with ML Kit and reports, asynchronously, the raw text of
 * every code that has one through onResult, or the error message through onFailure.
 */
package com.valralia.platform.qr

import android.content.Context
import android.net.Uri
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage

fun fetchQRFromImage(context: Context, file: String, onResult: (List<String>) -> Unit, onFailure: (String) -> Unit) {

    // A blank path counts as no codes found, not as a failure.
    if (file.isBlank()) {
        onResult(emptyList())
        return
    }

    // An unreadable file throws IOException here, straight to the caller rather than through
    // onFailure.
    val image = InputImage.fromFilePath(context, Uri.parse(file))
    val options = BarcodeScannerOptions.Builder()
        .setBarcodeFormats(
            Barcode.FORMAT_QR_CODE,
        )
        .build()
    // A new scanner is made per call and closed once detection completes, on success or failure.
    val scanner = BarcodeScanning.getClient(options)
    scanner.process(image)
        .addOnSuccessListener { barcodes ->
            onResult(barcodes.mapNotNull { barcode -> barcode.rawValue })
        }
        .addOnFailureListener { e ->
            onFailure(e.message ?: "")
        }
        .addOnCompleteListener { scanner.close() }
}
