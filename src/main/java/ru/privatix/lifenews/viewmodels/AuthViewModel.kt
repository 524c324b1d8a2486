/*
 * Runs the app's sign-in and sign-out actions on top of an AuthRepository and reports their
 * outcomes to the UI through flows. Each public action starts a coroutine in viewModelScope, sets
 * loading to true, calls the repository and sets loading back to false. Credentials from the
 * Apple, Google browser, One Tap intent and phone flows all pass through withCredential, which
 * sends the outcome to authResultFlow. One Tap attempts report to oneTapResultFlow instead. Phone
 * credentials arrive through the shared AuthStatusSink, and only after
 * launchPhoneAuthStatusCollector has been called. Loading is one flag shared by all calls, so a
 * nested withCredential clears it before its outer caller does.
 */
package ru.privatix.lifenews.viewmodels

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.PhoneAuthCredential
import kotlinx.coroutines.Dispatchers as Dispatchers2
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import ru.privatix.lifenews.data.repository.AuthManagerImpl
import ru.privatix.lifenews.data.repository.FirebaseAuthManagerImpl
import ru.privatix.lifenews.domain.api.AuthActions
import ru.privatix.lifenews.domain.api.AuthRepository
import ru.privatix.lifenews.domain.api.AuthResultWrapper
import ru.privatix.lifenews.domain.api.AuthStatusSink
import ru.privatix.lifenews.domain.api.AuthStatusUnknown
import ru.privatix.lifenews.domain.api.ErrorType
import ru.privatix.lifenews.domain.api.Failure2 as Failure
import ru.privatix.lifenews.domain.api.PhoneAuthVerified
import ru.privatix.lifenews.domain.api.ReauthenticateResult
import ru.privatix.lifenews.domain.api.ReauthenticateSuccess
import ru.privatix.lifenews.domain.api.AppSettings
import ru.privatix.lifenews.repositories.AuthStatus

