// Stand-in for CameraX's PreviewView: an empty view, as no camera draws here.
package androidx.camera.view

import android.content.Context
import android.widget.FrameLayout

class PreviewView(context: Context) : FrameLayout(context)
