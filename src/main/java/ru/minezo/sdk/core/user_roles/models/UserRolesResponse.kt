/*
 * Serializable holder for a list of user roles.
 */
package ru.minezo.sdk.core.user_roles.models

import kotlinx.serialization.Serializable

/**
 * Decoding fails if "roles" is missing, since it has no default.
 */
@Serializable
data class UserRolesResponse(
    val roles: List<UserRole>,
)
