/*
 * Serializable body for a profile update, in which every field is optional and defaults to null.
 */
package ru.minezo.sdk.core.user_profiles.models

import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserProfileRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val middleName: String? = null,
    val username: String? = null
)
