// Stand-in for ML Kit's Barcode: a QR code that BarcodeScanning's stand-in found.
package com.google.mlkit.vision.barcode.common

import android.graphics.Rect

class Barcode(val rawValue: String?, val boundingBox: Rect?) {
    companion object {
        const val FORMAT_QR_CODE = 256
    }
}
