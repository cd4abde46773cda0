// Stand-in for ML Kit's InputImage: the luminance that BarcodeScanning's stand-in decodes.
package com.google.mlkit.vision.common

import android.content.Context
import android.graphics.BitmapFactory
import android.media.Image
import android.net.Uri
import com.google.zxing.LuminanceSource
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource

class InputImage private constructor(internal val source: LuminanceSource) {
    companion object {
        fun fromFilePath(context: Context, uri: Uri): InputImage {
            val bitmap = context.contentResolver.openInputStream(uri).use(BitmapFactory::decodeStream)
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return InputImage(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
        }

        // The Y plane of a YUV frame, not rotated: boxes are in the frame's coordinates.
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage {
            val plane = image.planes[0]
            val bytes = plane.buffer.duplicate().let { ByteArray(it.remaining()).apply(it::get) }
            return InputImage(PlanarYUVLuminanceSource(bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false))
        }
    }
}
