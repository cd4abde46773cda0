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

abstract class UseCase

class Preview : UseCase() {
    interface SurfaceProvider

    internal var surfaceProvider: SurfaceProvider? = null

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        fun build() = Preview()
    }
}

class ImageAnalysis : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    internal var analyze: ((ImageProxy) -> Unit)? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        // Every frame is queued here; CameraX by default drops older frames while the analyzer
        // still holds one.
        analyze = { frame -> executor.execute { analyzer.analyze(frame) } }
    }

    class Builder {
        fun build() = ImageAnalysis()
    }
}
