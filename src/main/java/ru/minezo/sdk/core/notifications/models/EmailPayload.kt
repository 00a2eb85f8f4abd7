/*
 * Serializable email details with a required subject; recipient and sender become null when absent
 * from decoded input.
 */
package ru.minezo.sdk.core.notifications.models

import kotlinx.serialization.Serializable

@Serializable
public data class EmailPayload(
    val subject: String,
    val to: String? = null,
    val from: String? = null
)
