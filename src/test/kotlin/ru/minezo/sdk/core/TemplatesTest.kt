/*
 * Tests template creation, reads, cloning, updates, activation and filtering against the stub. All
 * calls share one client that holds no tokens, since the stub's template endpoints check none. The
 * template store lives as long as the class's single stub, so templates from earlier tests remain.
 * Each test therefore uses its own names, keeping other tests' templates out of its filters and
 * active lookups.
 */
package ru.minezo.sdk.core

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.minezo.sdk.core.notifications.models.NotificationChannel
import ru.minezo.sdk.core.notifications.models.NotificationChannel.EMAIL
import ru.minezo.sdk.core.notifications.models.NotificationChannel.SMS
import ru.minezo.sdk.core.templates.models.CreateTemplateRequest
import ru.minezo.sdk.core.templates.models.GetActiveTemplateRequest
import ru.minezo.sdk.core.templates.models.ListTemplatesRequest
import ru.minezo.sdk.core.templates.models.TemplateByIdRequest
import ru.minezo.sdk.core.templates.models.UpdateTemplateContentRequest
import ru.minezo.sdk.core.templates.models.UpdateTemplateTitleRequest

class TemplatesTest : StubTest() {
    /**
     * This is built once, because PER_CLASS gives one instance for every test in the class.
     */
    private val templates = client().templates

    private suspend fun create(name: String, channel: NotificationChannel = EMAIL, lang: String = "en") =
        templates.createTemplate(CreateTemplateRequest(name, channel, lang, "Title", "Content")).getOrThrow()

    @Test
    fun `created template is read by id and cloned`() = test {
        val created = create("welcome")
        // New templates start inactive.
        assertFalse(created.isActive)
        assertEquals(created, templates.getTemplateById(TemplateByIdRequest(created.id)).getOrThrow())
        val clone = templates.cloneTemplate(TemplateByIdRequest(created.id)).getOrThrow()
        assertNotEquals(created.id, clone.id)
        // copy(id = clone.id) asserts that every other field was carried over, including the
        // inactive state.
        assertEquals(created.copy(id = clone.id), clone)
    }

    @Test
    fun `title and content are updated`() = test {
        val created = create("update")
        assertEquals("New title", templates.updateTemplateTitle(UpdateTemplateTitleRequest(created.id, "New title")).getOrThrow().title)
        val updated = templates.updateTemplateContent(UpdateTemplateContentRequest(created.id, "New content")).getOrThrow()
        assertEquals(created.copy(title = "New title", content = "New content"), updated)
    }

    @Test
    fun `one template is active per name, channel and lang`() = test {
        val first = create("promo")
        // This template has the same name, channel and lang as first, so the two compete for one
        // active slot.
        val second = create("promo")
        val key = GetActiveTemplateRequest("promo", EMAIL, "en")
        assertTrue(templates.setActiveTemplate(TemplateByIdRequest(first.id)).getOrThrow().isActive)
        assertEquals(first.id, templates.getActiveTemplate(key).getOrThrow().id)

        templates.setActiveTemplate(TemplateByIdRequest(second.id)).getOrThrow()
        assertEquals(second.id, templates.getActiveTemplate(key).getOrThrow().id)
        // Activating second must have deactivated first.
        assertFalse(templates.getTemplateById(TemplateByIdRequest(first.id)).getOrThrow().isActive)

        assertFalse(templates.deactivateTemplate(TemplateByIdRequest(second.id)).getOrThrow().isActive)
        // With no template active for the key, the lookup fails, and the stub answers 404.
        assertTrue(templates.getActiveTemplate(key).isFailure)
    }

    @Test
    fun `list matches every given filter`() = test {
        val email = create("list", EMAIL)
        val sms = create("list", SMS)
        val russian = create("list-ru", SMS, "ru")
        // The comparison uses sets so it does not depend on list order. The name filter is an
        // exact match, so "list-ru" is excluded.
        assertEquals(setOf(email, sms), templates.listTemplates(ListTemplatesRequest(name = "list")).getOrThrow().templates.toSet())
        // With all three filters given, only the SMS template in en matches.
        assertEquals(listOf(sms), templates.listTemplates(ListTemplatesRequest("list", SMS, "en")).getOrThrow().templates)
        // With only lang given, the other filters match anything. Every other test creates its
        // templates with en, so only russian is returned.
        assertEquals(listOf(russian), templates.listTemplates(ListTemplatesRequest(lang = "ru")).getOrThrow().templates)
    }

    @Test
    fun `deleted template is gone`() = test {
        val created = create("gone")
        templates.deleteTemplate(TemplateByIdRequest(created.id)).getOrThrow()
        // Reading a deleted id fails, and the stub answers 404.
        assertTrue(templates.getTemplateById(TemplateByIdRequest(created.id)).isFailure)
    }
}
