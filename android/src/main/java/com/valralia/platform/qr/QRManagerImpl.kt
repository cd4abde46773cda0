/*
 * Implements QRManager on Android by passing image QR requests, with the stored Context, to the
 * package-level fetchQRFromImage function.
 */
package com.valralia.platform.qr

import android.content.Context

class QRManagerImpl(private val context: Context): QRManager {
    override fun fetchQRFromImage(
        file: String,
        onResult: (List<String>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        com.valralia.platform.qr.fetchQRFromImage(context, file, onResult, onFailure)
    }
}
