// Stand-in for CameraX's ProcessCameraProvider; sendFrame hands a frame to the bound analyses.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner

class ProcessCameraProvider private constructor() {
    internal val bound = mutableListOf<UseCase>()

    /**
     * Ignores owner and selector; CameraX uses them for camera choice and lifetime.
     */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase) {
        bound += useCases
    }

    fun unbindAll() = bound.clear()

    companion object {
        internal val instance = ProcessCameraProvider()

        suspend fun awaitInstance(context: Context) = instance

        fun sendFrame(frame: ImageProxy) = instance.bound.forEach { (it as? ImageAnalysis)?.analyze?.invoke(frame) }
    }
}
