// Stand-in for CameraX's ProcessCameraProvider; sendFrame plays the camera, handing a frame to the bound analyses.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.lifecycle.LifecycleOwner

class ProcessCameraProvider private constructor() {
    private val bound = mutableListOf<ImageAnalysis>()

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, analysis: ImageAnalysis) {
        bound += analysis
    }

    fun unbindAll() = bound.clear()

    companion object {
        private val instance = ProcessCameraProvider()

        suspend fun awaitInstance(context: Context) = instance

        fun sendFrame(frame: ImageProxy) = instance.bound.forEach { it.analyze?.invoke(frame) }
    }
}