class AuthViewModel(
    repository: AuthManagerImpl = AuthManagerImpl(FirebaseAuthManagerImpl())
) : ViewModel(), AuthActions {
    /**
     * The constructor takes the concrete AuthManagerImpl, but the class only uses it through the
     * AuthRepository interface.
     */
    private val repository: AuthRepository = repository

    private val loadingState = MutableStateFlow(false)

    /**
     * Starts at false and gives new collectors the latest value at once.
     */
    val loading: StateFlow<Boolean> = loadingState

    // Результаты процесса авторизации
    private val authResults = MutableSharedFlow<ReauthenticateResult>()
    /**
     * These flows have no replay and no buffer, so a result emitted while nothing collects is
     * lost, and emit suspends until every current collector has taken it.
     */
    val authResultFlow: SharedFlow<ReauthenticateResult> = authResults

    // Результаты входа с помощью Google как с сохранённым аккаунтом
    private val oneTapResults = MutableSharedFlow<Result<Any?>>()
    val oneTapResultFlow: SharedFlow<Result<Any?>> = oneTapResults

    override fun launchPhoneAuthStatusCollector() {
        viewModelScope.launch {
            // Keeps only successful statuses whose data is PhoneAuthVerified. launchIn(this) ties
            // the collector to viewModelScope, and each call adds one more collector.
            AuthStatusSink.flow
                .mapNotNull { status -> (status as? ReauthenticateSuccess)?.data as? PhoneAuthVerified }
                .onEach { status -> withPhoneAuthCredential(status.credential) }
                .launchIn(this)
        }
    }

    private fun withPhoneAuthCredential(
        phoneAuthCredential: PhoneAuthCredential,
    ) {
        viewModelScope.launch {
            // The result goes back into the sink: a success becomes
            // ReauthenticateSuccess(AuthStatusUnknown) and a failure passes through unchanged.
            // withCredential has already emitted it to authResults as well.
            withCredential(phoneAuthCredential)
                .let { result -> if (result is ReauthenticateSuccess) ReauthenticateSuccess(AuthStatusUnknown) else result }
                .let { result -> AuthStatusSink.emit(result) }
        }
    }

    /**
     * Вход без авторизации
     */
    fun anonymousSignIn() {
        // TODO: обработка ошибки, если она возникает
        viewModelScope.launch {
            // Success is reported before the repository call runs, and the call's outcome is not
            // checked.
            authResults.emit(ReauthenticateSuccess(AuthStatus.ANONYMOUS_AUTHORIZED))
            repository.anonymousSignIn()
        }
    }

    /**
     * Вход через Apple ID
     */
    fun appleBrowserSignIn(activity: Activity) {
        viewModelScope.launch {
            loadingState.emit(true)
            // A failure is sent to authResults; with no credential, only loading changes.
            repository.signInWithApple(activity)
                .onFailure { ex -> authResults.emit(Failure(ErrorType.from(ex))) }
                .getOrNull()
                ?.credential
                ?.let { cred -> withCredential(cred) }

            // On success, withCredential has already set loading to false, so this emit repeats
            // it.
            loadingState.emit(false)
        }
    }

    /**
     * Проверка исхода результата аутентификации
     */
    fun checkPendingAuthResult() {
        viewModelScope.launch {
            loadingState.emit(true)
            // A failure is dropped without being reported; a found value is wrapped in
            // ReauthenticateSuccess as it is.
            repository.checkPendingAuthResult()
                .getOrNull()
                ?.let { cred -> authResults.emit(ReauthenticateSuccess(cred)) }
            loadingState.emit(false)
        }
    }

    /**
     * Вход через Google в браузере
     */
    fun googleBrowserSignIn(activity: Activity) {
        viewModelScope.launch {
            loadingState.emit(true)
            // Works the same way as appleBrowserSignIn: failures go to authResults and a
            // credential goes to withCredential.
            repository.signInWithGoogle(activity)
                .onFailure { ex -> authResults.emit(Failure(ErrorType.from(ex))) }
                .getOrNull()
                ?.credential
                ?.let { cred -> withCredential(cred) }

            loadingState.emit(false)
        }
    }

    /**
     * Выход из профиля
     */
    fun logout() {
        // Runs on the IO dispatcher; the result is not reported.
        viewModelScope.launch(Dispatchers2.IO) {
            repository.logout()
        }
    }

    /** The phone belongs to another account (PhoneAlreadyInUseFragment): this one signs out, to sign in with that one. */
    fun loginWithExistingAccount() = logout()

    /**
     * Попытка войти по идентификатору Google аккаунта
     */
    fun oneTapSignIn(

    ) {
        viewModelScope.launch {
            // 60 * 1000 = 60000 ms, so One Tap is skipped if it was cancelled in the last minute.
            // For example, with a cancel at T and a call at T+30s, the cutoff is T−30s, T is
            // greater than that, and nothing runs; at T+90s the cutoff is T+30s and the attempt
            // goes ahead.
            val nowMillis = System.currentTimeMillis() - 60 * 1000
            if(AppSettings.oneTapLoginCancelledAt <= nowMillis) {
                loadingState.emit(true)

                repository.oneTapSignIn()
                    .let { result -> oneTapResults.emit(result) }

                loadingState.emit(false)
            }
        }
    }

    /**
     * Регистрация Google аккаунта по однократной аутентификации
     * Если регистрация не удалось, предлагается авторизоваться
     */
    fun oneTapSignUp(
        activity: FragmentActivity,
    ) {
        viewModelScope.launch {
            loadingState.emit(true)

            // On failure, the Google browser flow starts in its own coroutine, and the failed
            // result is still emitted to oneTapResults.
            repository.signUpWithOneTap()
                .also { result -> if (result.exceptionOrNull() != null) googleBrowserSignIn(activity) }
                .let { result -> oneTapResults.emit(result) }

            loadingState.emit(false)
        }
    }

    /**
     * Вход через VK в браузере
     */
    fun vkBrowserSignIn(activity: Activity) {
        viewModelScope.launch {
            loadingState.emit(true)

            // Only the launch of the flow is wrapped here; no result is emitted to authResults.
            repository.launchVkBrowserAuthFlow(activity)

            loadingState.emit(false)
        }
    }

    /**
     * Вход в приложение через подсобные ресурсы
     */
    suspend fun withCredential(
        authCredential: AuthCredential
    ): ReauthenticateResult {
        // Runs in the caller's coroutine. It both emits the result to authResults and returns it
        // to the caller.
        loadingState.emit(true)

        return repository.withCredential(authCredential)
            .exceptionOrNull()
            .let { ex ->
                if (ex != null) Failure(ErrorType.from(ex))
                else ReauthenticateSuccess(AuthStatus.AUTHORIZED)
            }
            .also { authResults.emit(it) }
            .also { loadingState.emit(false) }
    }

    /**
     * Maps the outcome the same way as withCredential; deviceId is passed on even when it is null.
     */
    fun withCustomProvider(provider: String, code: String, deviceId: String?) {
        viewModelScope.launch {
            loadingState.emit(true)

            repository.signInWithCustomProvider(provider, code, deviceId)
                .exceptionOrNull()
                .let { ex ->
                    if (ex != null) Failure(ErrorType.from(ex))
                    else ReauthenticateSuccess(AuthStatus.AUTHORIZED)
                }
                .also { authResults.emit(it) }

            loadingState.emit(false)
        }
    }

    /**
     * Попытка авторизации по результату One Tap, полученному в Intent
     */
    fun withOneTapIntentResult(intent: Intent) {
        viewModelScope.launch {
            loadingState.emit(true)

            (repository.parseOneTapIntent(intent) as? AuthResultWrapper.AuthResultWrapperData)
                ?.let { withCredential(it.data as AuthCredential) }

            loadingState.emit(false)
        }
    }

    /**
     * Вход через Яндекс в браузере
     */
    fun yandexBrowserSignIn(activity: Activity) {
        viewModelScope.launch {
            loadingState.emit(true)

            // Like vkBrowserSignIn, this only wraps the launch of the flow in the loading flag.
            repository.launchYandexBrowserAuthFlow(activity)

            loadingState.emit(false)
        }
    }
}
