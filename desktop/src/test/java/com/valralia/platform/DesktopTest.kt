/*
 * Checks the desktop placeholders: both launchers throw RuntimeException named after their
 * function, the scanner view shows only a notice, fetching a QR reports only a failure, and toDp
 * converts pixels by LocalDensity.
 */
package com.valralia.platform

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.*
import com.valralia.platform.media.*
import com.valralia.platform.media.model.LaunchContract
import com.valralia.platform.qr.*
import com.valralia.platform.qr.common.*
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test

class DesktopTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun launchersThrowAndScannerViewIsAPlaceholder() {
        lateinit var launchers: List<LaunchContract>
        rule.setContent {
            launchers = listOf(rememberTakePicture { }, rememberImageChooser { })
            QRScannerView(onScanned = { true })
        }
        rule.onNodeWithText("QR Scan not available").assertExists()
        // it::launch binds each contract; the messages keep list order, camera first.
        val messages = launchers.map { assertThrows(RuntimeException::class.java, it::launch).message }
        assertEquals(listOf("rememberTakePicture", "rememberImageChooser"), messages)
    }

    @Test
    fun fetchQrOnlyFails() {
        val calls = mutableListOf<Any>()
        QRManagerImpl().fetchQRFromImage("qr.png", { calls.add(it) }, { calls.add(it) })
        // Only the failure callback runs, once, with this message.
        assertEquals(listOf("Fetch QR not available"), calls)
    }

    @Test
    fun toDpUsesTheDensity() {
        var size = 0.dp
        // 60 pixels at density 2 give 30 dp.
        rule.setContent { CompositionLocalProvider(LocalDensity provides Density(2f)) { size = 60.toDp() } }
        assertEquals(30.dp, size)
    }
}
