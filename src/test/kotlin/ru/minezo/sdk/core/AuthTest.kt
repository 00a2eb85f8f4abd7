/*
 * Drives the auth service end to end against the in-process stub, with a fresh address for each
 * case. Codes are read from stub.codes instead of a mailbox. Each test checks both what the calls
 * return and what the InMemoryTokenProvider holds afterwards, since the service writes tokens
 * there as a side effect.
 */
package ru.minezo.sdk.core

import example.InMemoryTokenProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.minezo.sdk.core.auth.models.ChangeEmailRequest
import ru.minezo.sdk.core.auth.models.ChangePasswordRequest
import ru.minezo.sdk.core.auth.models.ChangePhoneRequest
import ru.minezo.sdk.core.auth.models.ConfirmEmailRequest
import ru.minezo.sdk.core.auth.models.ConfirmPhoneRequest
import ru.minezo.sdk.core.auth.models.ConnectOAuthRequest
import ru.minezo.sdk.core.auth.models.DisconnectOAuthRequest
import ru.minezo.sdk.core.auth.models.LoginWithOAuthRequest
import ru.minezo.sdk.core.auth.models.ResetPasswordConfirmRequest
import ru.minezo.sdk.core.auth.models.ResetPasswordWithEmailRequest
import ru.minezo.sdk.core.auth.models.ResetPasswordWithPhoneRequest

class AuthTest : StubTest() {
    @Test
    fun `registering by email and by phone stores both tokens`() = test {
        // The same flow runs once with an email and once with a phone number. registered picks the
        // endpoint by the leading plus sign.
        for (address in listOf(nextEmail(), nextPhone())) {
            val (sdk, tokens) = registered(address)
            assertNotNull(tokens.accessToken)
            assertNotNull(tokens.refreshToken)
            // A profile read only succeeds when the stub accepts the stored access token as a
            // bearer token.
            assertTrue(sdk.userProfiles.getUserProfile().isSuccess)
        }
    }

    @Test
    fun `login by email and by phone stores tokens, a wrong password leaves them`() = test {
        val email = nextEmail()
        val phone = nextPhone()
        registered(email)
        registered(phone)
        // A separate provider means the tokens checked below come only from these logins, not from
        // registration.
        val tokens = InMemoryTokenProvider()
        val sdk = client(tokens)

        assertEquals(sdk.login(email).getOrThrow().accessToken, tokens.accessToken)
        val byPhone = sdk.login(phone).getOrThrow()
        // The failing login comes last, so the final assertion shows that it left the pair from
        // the phone login in place.
        assertTrue(sdk.login(email, "wrong").isFailure)
        assertEquals(byPhone.accessToken to byPhone.refreshToken, tokens.accessToken to tokens.refreshToken)
    }

    @Test
    fun `OAuth login works only while the provider is connected`() = test {
        val (sdk, _) = registered()
        val login = LoginWithOAuthRequest("github", "oauth-token")
        // Connecting needs the registered user's bearer token. A fresh client with its own
        // provider then logs in with the same provider name and token.
        sdk.auth.connectOAuth(ConnectOAuthRequest("github", "oauth-token")).getOrThrow()
        val tokens = InMemoryTokenProvider()
        assertEquals(client(tokens).auth.loginWithOAuth(login).getOrThrow().accessToken, tokens.accessToken)

        sdk.auth.disconnectOAuth(DisconnectOAuthRequest("github")).getOrThrow()
        // Once the stub has dropped the connection, no user has that token and the stub answers
        // 401.
        assertTrue(client().auth.loginWithOAuth(login).isFailure)
    }

