/*
 * Holds three composable lambdas created once when the class loads, each under its own fixed key
 * with tracking turned off. Callers share these instances instead of building a new lambda on each
 * composition.
 */
package ru.privatix.lifenews.composables.screens.withdraw;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class WithdrawScreenKt {
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(1077921071, false, ComposableSingletons$WithdrawScreenKt$lambda_1$1.INSTANCE);
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(-1037308728, false, ComposableSingletons$WithdrawScreenKt$lambda_2$1.INSTANCE);
    public static final ComposableLambda thirdLambda = ComposableLambdaKt.composableLambdaInstance(-82858801, false, ComposableSingletons$WithdrawScreenKt$lambda_3$1.INSTANCE);
}
