package com.evnotor.home.home;

import android.app.Activity;

import com.evnotor.home.AppRun;

import java.util.List;

/** What these tests read on the listing screens. */
final class Screens {

    private Screens() {
    }

    static List<String> texts(Activity screen) {
        return AppRun.texts(screen.getWindow().getDecorView());
    }
}
