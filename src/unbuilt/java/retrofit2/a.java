/*
 * Turns a suspend service method into an asynchronous request: b converts the method with d and
 * takes the caller's continuation from the last argument. It gives a callback holding the call to
 * a cancellable object built on that continuation, then enqueues the call and returns what that
 * object yields.
 */
package retrofit2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import okhttp3.Call;

import ru.privatix.lifenews.domain.api.ApiCall;
import ru.privatix.lifenews.domain.api.CallFactory;
import ru.privatix.lifenews.domain.api.Continuation2;
import ru.privatix.lifenews.domain.api.CoroutineBuilders;
import ru.privatix.lifenews.domain.api.Method2;
import ru.privatix.lifenews.domain.api.RequestConverter;
import ru.privatix.lifenews.domain.api.aw0;
import ru.privatix.lifenews.domain.api.mc2;
import ru.privatix.lifenews.domain.api.s91;
import ru.privatix.lifenews.domain.api.xo;

public final class a extends aw0 {
    public final RequestConverter d;

    public a(mc2 retrofit,
             Call.Factory callFactory,
             CallFactory call,
             RequestConverter converter) {
        super(retrofit, callFactory, call);
        this.d = converter;
    }

    @Override
    public final Object b(Method2 method, Object[] args) {
        // A convert result that is not an ApiCall throws ClassCastException here, before the try,
        // so it reaches the caller directly.
        ApiCall call = (ApiCall) d.convert(method);
        // The caller's continuation is passed as the last argument of a suspend method.
        Continuation2 continuation = (Continuation2) args[args.length - 1];
        try {
            xo cancellable = new xo(1, CoroutineBuilders.intercepted(continuation));
            cancellable.c(new KotlinExtensions$awaitResponse$$inlined$suspendCancellableCoroutine$lambda$1(call));
            call.enqueue(new s91(cancellable, 2));
            Object result = cancellable.t();
            CoroutineSingletons singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            return result;
        } catch (Exception e) {
            // An Exception from setup or enqueueing goes, with the continuation, to b.b, whose
            // return value becomes this method's result.
            return b.b(e, continuation);
        }
    }
}
