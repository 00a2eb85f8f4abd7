/*
 * Serializable registration body with one optional email that defaults to null.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
data class RegisterWithEmailRequest(
    val email: String? = null
)
