package com.evnotor.home.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.evnotor.home.AppRun;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** The pay SDK's screens as a test walks them, and what the SDK replies to its caller (PaySdkTest, PayTest). */
final class SdkScreens {
    /** The SDK's screens, newest first. */
    final Deque<Activity> screens = new ArrayDeque<>();
    /** What the SDK posted to its caller's handler. */
    final List<JSONObject> replies = new ArrayList<>();

    /** Waits for the SDK's next screen. */
    <T extends Activity> T next(Class<T> type) {
        T screen = AppRun.follow(type);
        screens.push(screen);
        return screen;
    }

    /** Hands each closed screen's result to the one below it, as Android does, until the condition holds. */
    void settleUntil(String what, BooleanSupplier condition) {
        AppRun.waitUntil(what, () -> {
            while (screens.size() > 1 && screens.peek().isFinishing()) {
                Activity done = screens.pop();
                shadowOf(screens.peek()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            return condition.getAsBoolean();
        });
    }

    /** The SDK's reply to its caller, once the screens have closed down to it. */
    JSONObject reply() {
        settleUntil("the SDK's reply to its caller", () -> !replies.isEmpty());
        return replies.get(0);
    }

    /** The code the pay server "sent" last. */
    static String lastSms() {
        List<String> sms = AppRun.server().pay.sms;
        return sms.get(sms.size() - 1);
    }

    /** The payment of this order in the pay server's ledger, or null. */
    static JsonObject paid(String noOrder) {
        return AppRun.server().pay.ledger.stream()
                .filter(entry -> entry.get("no_order").getAsString().equals(noOrder)).findFirst().orElse(null);
    }

    /** Taps the list's row that shows this text. */
    static void tap(ListView list, String text) {
        View row = item(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The list's row that shows this text, or null. */
    static View item(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
