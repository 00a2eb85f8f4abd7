/*
 * Checks that Caller turns failures into failed Results. A 404 for an unknown template id and a
 * 401 for a profile read without tokens both come back as HttpStatusException carrying that
 * status. A refused connection on port 1 is a failure too.
 */
package ru.minezo.sdk.core

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import ru.minezo.sdk.core.caller.HttpStatusException
import ru.minezo.sdk.core.templates.models.TemplateByIdRequest

class CallerTest : StubTest() {
    @Test
    fun `a non-2xx reply or a network error is a failed Result`() = test {
        val missing = client().templates.getTemplateById(TemplateByIdRequest("missing")).exceptionOrNull()
        assertEquals(404, (missing as HttpStatusException).status)
        val unauthorized = client().userProfiles.getUserProfile().exceptionOrNull()
        assertEquals(401, (unauthorized as HttpStatusException).status)

        val unreachable = SdkClient("http://localhost:1", example.InMemoryTokenProvider()).userProfiles.getUserProfile()
        assertTrue(unreachable.isFailure)
    }
}
