/*
 * Serializable user as listed by GetUserListResponse.
 */
package ru.minezo.sdk.core.users.models

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: Int,
    val email: String? = null,
    val phoneNumber: String? = null,
)
