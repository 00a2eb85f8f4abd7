/*
 * Wraps the user profile endpoints under baseUrl/user/profile. Each method builds a URL, passes it
 * to the shared Caller and supplies a lambda that decodes the response text into a UserProfile
 * with the injected Json.
 */
package ru.minezo.sdk.core.user_profiles

import kotlinx.serialization.json.Json
import ru.minezo.sdk.core.caller.Caller
import ru.minezo.sdk.core.user_profiles.models.UpdateUserProfileRequest
import ru.minezo.sdk.core.user_profiles.models.UserProfile
import ru.minezo.sdk.core.users.models.UserByIdRequest

class UserProfilesService(private val caller: Caller, private val json: Json, baseUrl: String) {
    private val baseUserProfilesUrl = "${baseUrl}/user/profile"

    suspend fun getUserProfile(): Result<UserProfile> {
        val url = "${baseUserProfilesUrl}/me"

        return caller.get(url) { json.decodeFromString<UserProfile>(it) }
    }

    suspend fun getUserProfile(req: UserByIdRequest): Result<UserProfile> {
        // For id 42 this becomes baseUrl/user/profile/42, the slot the other overload fills with
        // the fixed "me".
        val url = "${baseUserProfilesUrl}/${req.id}"

        return caller.get(url) { json.decodeFromString<UserProfile>(it) }
    }

    suspend fun updateUserProfile(req: UpdateUserProfileRequest): Result<UserProfile> {
        // The PUT targets the base path itself, with no id segment, and the reply is decoded the
        // same way as in both getters.
        return caller.put(baseUserProfilesUrl, req) { json.decodeFromString<UserProfile>(it) }
    }
}