    @Test
    fun `refresh stores a new pair and the old refresh token is refused`() = test {
        val (sdk, tokens) = registered()
        val old = tokens.refreshToken
        // The stub revokes the refresh token it is sent and issues a new pair, so the stored
        // refresh token must change.
        val fresh = sdk.auth.refreshToken().getOrThrow()
        assertEquals(fresh.refreshToken, tokens.refreshToken)
        assertNotEquals(old, fresh.refreshToken)
        // Putting the spent token back makes the next refresh send it. The stub has already
        // removed it, so the call fails.
        tokens.refreshToken = old
        assertTrue(sdk.auth.refreshToken().isFailure)

        // Nothing listens on port 1, so a request sent there would fail with a connection error.
        val none = SdkClient("http://localhost:1", InMemoryTokenProvider()).auth.refreshToken()
        // Because of that, a RefreshTokenIsNotProvided failure shows the empty provider was
        // checked before any request went out.
        assertInstanceOf(RefreshTokenIsNotProvided::class.java, none.exceptionOrNull())
    }

    @Test
    fun `logout clears both tokens only when it succeeds`() = test {
        val (sdk, tokens) = registered()
        val refresh = tokens.refreshToken
        // The stub answers 401 to an unknown refresh token. The test expects a failed logout to
        // leave both stored tokens untouched.
        tokens.refreshToken = "unknown"
        assertTrue(sdk.auth.logout().isFailure)
        assertNotNull(tokens.accessToken)
        assertEquals("unknown", tokens.refreshToken)

        tokens.refreshToken = refresh
        sdk.auth.logout().getOrThrow()
        assertNull(tokens.accessToken)
        assertNull(tokens.refreshToken)
    }

    @Test
    fun `changed email and phone are set by their code`() = test {
        val (sdk, _) = registered()
        val email = nextEmail()
        val byEmail = sdk.auth.changeEmail(ChangeEmailRequest(email)).getOrThrow().verificationToken
        // "000000" can never match, because stub codes are 100000 plus a number below 900000,
        // which always gives 100000 to 999999.
        assertTrue(sdk.auth.confirmEmail(ConfirmEmailRequest(byEmail, "000000")).isFailure)
        // stub.codes keeps only the latest code per address, which here is the one sent by
        // changeEmail.
        sdk.auth.confirmEmail(ConfirmEmailRequest(byEmail, stub.codes[email])).getOrThrow()
        // A fresh client logging in with the new address, using StubTest's default password "pw",
        // proves the email was switched.
        assertTrue(client().login(email).isSuccess)

        val phone = nextPhone()
        val byPhone = sdk.auth.changePhone(ChangePhoneRequest(phone)).getOrThrow().verificationToken
        assertTrue(sdk.auth.confirmPhone(ConfirmPhoneRequest(byPhone, "000000")).isFailure)
        sdk.auth.confirmPhone(ConfirmPhoneRequest(byPhone, stub.codes[phone])).getOrThrow()
        assertTrue(client().login(phone).isSuccess)
    }

    @Test
    fun `changed password logs in`() = test {
        val email = nextEmail()
        val (sdk, _) = registered(email)
        // "pw" is the password that registered always sets, so the old-password check passes.
        sdk.auth.changePassword(ChangePasswordRequest("pw", "new-pw")).getOrThrow()
        assertTrue(client().login(email, "new-pw").isSuccess)
        assertTrue(client().login(email).isFailure)
    }

    @Test
    fun `password reset by email and by phone logs in with the new one`() = test {
        for (address in listOf(nextEmail(), nextPhone())) {
            registered(address)
            // The reset runs from a client that holds no tokens, because requesting and confirming
            // a reset need no bearer token on the stub.
            val auth = client().auth
            val verification =
                if (isPhone(address)) auth.resetPasswordWithPhone(ResetPasswordWithPhoneRequest(address))
                else auth.resetPasswordWithEmail(ResetPasswordWithEmailRequest(address))
            val token = verification.getOrThrow().verificationToken
            // The code taken from stub.codes is the reset code, because sending it overwrote the
            // registration code for this address.
            auth.resetPasswordConfirm(ResetPasswordConfirmRequest(token, stub.codes[address], "reset-pw")).getOrThrow()
            assertTrue(client().login(address, "reset-pw").isSuccess)
        }
    }
}
