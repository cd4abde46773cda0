package com.valralia.platform

import android.app.Activity.*
import android.content.Intent
import android.graphics.*
import android.media.Image
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.camera.core.*
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.geometry.Rect
import com.google.zxing.*
import com.google.zxing.qrcode.QRCodeWriter
import com.valralia.platform.media.*
import com.valralia.platform.media.model.LaunchContract
import com.valralia.platform.qr.*
import com.valralia.platform.qr.analyzer.mapRectToPreview
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration

// Calls dark for each dark pixel of a 63-pixel QR code at left, top.
private fun drawQr(text: String, left: Int, top: Int, dark: (Int, Int) -> Unit) {
    // With no margin, the short texts used here fit a 21-module code at 3 pixels each, filling 63
    // exactly, so the code spans left to left + 62.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 63, 63, mapOf(EncodeHintType.MARGIN to 0))
    for (y in 0..62) for (x in 0..62) if (matrix[x, y]) dark(left + x, top + y)
}

// A 160 x 120 camera frame showing the QR code of text, if any, at 40, 30.
private class Frame(text: String?, override val rotationDegrees: Int = 0) : ImageProxy, ImageInfo {
    var closed = false
    override val width = 160
    override val height = 120
    override val imageInfo = this
    /**
     * One luminance byte per pixel with row stride 160; -1 is 0xFF, white, and dark modules are
     * set to 0.
     */
    private val luminance = ByteArray(160 * 120) { -1 }.also { y -> text?.let { drawQr(it, 40, 30) { x, row -> y[row * 160 + x] = 0 } } }
    override val image = object : Image() {
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = 160
        override fun getHeight() = 120
        override fun getTimestamp() = 0L
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun close() {}
        override fun getPlanes() = arrayOf<Plane>(object : Plane() {
            override fun getRowStride() = 160
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luminance)
        })
    }

    override fun close() {
        closed = true
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AndroidTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val results = mutableListOf<String?>()
    private lateinit var contract: LaunchContract

    /**
     * Runs main-looper work due within 100 ms, including Compose frames and analysis posted to the
     * main executor.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    // Launches the contract and answers the activity that it started; idling leaves Compose no frame pending.
    private fun launchAndAnswer(resultCode: Int, data: Intent?) = shadowOf(activity).run {
        idle()
        contract.launch()
        // Delivers the result to the launcher that started this intent, and returns the intent for
        // the assertions.
        nextStartedActivityForResult.intent.also { receiveResult(it, resultCode, data) }
    }

    @Test
    fun takePictureWritesToTheProviderAndReportsOnlySuccess() {
        activity.setContent { contract = rememberTakePicture { results += it } }
        // Cancelling first must add nothing to results; only the later RESULT_OK adds the output
        // Uri.
        val intent = launchAndAnswer(RESULT_CANCELED, null)
        val uri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The authority is the package name plus .provider, matching the FileProvider authority
        // that rememberTakePicture uses.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE to "com.valralia.platform.provider", intent.action to uri.authority)
        launchAndAnswer(RESULT_OK, Intent())
        assertEquals(listOf(uri.toString()), results)
    }

    @Test
    fun imageChooserReportsThePickedUriOrNull() {
        activity.setContent { contract = rememberImageChooser { results += it } }
        val intent = launchAndAnswer(RESULT_OK, Intent().setData(Uri.parse("content://media/1")))
        assertEquals(MediaStore.ACTION_PICK_IMAGES to "image/*", intent.action to intent.type)
        launchAndAnswer(RESULT_CANCELED, null)
        // A picked Uri arrives as its string and a cancel arrives as null, in launch order.
        assertEquals(listOf("content://media/1", null), results)
    }

    @Test
    fun fetchQrFromImageReadsEveryCodeInAFile() {
        val image = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        drawQr("alpha", 10, 20) { x, y -> image.setPixel(x, y, Color.BLACK) }
        // The second code spans x 120 to 182, clear of the first at 10 to 72, so both must be
        // found in one image.
        drawQr("beta", 120, 20) { x, y -> image.setPixel(x, y, Color.BLACK) }
        // PNG is lossless, so the quality argument 0 is ignored.
        val file = File(activity.cacheDir, "qrs.png").apply { outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 0, it) } }
        QRManagerImpl(activity).fetchQRFromImage(Uri.fromFile(file).toString(), { results += it.sorted() }, ::fail)
        QRManagerImpl(activity).fetchQRFromImage(" ", { results += "blank: $it" }, ::fail)
        idle()
        // Decoded values are sorted so the check does not rely on decode order; the blank path's
        // empty list is expected ahead of them.
        assertEquals(listOf("blank: []", "alpha", "beta"), results)
    }

    @Test
    fun scannerViewScansFramesUntilOnScannedAccepts() {
        activity.setContent {
            QRScannerView(withOverlay = true, onScanned = { results += it; true }, colorForQr = { androidx.compose.ui.graphics.Color.Red })
        }
        idle()
        val preview = ProcessCameraProvider.instance.bound.filterIsInstance<Preview>().single()
        assertSame(lastPreviewView!!.surfaceProvider, preview.surfaceProvider)
        // Two frames show the same code, yet hello is expected once, because onScanned already
        // accepted it.
        val frames = listOf(Frame(null), Frame("hello"), Frame("hello"))
        frames.forEach { ProcessCameraProvider.sendFrame(it); idle() }
        assertEquals(listOf("hello"), results)
        assertTrue(frames.all { it.closed })

        val box = mapRectToPreview(Rect(40f, 30f, 103f, 93f), frames[1], lastPreviewView!!)
        val root = activity.findViewById<android.view.View>(android.R.id.content)!!
        val screen = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val colours = listOf(box.left, box.center.x, box.right).map { screen.getPixel(it.toInt(), box.center.y.toInt()) }
        assertEquals(listOf(Color.RED, Color.TRANSPARENT, Color.RED), colours)
        // A 90-degree frame is 120 wide and 160 high once upright, so the full upright frame maps
        // to the whole root.
        val whole = mapRectToPreview(Rect(0f, 0f, 120f, 160f), Frame(null, 90), lastPreviewView!!)
        assertEquals(Rect(0f, 0f, root.width.toFloat(), root.height.toFloat()), whole)
    }
}
