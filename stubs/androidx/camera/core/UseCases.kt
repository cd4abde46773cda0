// Stand-in for CameraX's core, which is not served. The camera is a device: ProcessCameraProvider.sendFrame plays it.
package androidx.camera.core

import android.media.Image
import java.util.concurrent.Executor

interface ImageInfo {
    val rotationDegrees: Int
}

interface ImageProxy : AutoCloseable {
    val image: Image?
    val imageInfo: ImageInfo
    val width: Int
    val height: Int
}

class CameraSelector {
    companion object {
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

class ImageAnalysis {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    internal var analyze: ((ImageProxy) -> Unit)? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        analyze = { frame -> executor.execute { analyzer.analyze(frame) } }
    }

    class Builder {
        fun build() = ImageAnalysis()
    }
}
