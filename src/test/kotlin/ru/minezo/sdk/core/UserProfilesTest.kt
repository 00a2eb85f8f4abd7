/*
 * Checks that updating the own profile changes only the fields given, leaving the id and the rest
 * as they were. It also checks that a fresh client without tokens reads back the same profile by
 * user id.
 */
package ru.minezo.sdk.core

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import ru.minezo.sdk.core.user_profiles.models.UpdateUserProfileRequest
import ru.minezo.sdk.core.users.models.UserByIdRequest

class UserProfilesTest : StubTest() {
    @Test
    fun `own profile is updated and read by id`() = test {
        val (sdk, _) = registered()
        val me = sdk.userProfiles.getUserProfile().getOrThrow()
        val updated = sdk.userProfiles.updateUserProfile(UpdateUserProfileRequest(firstName = "Anna", username = "anna")).getOrThrow()
        assertEquals(me.copy(firstName = "Anna", username = "anna"), updated)
        assertEquals(updated, client().userProfiles.getUserProfile(UserByIdRequest(me.id)).getOrThrow())
    }
}
