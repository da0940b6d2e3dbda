/*
 * Runs the settings screen and the screens it leads to. Each test signs in its own account and
 * checks toasts, started screens, the stored session or the server's user record. settings builds
 * SettingActivity with an explicit Intent. Flows that end in sign-out are checked by the sign-in
 * screen being started and the session in AppPrefs being empty. The mobile change reads its graph
 * and SMS codes from AccountApi's maps, keyed by mobile. The last test needs no sign-in and checks
 * that the chosen server is remembered on a new instance.
 */
package com.evnotor.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.mine.login.CheckBaseUrlActivity;
import com.evnotor.home.mine.login.CodeSignInActivity;
import com.evnotor.home.mine.login.RegulationsActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.setting.AboutWeActivity;
import com.evnotor.home.mine.setting.PersonChangPwdActivity;
import com.evnotor.home.mine.setting.PersonalChangeMobileActivity;
import com.evnotor.home.mine.setting.PersonalSafeActivity;
import com.evnotor.home.mine.setting.SettingActivity;
import com.evnotor.home.mine.setting.VerifyIdCardActivity;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.evnotor.stubserver.AccountApi;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings, opened from the my-home tab with its Intent: password and mobile change, cache, about, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsTest extends AppTest {

    static SettingActivity settings() {
        // A fresh activity is built on each call, so every caller gets its own settings screen.
        return Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
    }

    @Test
    public void changePasswordThenSignInAgain() {
        AppRun.signIn("13800138002", "abc12345");
        // Read before the change so the new password can be checked afterwards on the same user
        // record.
        JsonObject user = SignInTest.signedInUser();
        AppRun.tap(settings().findViewById(R.id.tv_safe));
        AppRun.tap(AppRun.follow(PersonalSafeActivity.class).findViewById(R.id.person_safe_alterPwd));
        PersonChangPwdActivity screen = AppRun.follow(PersonChangPwdActivity.class);
        AppRun.type(screen, R.id.old_pwd, "abc99999");
        AppRun.type(screen, R.id.new_Pwd, "wangwu1");
        AppRun.type(screen, R.id.twice_new_pwd, "wangwu1");
        AppRun.tap(screen.findViewById(R.id.rightButton));
        // A wrong old password is refused by toast. The same screen is then reused with only the
        // old password corrected.
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());

        AppRun.type(screen, R.id.old_pwd, "abc12345");
        AppRun.tap(screen.findViewById(R.id.rightButton));
        // Success clears the session and opens password sign-in, and the server user's password
        // becomes the new one.
        AppRun.waitToast("修改成功,请重新登录");
        AppRun.follow(SignInActivity.class);
        assertEquals("wangwu1", user.get("password").getAsString());
        assertTrue(TextUtils.isEmpty(AppPrefs.getSession()));
    }

    @Test
    public void changeMobileOfVerifiedUserAfterIdCheck() {
        AppRun.signIn("13800138003", "abc12345");
        JsonObject user = SignInTest.signedInUser();
        AppRun.tap(settings().findViewById(R.id.tv_safe));
        AppRun.tap(AppRun.follow(PersonalSafeActivity.class).findViewById(R.id.person_safe_replace_mobile));
        // This account is verified, so changing the mobile first asks for the ID number. A number
        // that differs from the real-name record is refused by toast.
        VerifyIdCardActivity check = AppRun.follow(VerifyIdCardActivity.class);
        AppRun.type(check, R.id.et_id_card, "33010619900101123X");
        AppRun.tap(check.findViewById(R.id.confirmButton));
        AppRun.waitToast("身份证号码与实名信息不一致");
        AppRun.type(check, R.id.et_id_card, "330106198506152121");
        AppRun.tap(check.findViewById(R.id.confirmButton));

        PersonalChangeMobileActivity screen = AppRun.follow(PersonalChangeMobileActivity.class);
        String mobile = "13700137003";
        AppRun.type(screen, R.id.person_mobile_code, mobile);
        // The graph code is requested first. Its value is read from AccountApi.graphCodes under
        // the new mobile and typed back in.
        AppRun.tap(screen.findViewById(R.id.btn_graph_code));
        AppRun.waitUntil("the graph code", () -> AccountApi.graphCodes.containsKey(mobile));
        AppRun.type(screen, R.id.et_graph_code, AccountApi.graphCodes.get(mobile));
        AppRun.tap(screen.findViewById(R.id.second_code_mobile));
        // Waits until the SMS code is on record and the send button has been disabled, showing
        // that the request completed.
        AppRun.waitUntil("the SMS code", () -> AccountApi.sms.containsKey(mobile) && !screen.findViewById(R.id.second_code_mobile).isEnabled());
        AppRun.type(screen, R.id.person_second_mobile_code, AccountApi.sms.get(mobile));
        AppRun.tap(screen.findViewById(R.id.confirmButton));
        AppRun.waitToast("绑定成功");
        // Binding a new mobile also ends the session and opens sign-in. The server user's mobile
        // becomes the new one.
        AppRun.follow(SignInActivity.class);
        assertEquals(mobile, user.get("mobile").getAsString());
    }

    @Test
    public void cacheAboutPrivacyAndLogout() {
        AppRun.signIn("13800138000", "abc12345");
        // A city set before logout must survive it, as checked at the end.
        AppPrefs.setCity("杭州");
        // External storage is reported as mounted before the cache is cleared.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity settings = settings();
        AppRun.tap(settings.findViewById(R.id.tv_cache));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        AppRun.tap(settings.findViewById(R.id.tv_about_us));
        AboutWeActivity about = AppRun.follow(AboutWeActivity.class);
        // Counting the requests received so far lets the wait look only at those sent after the
        // tap.
        int asked = AppRun.server().received.size();
        AppRun.tap(about.findViewById(R.id.rl_check_version));
        // answered once its loading dialog is gone; an update dialog in its place would never go
        AppRun.waitUntil("the version check", () -> AppRun.server().received.stream().skip(asked)
                .anyMatch(r -> r.get("method").getAsString().equals("versionDetail"))
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
        AppRun.tap(about.findViewById(R.id.rl_intimate_clause));
        Intent privacy = AppRun.follow(NewCommonWebViewActivity.class).getIntent();
        // Only the end of the path is checked, since the start of the URL depends on the server.
        assertTrue(privacy.getStringExtra("urlItem").endsWith("/legal/privacy.html"));
        AppRun.tap(about.findViewById(R.id.tv_agreement));
        AppRun.follow(RegulationsActivity.class);

        // Logout asks for confirmation. Confirming clears the session, keeps the city, finishes
        // settings and opens code sign-in.
        AppRun.tap(settings.findViewById(R.id.tv_logout));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRun.tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        AppRun.follow(CodeSignInActivity.class);
        assertTrue(TextUtils.isEmpty(AppPrefs.getSession()));
        assertEquals("杭州", AppPrefs.getCity());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void checkBaseUrlKeepsTheChosenServer() {
        CheckBaseUrlActivity screen = Robolectric.buildActivity(CheckBaseUrlActivity.class).setup().get();
        // Choosing the test server stores selection 1, finishes the screen and shows a toast
        // asking for a restart.
        AppRun.tap(screen.findViewById(R.id.tv_test));
        assertEquals(1, AppPrefs.getDebugUrlSelect());
        assertTrue(screen.isFinishing());
        assertEquals("请杀死进程重新进入", ShadowToast.getTextOfLatestToast());
        CheckBaseUrlActivity again = Robolectric.buildActivity(CheckBaseUrlActivity.class).setup().get();
        // A new instance marks the stored choice by colouring its option blue.
        assertEquals(Color.BLUE, ((TextView) again.findViewById(R.id.tv_test)).getCurrentTextColor());
    }
}
