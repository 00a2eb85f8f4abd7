/*
 * Wraps the service's authentication endpoints, each as one POST sent through Caller with a
 * request model as body. The response text is decoded with the shared Json instance into
 * LoginResponse or VerifyResponse, or dropped when the call yields Unit. Every call that returns a
 * LoginResponse goes through storeTokens, so on success the new access and refresh tokens reach
 * the TokenProvider before the caller sees the result. Refresh and logout read the current refresh
 * token from that provider, and logout clears both tokens only when the server call succeeds.
 */
package ru.minezo.sdk.core.auth

import kotlinx.serialization.json.Json
import ru.minezo.sdk.core.RefreshTokenIsNotProvided
import ru.minezo.sdk.core.TokenProvider
import ru.minezo.sdk.core.auth.models.ChangeEmailRequest
import ru.minezo.sdk.core.auth.models.ChangePasswordRequest
import ru.minezo.sdk.core.auth.models.ChangePhoneRequest
import ru.minezo.sdk.core.auth.models.CompleteRegisterRequest
import ru.minezo.sdk.core.auth.models.ConfirmEmailRequest
import ru.minezo.sdk.core.auth.models.ConfirmPhoneRequest
import ru.minezo.sdk.core.auth.models.ConnectOAuthRequest
import ru.minezo.sdk.core.auth.models.DisconnectOAuthRequest
import ru.minezo.sdk.core.auth.models.LoginResponse
import ru.minezo.sdk.core.auth.models.LoginWithEmailRequest
import ru.minezo.sdk.core.auth.models.LoginWithOAuthRequest
import ru.minezo.sdk.core.auth.models.LoginWithPhoneRequest
import ru.minezo.sdk.core.auth.models.LogoutRequest
import ru.minezo.sdk.core.auth.models.RefreshTokenRequest
import ru.minezo.sdk.core.auth.models.RegisterWithEmailRequest
import ru.minezo.sdk.core.auth.models.RegisterWithPhoneRequest
import ru.minezo.sdk.core.auth.models.ResetPasswordConfirmRequest
import ru.minezo.sdk.core.auth.models.ResetPasswordWithEmailRequest
import ru.minezo.sdk.core.auth.models.ResetPasswordWithPhoneRequest
import ru.minezo.sdk.core.auth.models.VerifyResponse
import ru.minezo.sdk.core.caller.Caller

/**
 * Holds no token state of its own: TokenProvider is the only store of tokens, read by refresh and
 * logout and written after every successful login-type call.
 */
