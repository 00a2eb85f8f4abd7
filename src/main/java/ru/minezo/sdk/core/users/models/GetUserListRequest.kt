/*
 * Serializable request for one page of users, with a filter that defaults to null.
 */
package ru.minezo.sdk.core.users.models

import kotlinx.serialization.Serializable

@Serializable
data class GetUserListRequest(
    val page: Int,
    val pageSize: Int,
    val filter: UserFilter? = null,
)
