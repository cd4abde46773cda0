/*
 * Returns a remembered launcher that has the system camera write a photo into a temporary cache
 * file and reports that file's content Uri as a string. The file is created once and kept across
 * recompositions, while its Uri is built on each launch and read back from shared state when
 * capture succeeds.
 */
package com.valralia.platform.media

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import com.valralia.platform.media.model.LaunchContract
import java.io.File
import java.util.Date

@Composable
actual fun rememberTakePicture(
    onResult: (path: String?) -> Unit
): LaunchContract {
    val context = LocalContext.current
    // Keeps the launch Uri for the result callback, which only receives a success flag.
    val capturedImageUri = remember { mutableStateOf(Uri.EMPTY) }
    val file = remember {
        createImageFile(context)
    }
    val cameraLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture(),
            onResult = { isSuccess ->
                if (isSuccess) {
                    // The image was saved into the given Uri
                    onResult(capturedImageUri.value.toString())
                }
            })

    return remember {
        LaunchContract {
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app.
            capturedImageUri.value = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                file
            )
            cameraLauncher.launch(capturedImageUri.value)
        }
    }
}

// Creates an empty temporary JPEG file in the external cache directory
private fun createImageFile(context: Context): File {
    val timeStamp: Long = Date().time
    val imageFileName = "JPEG_${timeStamp}_"
    return File.createTempFile(imageFileName, ".jpg", context.externalCacheDir)
}
