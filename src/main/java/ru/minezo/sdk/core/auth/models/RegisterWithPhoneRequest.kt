/*
 * Serializable request body holding one phone number, which defaults to null when omitted.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
@Suppress("unused")
data class RegisterWithPhoneRequest(
    val phoneNumber: String? = null
)
