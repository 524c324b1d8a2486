package ru.privatix.lifenews

import backend.BackendServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import moe.banana.jsonapi2.Error
import ru.privatix.lifenews.domain.api.usecases.BaseUseCase

/** The backend replacement on a free localhost port; the app's base address points at it before ApiClient loads. */
object Backend {
    val server: BackendServer by lazy {
        BackendServer.start().also { System.setProperty("lifenews.api.url", it.url) }
    }

    /** Runs a use case and waits for its callback: the result, or the errors. */
    fun <T> run(useCase: BaseUseCase<T>): Pair<T?, List<Error>?> {
        val done = CountDownLatch(1)
        var result: Pair<T?, List<Error>?> = null to null
        useCase.enqueue({ result = it to null; done.countDown() }, { result = null to it; done.countDown() })
        check(done.await(10, TimeUnit.SECONDS)) { "no answer" }
        return result
    }
}
