/*
 * Each platform supplies this class; launch starts its bound action.
 */
package com.valralia.platform.media.model

expect class LaunchContract {
    fun launch()
}
