/*
 * Checks the app's API layer against the local backend: use cases that update the profile,
 * relationships included in a JSON:API document, how server, gateway and local failures become
 * error lists, and file uploads sent in one request or in chunks. Each test runs with a fresh
 * server and a signed-in user "u1". Most calls go through Backend.run, which enqueues a use case
 * and blocks until its callback fires. The error tests call JsonApiCallback directly instead, with
 * a hand-made response or failure.
 */
package ru.privatix.lifenews

import java.io.File
import java.io.IOException
import kotlin.random.Random
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import moe.banana.jsonapi2.Error
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.privatix.lifenews.domain.api.ApiClient
import ru.privatix.lifenews.domain.api.ApiResponse
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.domain.api.JsonApiCallback
import ru.privatix.lifenews.domain.api.ProfileUpdateUseCase
import ru.privatix.lifenews.domain.api.TaskListRequest
import ru.privatix.lifenews.domain.api.UploadParams
import ru.privatix.lifenews.domain.medialib.usecase.DoneChunkUploadUseCase
import ru.privatix.lifenews.domain.medialib.usecase.InitChunkUploadUseCase
import ru.privatix.lifenews.domain.medialib.usecase.UploadChunkUseCase
import ru.privatix.lifenews.domain.medialib.usecase.UploadFileUseCase
import ru.privatix.lifenews.models.ProfileModel

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * Reading Backend.server starts the server lazily and sets the base-address property, which
     * must happen before ApiClient is first used.
     */
    private val server = Backend.server

    @Before
    fun signIn() {
        // Clears all users, tokens and uploads from earlier tests, so each test starts from a
        // single known user.
        server.reset()
        server.addUser("u1", name = "Иван")
        AppSettings.apiToken = server.tokenFor("u1")
    }

    @Test
    fun useCaseUpdatesTheServerAndReturnsTheParsedProfile() {
        // Backend.run waits up to ten seconds and returns either the parsed result or the error
        // list, never both.
        val (profile, errors) = Backend.run(ProfileUpdateUseCase(ProfileModel(name = "Пётр", sendNotifications = false)))

        assertNull(errors)
        assertEquals("Пётр", profile!!.name)
        assertEquals(false, profile.sendNotifications)
        // The change must also reach the server's stored user, not just the parsed response.
        assertEquals("Пётр", server.user("u1")!!.name)
    }

    @Test
    fun includedRelationshipsResolveAgainstTheDocument() {
        server.addAuthProvider("u1", providerId = "phone", providerUid = "p1", phoneNumber = "+79991234567")

        // Calls the Retrofit interface directly, so the parsed profile shows whether the provider
        // in the document's included section was linked to the relationship.
        val profile = ApiClient.api.getProfile("Bearer " + AppSettings.apiToken).execute().body()!!

        assertEquals(listOf("phone"), profile.authProviderList!!.map { it.providerId })
        assertEquals("+79991234567", profile.authProviderList!![0].phoneNumber)
    }

    @Test
    fun serverErrorsCarryTheHttpStatusAndLocalFailuresCode1000() {
        // A blank name is rejected by the server, and its 422 status becomes the error's code.
        val (_, invalid) = Backend.run(ProfileUpdateUseCase(ProfileModel(name = " ")))
        assertEquals(listOf("422"), invalid!!.map { it.code })

        AppSettings.apiToken = null
        // With no token the request carries no valid Authorization header, so the server answers
        // 401.
        val (_, unauthorized) = Backend.run(TaskListRequest())
        assertEquals("401", unauthorized!!.single().code)

        var local: List<Error>? = null
        val request = TaskListRequest()
        // No response at all: onFailure turns the IOException into one error with code "1000" and
        // the exception message as its title.
        JsonApiCallback(request, { local = it }, {}).onFailure(request.scheduler, IOException("offline"))
        assertEquals("1000", local!!.single().code)
        assertEquals("offline", local!!.single().title)
    }

    @Test
    fun aGatewayErrorPageBecomesOneErrorWithItsStatus() {
        var errors: List<Error>? = null
        val request = TaskListRequest()
        val page = "<html>Bad Gateway</html>".toResponseBody()
        // The 502 body is HTML, not a JSON:API document, so it cannot be parsed into errors; the
        // callback still yields one error whose code is the HTTP status.
        JsonApiCallback(request, { errors = it }, {}).onResponse(request.scheduler, ApiResponse(retrofit2.Response.error(502, page)))
        assertEquals("502", errors!!.single().code)
    }

    @Test
    fun filesUploadInOneRequestOrInChunksAndArriveWhole() {
        // The seeded generator gives the same 2500 bytes on every run.
        val bytes = Random(1).nextBytes(2500)
        val file = File.createTempFile("clip", ".mp4").apply { writeBytes(bytes) }
        val params = UploadParams(file.path, isAnonymous = true)

        val (single, singleErrors) = UploadFileUseCase(params).execute {}
        assertNull(singleErrors)
        assertEquals(2500L, single!!.fileMeta!!.size)
        assertEquals(bytes.toList(), download(single.remotePath!!).toList())

        // Chunked path: init returns a session, then parts 0, 1 and 2 of 1000 bytes each cover the
        // 2500 bytes, with the last part holding 500.
        val session = InitChunkUploadUseCase(params).execute().first!!
        for (part in 0L..2L) assertEquals(true, UploadChunkUseCase(params, session, part, 1000L).execute {}.first)
        // The done call takes the index of the last part (2), and the assembled file must match
        // the original byte for byte.
        val (chunked, chunkedErrors) = DoneChunkUploadUseCase(session, 2L, params).execute()
        assertNull(chunkedErrors)
        assertEquals(bytes.toList(), download(chunked!!.remotePath!!).toList())
    }

    /**
     * Fetches the uploaded file from its remote path with a plain client, outside the app's API
     * layer.
     */
    private fun download(url: String) = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.bytes()
}
