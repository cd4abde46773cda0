/*
 * Checks LocationUI's JSON form and that PermissionLaunchContract passes its argument through.
 */
package com.valralia.platform

import com.valralia.platform.locationservice.LocationUI
import com.valralia.platform.permission.model.PermissionLaunchContract
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.*
import org.junit.Test

class CommonTest {
    @Test
    fun locationJsonKeepsItsKeys() {
        // The keys must stay latitude and longitude, in that order.
        val json = Json.encodeToString(LocationUI.serializer(), LocationUI(1.5, -2.25))
        assertEquals("""{"latitude":1.5,"longitude":-2.25}""", json)
        assertEquals(LocationUI(1.5, -2.25), Json.decodeFromString(LocationUI.serializer(), json))
        // Decoding must fail when longitude is missing, rather than fill in a default.
        assertThrows(SerializationException::class.java) { Json.decodeFromString(LocationUI.serializer(), """{"latitude":1.5}""") }
    }

    @Test
    fun permissionLaunchHandsOnTheArray() {
        val permissions = arrayOf("android.permission.CAMERA")
        var requested: Array<String>? = null
        PermissionLaunchContract { requested = it }.launch(permissions)
        // The same array instance must reach the callback, not a copy.
        assertSame(permissions, requested)
    }
}
