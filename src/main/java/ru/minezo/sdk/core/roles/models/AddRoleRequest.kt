package ru.minezo.sdk.core.roles.models

import kotlinx.serialization.Serializable

/**
 * Request body for adding a role.
 */
@Serializable
public data class AddRoleRequest(
    /** The name of the role. */
    val name: String,
    val description: String? = null,
)
