/*
 * Serializable payload carrying a single integer user id.
 */
package ru.minezo.sdk.core.users.models

import kotlinx.serialization.Serializable

@Serializable
data class UserByIdRequest(
    val id: Int,
)
