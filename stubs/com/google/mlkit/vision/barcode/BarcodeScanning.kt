// Stand-in for ML Kit's barcode scanning, whose native decoder cannot load here: ZXing decodes the QR codes.
package com.google.mlkit.vision.barcode

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.NotFoundException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import com.google.zxing.qrcode.detector.FinderPattern
import kotlin.math.roundToInt

class BarcodeScannerOptions {
    class Builder {
        /**
         * Ignores the formats: only QR codes are decoded, while ML Kit reads the formats
         * requested.
         */
        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) = this
        fun build() = BarcodeScannerOptions()
    }
}

object BarcodeScanning {
    fun getClient(options: BarcodeScannerOptions) = BarcodeScanner()
}

class BarcodeScanner : AutoCloseable {
    private var closed = false

    fun process(image: InputImage): Task<List<Barcode>> = try {
        check(!closed) { "The scanner is closed" }
        // The task is already complete here, while ML Kit's completes later.
        Tasks.forResult(decode(image))
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    override fun close() {
        closed = true
    }

    private fun decode(image: InputImage) = try {
        QRCodeMultiReader().decodeMultiple(BinaryBitmap(HybridBinarizer(image.source))).map { result ->
            // The finder patterns' centres lie 3.5 modules inside the code's edges.
            val finders = result.resultPoints.filterIsInstance<FinderPattern>()
            val margin = 3.5f * finders.maxOf { it.estimatedModuleSize }
            Barcode(
                result.text,
                Rect(
                    (finders.minOf { it.x } - margin).roundToInt(), (finders.minOf { it.y } - margin).roundToInt(),
                    (finders.maxOf { it.x } + margin).roundToInt(), (finders.maxOf { it.y } + margin).roundToInt()
                )
            )
        }
    } catch (e: NotFoundException) {
        emptyList()
    }
}
