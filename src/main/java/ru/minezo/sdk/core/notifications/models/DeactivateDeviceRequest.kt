/*
 * Serializable request body carrying the identifier of the device to deactivate.
 */
package ru.minezo.sdk.core.notifications.models

import kotlinx.serialization.Serializable

@Serializable
public data class DeactivateDeviceRequest(
    val deviceId: String
)
