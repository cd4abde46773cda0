/*
 * Shows only a text notice that QR scanning is unavailable; every parameter, modifier included, is
 * ignored, so onScanned and colorForQr are never called.
 */
package com.valralia.platform.qr

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.valralia.platform.qr.common.QrScanType

@Composable
fun QRScannerView(
    modifier: Modifier = Modifier,
    type: QrScanType = QrScanType.GOOGLE_ML,
    withOverlay: Boolean = false,
    onScanned: (List<String>) -> Boolean,
    colorForQr: ((String) -> Color)? = null
) {
    Text("QR Scan not available")
}
