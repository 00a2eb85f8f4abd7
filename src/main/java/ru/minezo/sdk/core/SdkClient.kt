/*
 * The library's entry point: one Json and one Caller shared by the three services, which it exposes.
 */
package ru.minezo.sdk.core

import kotlinx.serialization.json.Json
import ru.minezo.sdk.core.auth.AuthService
import ru.minezo.sdk.core.caller.Caller
import ru.minezo.sdk.core.templates.TemplatesService
import ru.minezo.sdk.core.user_profiles.UserProfilesService

class SdkClient(baseUrl: String, tokenProvider: TokenProvider) {
    private val json = Json { ignoreUnknownKeys = true }
    private val caller = Caller(json, tokenProvider)

    val auth = AuthService(caller, json, tokenProvider, baseUrl)
    val templates = TemplatesService(caller, json, baseUrl)
    val userProfiles = UserProfilesService(caller, json, baseUrl)
}
