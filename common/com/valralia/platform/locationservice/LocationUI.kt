/*
 * Holds a latitude and longitude pair that kotlinx.serialization can encode and decode.
 */
package com.valralia.platform.locationservice

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding needs both keys.
 */
@Serializable
data class LocationUI(
    val latitude: Double,
    val longitude: Double
)
