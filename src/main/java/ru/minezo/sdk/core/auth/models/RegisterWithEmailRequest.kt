/*
 * Serializable registration body, visible only within this module, with one optional email that
 * defaults to null.
 */
package ru.minezo.sdk.core.auth.models

import kotlinx.serialization.Serializable

@Serializable
internal data class RegisterWithEmailRequest(
    val email: String? = null
)
