/*
 * Walks the app from the launcher to the profile's birthday picker by tapping views found by id or
 * by their shown text. After each new screen or dialog it checks that every visible clickable view
 * has room. shown ties the walk together: AppRun.follow hands over the next activity, the main
 * looper is idled so posted layout work runs, and usable then checks the window's decor view.
 * Waits through AppRun.waitUntil cover server answers that arrive off the main thread. The home
 * tab is tapped a second time only once the session exists, so that it shows the user's data.
 */
package com.evnotor.home;

import static com.evnotor.home.AppRun.touch;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evnotor.home.app.AppStart;
import com.evnotor.home.app.GuidePageActivity;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.home.SearchActivity;
import com.evnotor.home.mine.login.CodeSignInActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.user.PersonInfoActivity;
import com.evnotor.home.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in from the start on a phone of 360 by 740 dp, drawn as the device draws it (robolectric.properties: native
 * graphics): each step is a finger's tap on what the screen shows, and every control of a shown screen has room on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest extends AppTest {

    /** Every shown view that takes taps is larger than 0 px and, unless a list, page or scroll holds it, on the screen. */
    static void usable(View root) {
        // The screen is the root's own size at origin 0,0, while check measures in window
        // coordinates, so the two agree only for a root at the window's top-left, as a decor view
        // is.
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        check(root, screen, false);
    }

    /**
     * Depth-first walk. scrolled turns true once any ancestor can scroll or page, and from then on
     * only emptiness is checked, since such children may legitimately lie off screen.
     */
    private static void check(View view, Rect screen, boolean scrolled) {
        // Any visibility other than VISIBLE, INVISIBLE included, skips the view and its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only views with a click listener are checked. For example, a button 0 px tall fails even
        // inside a list, while a button at y 1500 on a 740 dp screen fails only when no ancestor
        // scrolls.
        if (view.hasOnClickListeners()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            Rect place = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            // isEmpty is true for zero or negative width or height. Because && binds before ||,
            // containment is required only when no ancestor scrolls.
            if (place.isEmpty() || !scrolled && !screen.contains(place)) {
                throw new AssertionError(view + " has no room: " + place.toShortString());
            }
        }
        if (view instanceof ViewGroup) {
            // The flag passed down is the inherited one or'ed with this group's own type, so once
            // true it stays true for every descendant.
            boolean scrolls = scrolled || view instanceof ScrollView || view instanceof HorizontalScrollView
                    || view instanceof NestedScrollView || view instanceof AbsListView || view instanceof RecyclerView
                    || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), screen, scrolls);
            }
        }
    }

    /**
     * Returns the next started activity after running pending main-looper work and checking its
     * window; every screen of the walk goes through here.
     */
    static <T extends Activity> T shown(Class<T> next) {
        T screen = AppRun.follow(next);
        // Idling lets queued layout and posted runnables finish, so the sizes and locations that
        // usable reads are settled.
        shadowOf(Looper.getMainLooper()).idle();
        usable(screen.getWindow().getDecorView());
        return screen;
    }

    @Test
    public void fromTheStartToTheProfileByTouch() {
        // Both location permissions are granted before the start, as StartTest's server-data test
        // also does.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        Robolectric.buildActivity(AppStart.class, StartTest.launcher()).setup();
        GuidePageActivity guide = shown(GuidePageActivity.class);
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // Jumps the pager to its last page, where the go button is tapped; the idle that follows
        // settles the page change first.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        touch(guide.findViewById(R.id.btn_guide_page_go));

        MainActivity main = shown(MainActivity.class);
        // The notice over MainActivity is the latest dialog; it is checked and dismissed before
        // the home page is used.
        View notice = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        usable(notice);
        touch(AppRun.find(notice, "我知道了"));
        View home = main.getWindow().getDecorView();
        AppRun.waitUntil("the feed", () -> AppRun.texts(home).contains("杭州租房补贴申请指南"));
        usable(home);
        touch(AppRun.find(home, "月付"));
        SearchActivity search = shown(SearchActivity.class);
        AppRun.waitUntil("the houses", () -> AppRun.texts(search.getWindow().getDecorView()).contains("西溪青年公寓·一室"));
        usable(search.getWindow().getDecorView());

        // With no session yet, the my-home tab leads to the code sign-in screen, and from there
        // pwdSignin leads to the password sign-in.
        touch(main.findViewById(R.id.redio_myhome_button));
        CodeSignInActivity code = shown(CodeSignInActivity.class);
        touch(code.findViewById(R.id.pwdSignin));
        SignInActivity signIn = shown(SignInActivity.class);
        ((TextView) signIn.findViewById(R.id.telEditText)).setText("13800138000");
        ((TextView) signIn.findViewById(R.id.pwdEditText)).setText("abc12345");
        touch(signIn.findViewById(R.id.loginButton));
        // Sign-in finishes asynchronously; a non-empty session in AppPrefs marks it done, and only
        // then is the tab tapped again to load the user's data.
        AppRun.waitUntil("the session", () -> !TextUtils.isEmpty(AppPrefs.getSession()));
        touch(main.findViewById(R.id.redio_myhome_button));
        AppRun.waitUntil("the user's data", () -> AppRun.texts(home).contains("已认证成功"));
        usable(home);
        touch(AppRun.find(home, "个人资料"));
        PersonInfoActivity profile = shown(PersonInfoActivity.class);
        touch(profile.findViewById(R.id.person_birthday));
        Dialog picker = ShadowDialog.getLatestDialog();
        usable(picker.getWindow().getDecorView());
        touch(picker.findViewById(R.id.btnCancel));
        // Cancel must dismiss the picker dialog.
        assertFalse(picker.isShowing());
    }
}
