/*
 * Base for screens that require a session. onCreate sends the user to the login or
 * anonymous-profile screen when no API token is stored. It then keeps collecting the error bus for
 * as long as the activity's lifecycle scope lives. The class also wires clicks on the optional
 * social icons to open a link.
 */
package ru.privatix.lifenews.views.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.privatix.lifenews.R;
import ru.privatix.lifenews.domain.api.AppSettings;
import ru.privatix.lifenews.domain.api.ErrorEventBus;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import ru.privatix.lifenews.domain.api.LifenewsActivity;
import ru.privatix.lifenews.viewmodels.AuthViewModel;

public abstract class BaseActivity extends LifenewsActivity {
    public static final int defaultFlag = 0;
    /**
     * The AuthViewModel is created lazily on the first getValue call, through the factory, store
     * and extras helpers built from this activity.
     */
    public final ViewModelLazy authViewModel$delegate;
    /**
     * Set once by compareAndSet in the bus collector. Further 401 events on the same instance
     * therefore do not log out or start the auth screen again.
     */
    public final AtomicBoolean navigating = new AtomicBoolean(false);

    public BaseActivity() {
        LoginActivitySpecialInlinedViewModelsDefault1 baseActivity$special$$inlined$viewModels$default$1 = new LoginActivitySpecialInlinedViewModelsDefault1(this);
        this.authViewModel$delegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(AuthViewModel.class), new LoginActivitySpecialInlinedViewModelsDefault2(this), baseActivity$special$$inlined$viewModels$default$1, new LoginActivitySpecialInlinedViewModelsDefault3(null, this));
    }

    /**
     * On API 30 and above, FLAG_ACTIVITY_REQUIRE_NON_BROWSER makes startActivity throw
     * ActivityNotFoundException when only a browser could open the link. The catch then opens it
     * in a Custom Tab instead.
     */
    public static final void openVkLink$lambda$0(BaseActivity baseActivity) {
        String string = baseActivity.getString(R.string.vk_link);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(string));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER);
        } else {
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            baseActivity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            new CustomTabsIntent.Builder().build().launchUrl(baseActivity, Uri.parse(string));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String apiToken = AppSettings.INSTANCE.getApiToken();
        // A null token and an empty token both count as signed out. Navigation does not return
        // early, so the lifecycle coroutine below is still launched.
        // An anonymous user has no token: the screens that publish for him (MediaActivity, UploadActivity) keep him.
        boolean publishing = AppSettings.INSTANCE.isAnonymous() && (this instanceof MediaActivity || this instanceof UploadActivity);
        if ((apiToken == null || apiToken.length() == 0) && !publishing) {
            navigateToAuthScreen();
        }
        // A 401 that a view model publishes (handleApiErrors) signs the user out, once per screen.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ErrorEventBus.INSTANCE.getEvents().collect(new UnauthorizedErrorCollector((error, next) -> {
                    if (navigating.compareAndSet(false, true)) navigateToAuthScreen();
                    return Unit.INSTANCE;
                }), continuation));
    }

    /**
     * Logs out through the view model before starting the auth screen in a cleared task. This
     * activity is finished only after 500 ms, by posting ActivityRunnable in mode 1 on the main
     * looper.
     */
    public final void navigateToAuthScreen() {
        ((AuthViewModel) this.authViewModel$delegate.getValue()).logout();
        // Anonymous users go to their profile screen; everyone else goes to the login screen.
        if (AppSettings.INSTANCE.isAnonymous()) {
            Intent intent = new Intent(this, AnonymousProfileActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            Intent intent2 = new Intent(this, LoginActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent2);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityRunnable(this, 1), 500);
    }

    /**
     * Either icon may be missing from a given layout, so each is null-checked. Both open the same
     * link.
     */
    public final void initSocialNetworkListeners() {
        ImageView imageView = (ImageView) findViewById(R.id.ivVkHeader);
        ImageView imageView2 = (ImageView) findViewById(R.id.ivVk);
        if (imageView != null) {
            imageView.setOnClickListener(view -> openVkLink$lambda$0(this));
        }
        if (imageView2 != null) {
            imageView2.setOnClickListener(view -> openVkLink$lambda$0(this));
        }
    }
}
