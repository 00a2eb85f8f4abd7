/*
 * Wraps the template endpoints of a remote API as suspend functions that each return a Result.
 * Every method builds a URL from baseTemplatesUrl, hands it and any request object to the matching
 * Caller verb (post, get, patch or delete), and passes a lambda that turns the response body text
 * into a model through the shared Json instance. The service keeps no state besides the injected
 * caller, json and derived base URL, so its methods can be called in any order.
 */
package ru.minezo.sdk.core.templates

import kotlinx.serialization.json.Json
import ru.minezo.sdk.core.caller.Caller
import ru.minezo.sdk.core.templates.models.CreateTemplateRequest
import ru.minezo.sdk.core.templates.models.GetActiveTemplateRequest
import ru.minezo.sdk.core.templates.models.ListTemplatesRequest
import ru.minezo.sdk.core.templates.models.ListTemplatesResponse
import ru.minezo.sdk.core.templates.models.Template
import ru.minezo.sdk.core.templates.models.TemplateByIdRequest
import ru.minezo.sdk.core.templates.models.UpdateTemplateContentRequest
import ru.minezo.sdk.core.templates.models.UpdateTemplateTitleRequest

/**
 * TemplatesService provides access to template-related endpoints.
 *
 * This service allows you to create, clone, retrieve, update, list, activate,
 * deactivate, and delete templates.
 */
class TemplatesService(
    private val caller: Caller,
    private val json: Json,
    baseUrl: String,
) {
    /**
     * Base URL for all template-related endpoints.
     */
    private val baseTemplatesUrl = "$baseUrl/templates"

    /**
     * Creates a new template.
     *
     * @param req The request describing the template to create.
     *
     * @return A [Result] containing the created [Template] on success,
     *         or an error if the request fails.
     */
    suspend fun createTemplate(req: CreateTemplateRequest): Result<Template> {
        // Create, clone, activate, deactivate, list and active all use fixed path segments under
        // baseTemplatesUrl; everything that identifies or describes the template travels in the
        // request object given to the caller.
        val url = "$baseTemplatesUrl/create"
        // The trailing lambda gets the raw response body as a String and decodes it with
        // Template.serializer(); how a decoding exception or an HTTP error becomes a failed Result
        // is decided inside Caller.
        return caller.post(url, req) { body ->
            json.decodeFromString(Template.serializer(), body)
        }
    }

    /**
     * Clones an existing template into a new template.
     *
     * @param req The request containing the source template ID.
     *
     * @return A [Result] containing the cloned [Template] on success,
     *         or an error if the request fails.
     */
    suspend fun cloneTemplate(req: TemplateByIdRequest): Result<Template> {
        // Unlike getTemplateById, the source id is not placed in the path here but sent within req
        // through a POST.
        val url = "$baseTemplatesUrl/clone"
        return caller.post(url, req) { body ->
            json.decodeFromString(Template.serializer(), body)
        }
    }

    /**
     * Retrieves a template by its identifier.
     *
     * @param req The request containing the template ID.
     *
     * @return A [Result] containing the [Template] on success,
     *         or an error if the request fails.
     */
    suspend fun getTemplateById(req: TemplateByIdRequest): Result<Template> {
        // The id is interpolated straight into the path; with baseUrl "/v1" and id 42 this yields
        // "/v1/templates/42".
        val url = "$baseTemplatesUrl/${req.id}"
        // A GET is given no request object, so req.id is the only part of req that reaches the
        // server.
        return caller.get(url) { body ->
            json.decodeFromString(Template.serializer(), body)
        }
    }

    /**
     * Retrieves the currently active template.
     *
     * @param req The request selecting the active template.
     *
     * @return A [Result] containing the active [Template] on success,
     *         or an error if the request fails.
     */
    suspend fun getActiveTemplate(req: GetActiveTemplateRequest): Result<Template> {
        // Although this only reads, it uses POST so the whole GetActiveTemplateRequest can be
        // passed to the caller rather than encoded into the URL.
        val url = "$baseTemplatesUrl/active"
        return caller.post(url, req) { body ->
            json.decodeFromString(Template.serializer(), body)
        }
    }

    /**
     * Updates the title of a template.
     *
     * @param req The request containing the template ID and new title.
     *
     * @return A [Result] containing the updated [Template] on success,
     *         or an error if the request fails.
     */
    suspend fun updateTemplateTitle(req: UpdateTemplateTitleRequest): Result<Template> {
        // Title and content have separate PATCH endpoints, and the target template id is carried
        // inside req, not in the path.
        val url = "$baseTemplatesUrl/title"
        return caller.patch(url, req) { body ->
            json.decodeFromString(Template.serializer(), body)
        }
    }

    /**
     * Updates the content of a template.
     *
     * @param req The request containing the template ID and updated content.
     *
     * @return A [Result] containing the updated [Template] on success,
     *         or an error if the request fails.
     */
    suspend fun updateTemplateContent(req: UpdateTemplateContentRequest): Result<Template> {
        // Decoding matches updateTemplateTitle, so both calls expect the server to return the full
        // updated Template.
        val url = "$baseTemplatesUrl/content"
        return caller.patch(url, req) { body ->
            json.decodeFromString(Template.serializer(), body)
        }
    }

    /**
     * Activates a template.
     *
     * @param req The request containing the template ID.
     *
     * @return A [Result] containing the activated [Template] on success,
     *         or an error if the request fails.
     */
    suspend fun setActiveTemplate(req: TemplateByIdRequest): Result<Template> {
        // Activation and deactivation differ only in the path segment; both send a
        // TemplateByIdRequest by POST and decode a Template.
        val url = "$baseTemplatesUrl/activate"
        return caller.post(url, req) { body ->
            json.decodeFromString(Template.serializer(), body)
        }
    }

    /**
     * Deactivates a template.
     *
     * @param req The request containing the template ID.
     *
     * @return A [Result] containing the deactivated [Template] on success,
     *         or an error if the request fails.
     */
    suspend fun deactivateTemplate(req: TemplateByIdRequest): Result<Template> {
        // Uses the same request type as setActiveTemplate, so a wrong path segment here would
        // silently perform the opposite operation.
        val url = "$baseTemplatesUrl/deactivate"
        return caller.post(url, req) { body ->
            json.decodeFromString(Template.serializer(), body)
        }
    }

    /**
     * Lists templates matching the provided request.
     *
     * @param req The request containing the list filters.
     *
     * @return A [Result] containing a [ListTemplatesResponse] on success,
     *         or an error if the request fails.
     */
    suspend fun listTemplates(req: ListTemplatesRequest): Result<ListTemplatesResponse> {
        // The filters in req travel by POST, and the reply is decoded as ListTemplatesResponse, so
        // that model must match the list response shape.
        val url = "$baseTemplatesUrl/list"
        return caller.post(url, req) { body ->
            json.decodeFromString(ListTemplatesResponse.serializer(), body)
        }
    }

    /**
     * Deletes a template by its identifier.
     *
     * @param req The request containing the template ID.
     *
     * @return A [Result] containing [Unit] on success,
     *         or an error if the request fails.
     */
    suspend fun deleteTemplate(req: TemplateByIdRequest): Result<Unit> {
        // This builds the same path as getTemplateById; only the HTTP verb chosen below tells the
        // two calls apart.
        val url = "$baseTemplatesUrl/${req.id}"
        // The lambda ignores the body and returns Unit, so any response content is never decoded.
        return caller.delete(url) { Unit }
    }
}
