package ru.minezo.sdk.core.roles.models

import kotlinx.serialization.Serializable

/**
 * Response containing the list of roles.
 */
@Serializable
public data class GetRolesResponse(
    /** List of roles. */
    val roles: List<Role>,
)
