/*
 * Holds one phone string that kotlinx.serialization can encode and decode.
 */
package ru.minezo.sdk.core.users.models

import kotlinx.serialization.Serializable

@Serializable
internal data class PhoneRequest(
    val phone: String,
)
