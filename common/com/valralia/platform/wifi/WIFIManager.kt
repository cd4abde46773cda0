/*
 * Declares the contract for hosting or joining a Wi-Fi hotspot, then running or reaching a server
 * that carries string messages, with received messages exposed as a StateFlow list.
 */
package com.valralia.platform.wifi

import kotlinx.coroutines.flow.StateFlow

interface WIFIManager {
    val permissions: Array<String>
    suspend fun startHotSpot(onStarted: (String, String) -> Unit, onError: (String) -> Unit)
    fun stopHotSpot()
    suspend fun connectToHotSpot(ssid: String, password: String?, onConnected: () -> Unit, onError: (String) -> Unit)
    fun disconnectHotSpot()
    val messages: StateFlow<List<String>>
    suspend fun startServer(port: Int = PORT)
    /**
     * The defaults come from the private companion constants, so callers may omit ip and port but
     * cannot read those values themselves.
     */
    suspend fun connectToServer(ip: String = IP, port: Int = PORT)
    fun stopServer()
    suspend fun write(data: String)

    companion object {
        private const val PORT = 8888
        private const val IP = "192.168.43.1"
    }
}
