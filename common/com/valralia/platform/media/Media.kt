/*
 * Each platform supplies these camera and image-picker launchers; results arrive through onResult
 * as a path string or null.
 */
package com.valralia.platform.media

import androidx.compose.runtime.Composable
import com.valralia.platform.media.model.LaunchContract

@Composable
expect fun rememberTakePicture(onResult: (path: String?) -> Unit): LaunchContract

@Composable
expect fun rememberImageChooser(onResult: (path: String?) -> Unit): LaunchContract
