/*
 * Serializable response that pairs a list of users with an integer total count.
 */
package ru.minezo.sdk.core.users.models

import kotlinx.serialization.Serializable

@Serializable
data class GetUserListResponse(
    val users: List<User>,
    val totalCount: Int
)
