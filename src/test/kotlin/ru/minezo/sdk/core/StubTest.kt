/*
 * Gives each test class its own stub, plus helpers that build unique addresses, SDK clients bound
 * to the stub's URL and already registered users. test runs a suspending body with runBlocking.
 * registered goes through the SDK's own register and complete calls, reading the code from
 * stub.codes, and returns the client with its provider for later calls.
 */
package ru.minezo.sdk.core

import example.InMemoryTokenProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.TestInstance
import ru.minezo.sdk.core.auth.models.CompleteRegisterRequest
import ru.minezo.sdk.core.auth.models.LoginWithEmailRequest
import ru.minezo.sdk.core.auth.models.LoginWithPhoneRequest
import ru.minezo.sdk.core.auth.models.RegisterWithEmailRequest
import ru.minezo.sdk.core.auth.models.RegisterWithPhoneRequest
import stubs.StubServer

/** Runs a test class against its own stub server, started in-process on a free port. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
abstract class StubTest {
    protected val stub = StubServer().also { it.start() }
    private var count = 0

    @AfterAll
    fun stopStub() = stub.stop()

    protected fun test(block: suspend CoroutineScope.() -> Unit) = runBlocking(block = block)

    protected fun nextEmail() = "user${++count}@test.io"
    protected fun nextPhone() = "+7900000${1000 + ++count}"
    protected fun isPhone(address: String) = address.startsWith("+")

    protected fun client(tokens: TokenProvider = InMemoryTokenProvider()) = SdkClient(stub.url, tokens)

    protected suspend fun SdkClient.login(address: String, password: String = "pw") =
        if (isPhone(address)) auth.loginWithPhone(LoginWithPhoneRequest(address, password))
        else auth.loginWithEmail(LoginWithEmailRequest(address, password))

    /** Registers [address] (a phone number when it starts with +) with the code the stub sent to it. */
    protected suspend fun registered(address: String = nextEmail()): Pair<SdkClient, InMemoryTokenProvider> {
        val tokens = InMemoryTokenProvider()
        val sdk = client(tokens)
        val verification =
            if (isPhone(address)) sdk.auth.registerWithPhone(RegisterWithPhoneRequest(address))
            else sdk.auth.registerWithEmail(RegisterWithEmailRequest(address))
        // getOrThrow fails the test if the address was refused, for instance with a 409 from the
        // stub when it is already taken.
        sdk.auth.completeRegister(CompleteRegisterRequest(verification.getOrThrow().verificationToken, "pw", stub.codes[address])).getOrThrow()
        return sdk to tokens
    }
}
