package com.evnotor.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.bumptech.glide.request.target.ViewTarget;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.talrabex.lib.core.StatSdk;
import com.talrabex.lib.core.StaticsManagerImpl;
import com.talrabex.lib.db.helper.DataConstruct;
import com.talrabex.lib.db.helper.StaticsAgent;
import com.talrabex.lib.sp.SharedPreferencesHelper;

import okhttp3.Dispatcher;
import online.bellenex.OkHttpUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app as Android would under Robolectric: the replacement server, the main looper, the next activity. */
public final class AppRun {
    private static StubServer server;

    private AppRun() {
    }

    /** The replacement server, started once on the port the build reserved (see the pom's evnotor.* properties). */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer(Integer.getInteger("evnotor.port")).start();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * AppContext.onCreate does what a process allows once (Glide's view tag id, EventBus's default instance) and
     * starts singletons that keep the Application they were given (the statistics SDK, its database and poll
     * timer); Robolectric creates the Application again for every test in the same sandbox. Forgetting them
     * between tests lets the next Application start as in a new process. ButterKnife takes a click again only once the
     * looper has run what the click posted; a test ending right after a click would leave every later click ignored.
     * The server's record of requests starts empty for the next test.
     */
    public static void reset() {
        // the app's requests still on their way end with the test that made them
        Dispatcher calls = OkHttpUtils.getInstance().buildClient().dispatcher();
        calls.cancelAll();
        waitUntil("the app's requests to end", () -> calls.runningCallsCount() == 0);
        if (server != null) {
            server.received.clear();
        }
        set(ViewTarget.class, "tagId", null);
        set(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        set(EventBus.class, "defaultInstance", null);
        set(StatSdk.class, "sInstance", null);
        set(StaticsManagerImpl.class, "isInit", false);
        set(StaticsAgent.class, "sDbHelper", null);
        set(StaticsAgent.class, "sLastBlockId", -1L);
        set(SharedPreferencesHelper.class, "sInstance", null);
        set(DataConstruct.class, "page", null);
        set(DebouncingOnClickListener.class, "enabled", true);
        set(FileProvider.class, "sCache", new HashMap<>()); // its roots lie in the test's own folder
    }

    private static void set(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper run (and real threads deliver) until the condition holds; fails after 60 s (a loaded machine is slow). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        long last = System.currentTimeMillis();
        while (!condition.getAsBoolean()) {
            long now = System.currentTimeMillis();
            if (now > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // the main looper's clock never falls behind the real time that threads and timers keep
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(100, now - last)));
            last = now;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts an activity of the given class, then creates and shows it. */
    public static <T extends Activity> T follow(Class<T> next) {
        return Robolectric.buildActivity(next, started(next)).setup().get();
    }

    /** Waits until the app starts the given screen; the intent it started it with (the screen itself is not created). */
    public static Intent started(Class<?> screen) {
        Intent[] started = new Intent[1];
        waitUntil(screen.getSimpleName() + " to start", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (intent != null && (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName()))) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return started[0];
    }

    /**
     * Signs in as the user of the server's data with this mobile and password, the way a user does: the sign-in
     * screen's fields and button, until the app has saved the session the server started.
     */
    public static void signIn(String mobile, String password) {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.telEditText)).setText(mobile);
        ((TextView) screen.findViewById(R.id.pwdEditText)).setText(password);
        screen.findViewById(R.id.loginButton).performClick();
        waitUntil("the session", () -> !TextUtils.isEmpty(AppPrefs.getSession()));
    }

    /** A click, then the main looper runs what it posted (ButterKnife takes no click until it has). */
    public static void tap(View view) {
        // a user's taps are apart in time: ButterKnife's re-enable of taps has run before the next one
        set(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A finger's tap on the middle of the view, sent to its window as the screen sends it, so that whatever lies on
     * top there takes it; fails when the view is 0 px or its middle is off the screen or out of its parents' room.
     */
    public static void touch(View view) {
        Rect shown = new Rect();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        if (view.getWidth() == 0 || view.getHeight() == 0 || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            throw new AssertionError(view + " can't be touched: " + view.getWidth() + "x" + view.getHeight() + " at " + x + "," + y);
        }
        set(DebouncingOnClickListener.class, "enabled", true);
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Waits until the latest toast shows this text. */
    public static void waitToast(String text) {
        waitUntil("\"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks the visible view that shows the given text (a button, a row's label). */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first visible view that shows the given text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a user sees on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the text's nearest view that listens for taps (a list row, a grid cell, a button). */
    public static void tapRow(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        tap(view);
    }

    /** How many requests of this method the server has received. */
    public static long count(String method) {
        return server().received.stream().filter(r -> method.equals(r.get("method").getAsString())).count();
    }

    /** Waits until the server has a request of this method and the app has handled every answer it was sent. */
    public static void answered(String method) {
        waitUntil(method + " answered", () -> count(method) > 0
                && OkHttpUtils.getInstance().buildClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The params of the last request the server received for this method. */
    public static JsonObject lastRequest(String method) {
        List<JsonObject> all = new ArrayList<>(server().received);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (method.equals(all.get(i).get("method").getAsString())) {
                return all.get(i).getAsJsonObject("params");
            }
        }
        throw new AssertionError("no " + method);
    }

    /** For a test class (an AppTest) whose every test runs signed in as this user: signs in before each test. */
    public static TestRule signedIn(String mobile, String password) {
        return new ExternalResource() {
            @Override
            protected void before() {
                signIn(mobile, password);
            }
        };
    }
}
