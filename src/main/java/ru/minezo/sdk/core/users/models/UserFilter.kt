/*
 * Serializable user list filter; both fields default to null.
 */
package ru.minezo.sdk.core.users.models

import kotlinx.serialization.Serializable

@Serializable
data class UserFilter(
    val email: String? = null,
    val phoneNumber: String? = null,
)
