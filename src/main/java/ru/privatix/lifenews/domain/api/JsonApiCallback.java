/*
 * Adapts API call outcomes to two callbacks. A successful HTTP response hands its body to
 * onSuccess, while network failures and non-2xx responses become JSON:API Error lists for onError.
 * Error bodies are parsed as a JSON:API document when possible. Otherwise a single synthetic error
 * carries the status code and the raw body, and it is also recorded in Crashlytics. At most one
 * callback runs per invocation.
 */
package ru.privatix.lifenews.domain.api;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Collections;
import java.util.List;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import moe.banana.jsonapi2.Document;
import moe.banana.jsonapi2.Error;

import okhttp3.Response;
import okhttp3.ResponseBody;

import ru.privatix.lifenews.domain.api.usecases.BaseUseCase;

public final class JsonApiCallback<T> implements ApiCallback<T> {
    public final BaseUseCase<T> useCase;
    public final Function1<? super List<Error>, Unit> onError;
    public final Function1<? super T, Unit> onSuccess;

    public JsonApiCallback(BaseUseCase<T> useCase, Function1<? super List<Error>, Unit> onError, Function1<? super T, Unit> onSuccess) {
        this.useCase = useCase;
        this.onError = onError;
        this.onSuccess = onSuccess;
    }

    @Override
    public final void onFailure(ApiCall<T> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        this.useCase.getClass();
        // The fixed code "1000" keeps failures with no HTTP status apart from the status codes the
        // response path uses. The detail holds the stack trace as text, or an empty string when
        // none is available.
        Error error = new Error();
        error.setCode("1000");
        error.setTitle(t.getMessage());
        StackTraceElement[] stackTrace = t.getStackTrace();
        String strArrays = null;
        if (stackTrace != null) {
            strArrays = Arrays.toString(stackTrace);
            Intrinsics.checkNotNullExpressionValue(strArrays, "toString(...)");
        }
        if (strArrays == null) {
            strArrays = "";
        }
        error.setDetail(strArrays);
        this.onError.invoke(Collections.singletonList(error));
    }

    @Override
    public final void onResponse(ApiCall<T> call, ApiResponse<T> response) {
        Document document;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        Response response2 = response.response;
        if (response2.isSuccessful()) {
            this.onSuccess.invoke(response.body);
            return;
        }
        ResponseBody responseBody = response.errorBody;
        String string;
        try {
            // The error body is read once into a string. A read failure is rethrown unchecked, so
            // neither callback runs.
            string = responseBody != null ? responseBody.string() : null;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        this.useCase.getClass();
        // An empty or absent body, and JSON that Moshi can't parse, both fall through to the
        // synthetic error below.
        if (string == null || string.length() == 0) {
            document = null;
        } else {
            try {
                document = ApiClient.moshi.adapter(Document.class).fromJson(string);
            } catch (IOException e) {
                document = null;
            }
        }
        Function1<? super List<Error>, Unit> function1 = this.onError;
        // This branch runs when there is no document or it carries no errors. For example, a 502
        // with an HTML body yields one error with code "502" and that HTML as its detail.
        if (document == null || !document.hasError()) {
            Error error = new Error();
            error.setCode(String.valueOf(response2.code()));
            error.setTitle("Ошибка сервера");
            // Only a null body gets the fallback text; an empty body stays as an empty detail.
            if (string == null) {
                string = "Cannot parse server response (BaseUseCase)";
            }
            error.setDetail(string);
            FirebaseCrashlytics.getInstance().recordException(new Exception(error.getTitle(), new Throwable(error.getDetail())));
            function1.invoke(Collections.singletonList(error));
            return;
        }
        List<Error> errors = document.getErrors();
        Intrinsics.checkNotNullExpressionValue(errors, "getErrors(...)");
        // Each server error's code is overwritten with the HTTP status, e.g. 422 becomes "422", so
        // both error paths report the status the same way.
        Iterator<Error> it = errors.iterator();
        while (it.hasNext()) {
            ((Error) it.next()).setCode(String.valueOf(response2.code()));
        }
        List<Error> errors2 = document.getErrors();
        Intrinsics.checkNotNullExpressionValue(errors2, "getErrors(...)");
        function1.invoke(errors2);
    }
}
