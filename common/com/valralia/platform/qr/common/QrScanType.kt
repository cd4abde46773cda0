/*
 * Selects the QR decoder; the analyzer switch in QRScannerView must cover every entry.
 */
package com.valralia.platform.qr.common

enum class QrScanType {
    GOOGLE_ML
}
