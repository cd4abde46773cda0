/*
 * Wraps a callback so shared code can start a platform action through launch.
 */
package com.valralia.platform.media.model

actual class LaunchContract(private val onLaunch: () -> Unit) {
    actual fun launch() {
        onLaunch()
    }
}