class AuthService(
    private val caller: Caller,
    private val json: Json,
    private val tokenProvider: TokenProvider,
    baseUrl: String,
) {
    private val baseAuthUrl = "$baseUrl/auth"

    /**
     * Login calls return LoginResponse through storeTokens, so the caller gets the same Result
     * object whether or not the tokens were stored.
     */
    suspend fun loginWithEmail(req: LoginWithEmailRequest): Result<LoginResponse> { return caller.post("$baseAuthUrl/email/login", req) { json.decodeFromString<LoginResponse>(it) }.storeTokens() }
    suspend fun loginWithPhone(req: LoginWithPhoneRequest): Result<LoginResponse> { return caller.post("$baseAuthUrl/phone/login", req) { json.decodeFromString<LoginResponse>(it) }.storeTokens() }
    suspend fun loginWithOAuth(req: LoginWithOAuthRequest): Result<LoginResponse> { return caller.post("$baseAuthUrl/oauth/login", req) { json.decodeFromString<LoginResponse>(it) }.storeTokens() }

    /**
     * Change, register and reset-request calls only decode a VerifyResponse and leave the stored
     * tokens untouched.
     */
    suspend fun changeEmail(req: ChangeEmailRequest): Result<VerifyResponse> { return caller.post("$baseAuthUrl/email/change", req) { json.decodeFromString<VerifyResponse>(it) } }
    suspend fun changePhone(req: ChangePhoneRequest): Result<VerifyResponse> { return caller.post("$baseAuthUrl/phone/change", req) { json.decodeFromString<VerifyResponse>(it) } }
    /**
     * The empty lambda ignores the response body, so success carries only Unit.
     */
    suspend fun changePassword(req: ChangePasswordRequest): Result<Unit> { return caller.post("$baseAuthUrl/password/change", req) { } }

    suspend fun confirmEmail(req: ConfirmEmailRequest): Result<Unit> { return caller.post("$baseAuthUrl/email/confirm", req) { } }
    suspend fun confirmPhone(req: ConfirmPhoneRequest): Result<Unit> { return caller.post("$baseAuthUrl/phone/confirm", req) { } }

    suspend fun registerWithEmail(req: RegisterWithEmailRequest): Result<VerifyResponse> { return caller.post("$baseAuthUrl/email/register", req) { json.decodeFromString<VerifyResponse>(it) } }
    suspend fun registerWithPhone(req: RegisterWithPhoneRequest): Result<VerifyResponse> { return caller.post("$baseAuthUrl/phone/register", req) { json.decodeFromString<VerifyResponse>(it) } }
    /**
     * Completing registration is the one register step that yields tokens, so only it stores them.
     */
    suspend fun completeRegister(req: CompleteRegisterRequest): Result<LoginResponse> { return caller.post("$baseAuthUrl/register/complete", req) { json.decodeFromString<LoginResponse>(it) }.storeTokens() }

    suspend fun resetPasswordWithEmail(req: ResetPasswordWithEmailRequest): Result<VerifyResponse> { return caller.post("$baseAuthUrl/password/reset/email", req) { json.decodeFromString<VerifyResponse>(it) } }
    suspend fun resetPasswordWithPhone(req: ResetPasswordWithPhoneRequest): Result<VerifyResponse> { return caller.post("$baseAuthUrl/password/reset/phone", req) { json.decodeFromString<VerifyResponse>(it) } }
    suspend fun resetPasswordConfirm(req: ResetPasswordConfirmRequest): Result<Unit> { return caller.post("$baseAuthUrl/password/reset/confirm", req) { } }

    suspend fun connectOAuth(req: ConnectOAuthRequest): Result<Unit> { return caller.post("$baseAuthUrl/oauth/connect", req) {} }
    suspend fun disconnectOAuth(req: DisconnectOAuthRequest): Result<Unit> { return caller.post("$baseAuthUrl/oauth/disconnect", req) {} }

    suspend fun refreshToken(): Result<LoginResponse> {
        // With no stored refresh token, no request is sent and a RefreshTokenIsNotProvided failure
        // is returned at once.
        val refreshToken = tokenProvider.getRefreshToken() ?: return Result.failure(RefreshTokenIsNotProvided())

        val result = caller
            .post("$baseAuthUrl/refresh", RefreshTokenRequest(refreshToken)) { json.decodeFromString<LoginResponse>(it) }
            .storeTokens()

        if (result.isSuccess) {
            val loginResponse = result.getOrThrow()
            tokenProvider.onNewAccessToken(loginResponse.accessToken)
            tokenProvider.onNewRefreshToken(loginResponse.refreshToken)
        }

        return result
    }

    suspend fun logout(): Result<Unit> {
        val result = caller
            .post(
                uri = "$baseAuthUrl/logout",
                body = LogoutRequest(tokenProvider.getRefreshToken())
            ) {}

        // Tokens are cleared only on success, so a failed logout leaves the user signed in
        // locally.
        if (result.isSuccess) {
            tokenProvider.onNewAccessToken(null)
            tokenProvider.onNewRefreshToken(null)
        }

        return result
    }

    /**
     * Shared by every call that returns LoginResponse; it passes the receiver through unchanged,
     * so chaining it never alters the outcome.
     */
    private suspend fun Result<LoginResponse>.storeTokens(): Result<LoginResponse> {
        // A failed Result is returned before getOrThrow, so that call never throws here and
        // failures leave stored tokens as they were.
        if (!isSuccess)
            return this

        val loginResponse = getOrThrow()

        tokenProvider.onNewAccessToken(loginResponse.accessToken)
        tokenProvider.onNewRefreshToken(loginResponse.refreshToken)

        return this
    }
}
