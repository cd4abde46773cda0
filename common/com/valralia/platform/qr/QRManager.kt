/*
 * Contract for decoding QR codes from an image file, with results delivered through callbacks.
 */
package com.valralia.platform.qr

interface QRManager {
    fun fetchQRFromImage(file: String, onResult:(List<String>) -> Unit, onFailure:(String) -> Unit)
}
