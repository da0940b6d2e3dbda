/*
 * Drives the sign-in screens under Robolectric against the stub server. Each test starts at the
 * main screen or a sign-in activity, enters values through the shared type and tap helpers, and
 * then checks toasts, which screens start or finish, and the record the server holds. The static
 * helpers chain together: fromMyHomeTab presses the tab and follows to the SMS-code screen,
 * smsCode draws a graph code and then an SMS code from the server's maps, and signedInUser reads
 * the server's record for the session the app saved. smsCode needs a screen that has the phone
 * field, the graph-code field and image, and the given code button.
 */
package com.evnotor.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evnotor.home.AppRun.started;
import static com.evnotor.home.AppRun.tap;
import static com.evnotor.home.AppRun.type;
import static com.evnotor.home.AppRun.waitToast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.mine.login.CodeSignInActivity;
import com.evnotor.home.mine.login.ForgotPasswordActivity;
import com.evnotor.home.mine.login.ReSetPwdActivity;
import com.evnotor.home.mine.login.RegulationsActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.login.SignUpActivity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.zhongyou.WebJsBridgeActivity;
import com.evnotor.stubserver.AccountApi;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import online.bellenex.BadgeView.BGABadgeRadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Signing in from the my-home tab: by SMS code (with the graph code the server draws), by password, registering,
 * a forgotten password, the user agreement. The SMS and graph codes are read where the server keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SignInTest extends AppTest {

    /** The my-home tab pressed while signed out opens the SMS-code sign-in. */
    static CodeSignInActivity fromMyHomeTab(MainActivity main) {
        // The tab is pressed first so that the sign-in start is already queued when follow looks
        // for it.
        tapTab(main);
        return AppRun.follow(CodeSignInActivity.class);
    }

    /** Presses the my-home tab (the app acts on the touch's press-down). */
    static void tapTab(MainActivity main) {
        View tab = main.findViewById(R.id.redio_myhome_button);
        // Only an ACTION_DOWN is dispatched, with down and event time 0, at the view's local point
        // (0,0); no ACTION_UP follows.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Idling the main looper runs whatever the press posted, including the activity start,
        // before the caller follows it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads the graph-code image for the typed phone, types the code it shows, and asks for the SMS code. */
    static String smsCode(Activity screen, String mobile, int codeButton) {
        // Dropping any earlier graph code for this phone makes the wait below see only the code
        // drawn for this request, not one left from an earlier step.
        AccountApi.graphCodes.remove(mobile);
        type(screen, R.id.telEditText, mobile);
        tap(screen.findViewById(R.id.tv_graph_code));
        AppRun.waitUntil("the graph code", () -> AccountApi.graphCodes.containsKey(mobile));
        // The graph code is typed exactly as the server stored it, so the SMS request that follows
        // passes the graph check.
        type(screen, R.id.et_graph_code, AccountApi.graphCodes.get(mobile));
        tap(screen.findViewById(codeButton));
        // the countdown shows the app has the server's answer, whose toast comes before any later one
        AppRun.waitUntil("the SMS code", () -> AccountApi.sms.containsKey(mobile) && !screen.findViewById(codeButton).isEnabled());
        // Returns the code the server stored for this phone; callers type it, or type a different
        // six digits to test rejection.
        return AccountApi.sms.get(mobile);
    }

    /**
     * The server's record for the session id the app saved, used to check what the server now
     * holds for the signed-in user.
     */
    static JsonObject signedInUser() {
        return AppRun.server().sessions.get(AppPrefs.getSession());
    }

    @Test
    public void smsSignInOfUserWithoutPasswordSetsOneThenShowsMyHome() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        CodeSignInActivity screen = fromMyHomeTab(main.get());
        // The main activity is paused and stopped as if the sign-in screen covered it, and it is
        // restarted below so its resume reloads the tab with the new session.
        main.pause().stop();
        type(screen, R.id.codeEditText, smsCode(screen, "13800138001", R.id.codeButton));
        tap(screen.findViewById(R.id.loginButton));

        // A phone with no password goes from the SMS sign-in to the password setup screen, and the
        // code screen finishes.
        ReSetPwdActivity password = AppRun.follow(ReSetPwdActivity.class);
        assertTrue(screen.isFinishing());
        type(password, R.id.pwdEditText, "lisi123");
        tap(password.findViewById(R.id.nextButton));
        // The password screen finishes only after the server answers, so the stored password is
        // read after this wait.
        AppRun.waitUntil("the session", () -> password.isFinishing());
        assertEquals("lisi123", signedInUser().get("password").getAsString());

        main.restart().start().resume();
        // The seeded user's display name showing anywhere in the window shows that the my-home
        // content loaded for the new session.
        AppRun.waitUntil("my home", () -> AppRun.texts(main.get().getWindow().getDecorView()).contains("李四"));
        assertTrue(main.get().<android.widget.RadioButton>findViewById(R.id.redio_myhome_button).isChecked());
    }

    @Test
    public void smsSignInChecksPhoneAndCodes() {
        CodeSignInActivity screen = fromMyHomeTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Seven digits fail the phone check before any request is sent, so the toast is already
        // shown and is read directly rather than waited for.
        type(screen, R.id.telEditText, "1380013");
        tap(screen.findViewById(R.id.tv_graph_code));
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.telEditText, "13800138000");
        tap(screen.findViewById(R.id.tv_graph_code));
        AppRun.waitUntil("the graph code", () -> AccountApi.graphCodes.containsKey("13800138000"));
        // A wrong graph code is typed while the real one exists, so the SMS request is refused
        // with the graph-code error.
        type(screen, R.id.et_graph_code, "wrong");
        tap(screen.findViewById(R.id.codeButton));
        waitToast("图形验证码错误");

        smsCode(screen, "13800138000", R.id.codeButton);
        // Types a code certain to differ from the real one: if the server sent 000000, 111111 is
        // typed, and otherwise 000000 is typed.
        type(screen, R.id.codeEditText, "000000".equals(AccountApi.sms.get("13800138000")) ? "111111" : "000000");
        tap(screen.findViewById(R.id.loginButton));
        waitToast("验证码错误");
        assertFalse(screen.isFinishing());
        // An empty session in the prefs shows that no sign-in took place.
        assertTrue(AppPrefs.getSession().isEmpty());
    }

    @Test
    public void thePasswordScreenSwitchesToOneSmsScreen() {
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Drains every activity start queued during setup, so the check after the tap sees only
        // the start that the tap caused.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // the permission request of the start
        }
        tap(screen.findViewById(R.id.codeSignin));
        assertEquals(CodeSignInActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Exactly one activity is started: a second queued start would make this non-null.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void passwordSignInFromTheSmsScreen() throws ReflectiveOperationException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CodeSignInActivity code = fromMyHomeTab(main);
        tap(code.findViewById(R.id.pwdSignin));
        SignInActivity screen = AppRun.follow(SignInActivity.class);
        type(screen, R.id.telEditText, "13800138000");
        type(screen, R.id.pwdEditText, "abc12");
        tap(screen.findViewById(R.id.loginButton));
        // Five characters fail the local password rule, so the rule's error text appears in the
        // layout and no request is sent.
        assertTrue(AppRun.texts(screen.findViewById(R.id.rootView)).contains(screen.getString(R.string.tips_pwd_edit_text_error)));

        type(screen, R.id.pwdEditText, "abc12346");
        tap(screen.findViewById(R.id.loginButton));
        // A well-formed but wrong password reaches the server and comes back as the
        // phone-or-password error.
        waitToast("手机号或密码错误");

        type(screen, R.id.pwdEditText, "abc12345");
        tap(screen.findViewById(R.id.loginButton));
        AppRun.waitUntil("the session", screen::isFinishing);
        // This phone maps to customer 10001 on the stub server.
        assertEquals(10001, signedInUser().get("customerId").getAsInt());
        assertEquals("张三", AppPrefs.getNick());
        // Signing in by password also closes the SMS screen it came from.
        assertTrue(code.isFinishing());
        // 张三 has orders to handle: the my-home tab shows their count
        Field badge = BGABadgeRadioButton.class.getDeclaredField("badgeText");
        badge.setAccessible(true);
        assertNotNull(badge.get(main.findViewById(R.id.redio_myhome_button)));
    }

    @Test
    public void registerANewMobile() {
        CodeSignInActivity code = fromMyHomeTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        tap(code.findViewById(R.id.signupButton));
        SignUpActivity screen = AppRun.follow(SignUpActivity.class);
        String sms = smsCode(screen, "13900139000", R.id.codeButton);
        type(screen, R.id.pwdEditText, "newuser1");
        // The same trick as the SMS sign-in test: a code that surely differs from the real one
        // gets a refusal before the real code is typed.
        type(screen, R.id.codeEditText, sms.equals("000000") ? "111111" : "000000");
        tap(screen.findViewById(R.id.loginButton));
        waitToast("验证码错误");

        type(screen, R.id.codeEditText, sms);
        tap(screen.findViewById(R.id.loginButton));
        AppRun.waitUntil("the session", screen::isFinishing);
        assertEquals("13900139000", signedInUser().get("mobile").getAsString());
        // Registering stores both the phone and the chosen password in the server's record of the
        // new session.
        assertEquals("newuser1", signedInUser().get("password").getAsString());
    }

    @Test
    public void forgottenPasswordIsReset() {
        CodeSignInActivity code = fromMyHomeTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        tap(code.findViewById(R.id.pwdSignin));
        // The forgotten-password link is on the password screen, so the path runs from the SMS
        // screen through the password screen.
        tap(AppRun.follow(SignInActivity.class).findViewById(R.id.forgotPassword));
        ForgotPasswordActivity screen = AppRun.follow(ForgotPasswordActivity.class);
        type(screen, R.id.codeEditText, smsCode(screen, "13800138004", R.id.codeButton));
        type(screen, R.id.pwdEditText, "sunqi99");
        tap(screen.findViewById(R.id.loginButton));
        AppRun.waitUntil("the session", screen::isFinishing);
        assertEquals("设置新密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("sunqi99", signedInUser().get("password").getAsString());
        // After the reset the phone is also saved in the app prefs.
        assertEquals("13800138004", AppPrefs.getTel());
    }

    @Test
    public void userAgreementOpensFromSignIn() {
        CodeSignInActivity code = fromMyHomeTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        tap(code.findViewById(R.id.tv_code_signIn_regulation));
        RegulationsActivity agreement = AppRun.follow(RegulationsActivity.class);
        // The agreement text is checked anywhere in the window, so its layout can change without
        // breaking this check.
        assertTrue(AppRun.texts(agreement.getWindow().getDecorView()).contains("示例管理条例"));
        tap(agreement.findViewById(R.id.backButton));
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void financeBannerSignInOpensTheFinancePageForVerifiedUsersOnly() {
        // The boolean extra marks a sign-in started from the finance banner; the same intent is
        // reused for both users.
        Intent banner = new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class).putExtra("isZhongYou", true);
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, banner).setup().get();
        type(screen, R.id.telEditText, "13800138006");
        type(screen, R.id.pwdEditText, "abc12345");
        tap(screen.findViewById(R.id.loginButton));
        // A user who is not yet verified is sent to the verification screen with the banner flag
        // passed on.
        assertTrue(started(AuthenNewActivity.class).getBooleanExtra("isZhongYou", false));

        SignInActivity again = Robolectric.buildActivity(SignInActivity.class, banner).setup().get();
        type(again, R.id.telEditText, "13800138000");
        type(again, R.id.pwdEditText, "abc12345");
        tap(again.findViewById(R.id.loginButton));
        // A verified user goes straight to the finance web page, whose URL ends with that user's
        // id: 10001 for this phone, as the password test shows.
        assertTrue(started(WebJsBridgeActivity.class).getStringExtra("url").endsWith("/h5/zhongyou/index.html?customerId=10001"));
    }
}
