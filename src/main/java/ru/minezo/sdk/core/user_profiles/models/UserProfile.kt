/*
 * Serializable user profile; every field but the id defaults to null.
 */
package ru.minezo.sdk.core.user_profiles.models

import kotlinx.serialization.Serializable

@Serializable
data class UserProfile(
    val id: Int,
    val firstName: String? = null,
    val lastName: String? = null,
    val middleName: String? = null,
    val username: String? = null
)
