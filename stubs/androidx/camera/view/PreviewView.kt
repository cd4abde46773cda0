// Stand-in for CameraX's PreviewView: an empty view, as no camera draws here.
package androidx.camera.view

import android.content.Context
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView(context: Context) : FrameLayout(context) {
    val surfaceProvider = object : Preview.SurfaceProvider {}
}
