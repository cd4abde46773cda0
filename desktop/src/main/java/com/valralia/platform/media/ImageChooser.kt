/*
 * Supplies the desktop actual of rememberImageChooser as one LaunchContract, created once and kept
 * across recompositions by remember.
 */
package com.valralia.platform.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.valralia.platform.media.model.LaunchContract

@Composable
public actual fun rememberImageChooser(onResult: (path: String?) -> Unit): LaunchContract {
    return remember {
        LaunchContract {
            // Running this lambda throws a RuntimeException carrying the function's name as its
            // message.
            throw RuntimeException("rememberImageChooser")
        }
    }
}
