/*
 * Forwards each permission request to the callback given at construction.
 */
package com.valralia.platform.permission.model

class PermissionLaunchContract(private val onLaunch: (Array<String>) -> Unit) {
    /**
     * Hands the array to onLaunch as is.
     */
    fun launch(permission: Array<String>) = onLaunch(permission)
}
