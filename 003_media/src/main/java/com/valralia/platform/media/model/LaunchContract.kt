package com.valralia.platform.media.model

actual class LaunchContract(private val onLaunch: () -> Unit) {
    actual fun launch() {
        onLaunch()
    }
}
