package com.valralia.platform.qr

/**
 * QRManager implementation for targets without QR image decoding.
 * Always reports a failure instead of returning QRs.
 */
class QRManagerImpl : QRManager {
    override fun fetchQRFromImage(file: String, onResult: (List<String>) -> Unit, onFailure: (String) -> Unit) {
        // onResult is never called; every call fails synchronously through onFailure instead.
        onFailure("Fetch QR not available")
    }
}
