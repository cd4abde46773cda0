/*
 * Returns a remembered launcher that opens the system photo picker limited to images and passes
 * the chosen item's Uri as a string to the callback.
 */
package com.valralia.platform.media

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.valralia.platform.media.model.LaunchContract

@Composable
actual fun rememberImageChooser(
    onResult: (path: String?) -> Unit
): LaunchContract {
    // A cancelled pick yields a null Uri, which is forwarded as a null path.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri: Uri? ->
            onResult(uri?.toString())
        }
    )
    return remember {
        LaunchContract {
            launcher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        }
    }
}
