/*
 * The library in use, against a running stub server: register, complete with the code that the
 * server prints, update and read the own profile, create, activate and list a template, log out.
 * Arguments: base URL (default http://localhost:8080), email, password.
 */
package example

import kotlinx.coroutines.runBlocking
import ru.minezo.sdk.core.SdkClient
import ru.minezo.sdk.core.TokenProvider
import ru.minezo.sdk.core.auth.models.CompleteRegisterRequest
import ru.minezo.sdk.core.auth.models.RegisterWithEmailRequest
import ru.minezo.sdk.core.notifications.models.NotificationChannel
import ru.minezo.sdk.core.templates.models.CreateTemplateRequest
import ru.minezo.sdk.core.templates.models.GetActiveTemplateRequest
import ru.minezo.sdk.core.templates.models.ListTemplatesRequest
import ru.minezo.sdk.core.templates.models.TemplateByIdRequest
import ru.minezo.sdk.core.user_profiles.models.UpdateUserProfileRequest

/** Keeps the tokens in memory. */
class InMemoryTokenProvider : TokenProvider {
    /**
     * These are public vars, not private ones, because AuthTest reads them and overwrites
     * refreshToken to send a spent or unknown token.
     */
    var accessToken: String? = null
    var refreshToken: String? = null

    override suspend fun getAccessToken() = accessToken
    override suspend fun getRefreshToken() = refreshToken
    override suspend fun onNewAccessToken(token: String?) { accessToken = token }
    override suspend fun onNewRefreshToken(token: String?) { refreshToken = token }
}

/**
 * Prints the outcome under the step's label and returns the value, or null on failure. This lets a
 * caller end the run with the elvis operator when a needed step failed.
 */
fun <T> Result<T>.show(step: String): T? {
    onSuccess { println("$step: $it") }.onFailure { println("$step failed: ${it.message}") }
    return getOrNull()
}

/**
 * Each step's Result goes through show. The steps that later steps depend on stop main early with
 * ?: return@runBlocking. The other steps just print their failure and carry on.
 */
fun main(args: Array<String>) = runBlocking {
    val baseUrl = args.getOrElse(0) { "http://localhost:8080" }
    val email = args.getOrElse(1) { "user@example.com" }
    val password = args.getOrElse(2) { "secret" }
    val sdk = SdkClient(baseUrl, InMemoryTokenProvider())

    // Registration must succeed because its verification token is needed to complete it.
    val verification = sdk.auth.registerWithEmail(RegisterWithEmailRequest(email)).show("register") ?: return@runBlocking
    print("Code sent to $email (the stub server prints it): ")
    // readln throws when standard input is already closed, so the example needs an interactive
    // console.
    val code = readln().trim()
    // If completion fails, main stops here, because the profile calls below need the access token
    // that a successful completion stores.
    sdk.auth.completeRegister(CompleteRegisterRequest(verification.verificationToken, password, code)).show("complete registration") ?: return@runBlocking

    sdk.userProfiles.updateUserProfile(UpdateUserProfileRequest(firstName = "Ivan", lastName = "Petrov")).show("update profile")
    sdk.userProfiles.getUserProfile().show("profile")

    val template = sdk.templates.createTemplate(
        CreateTemplateRequest("welcome", NotificationChannel.EMAIL, "en", "Welcome", "Hello, {{name}}!")
    ).show("create template")
    // Activation and lookup need the new template's id, so they are skipped when creation failed.
    // Listing still runs.
    if (template != null) {
        sdk.templates.setActiveTemplate(TemplateByIdRequest(template.id)).show("activate template")
        sdk.templates.getActiveTemplate(GetActiveTemplateRequest("welcome", NotificationChannel.EMAIL, "en")).show("active template")
    }
    sdk.templates.listTemplates(ListTemplatesRequest(lang = "en")).show("list templates")

    sdk.auth.logout().show("logout")
    // This keeps the type that runBlocking infers for main as Unit, which the JVM entry point
    // needs, instead of the nullable value of the logout step.
    Unit
}
