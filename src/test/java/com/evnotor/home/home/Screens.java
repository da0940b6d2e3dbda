package com.evnotor.home.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** What these tests read and tap on the listing screens: texts, rows (the view that takes the tap), requests sent. */
final class Screens {

    private Screens() {
    }

    static List<String> texts(Activity screen) {
        return AppRun.texts(screen.getWindow().getDecorView());
    }

    /** Taps the text's nearest view that listens for taps (a list row, a grid cell, a button). */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppRun.texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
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

    /** The params of the last request the server received for this method. */
    static JsonObject lastRequest(String method) {
        List<JsonObject> all = new ArrayList<>(AppRun.server().received);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (method.equals(all.get(i).get("method").getAsString())) {
                return all.get(i).getAsJsonObject("params");
            }
        }
        throw new AssertionError("no " + method);
    }

    static long count(String method) {
        return AppRun.server().received.stream().filter(r -> method.equals(r.get("method").getAsString())).count();
    }
}
