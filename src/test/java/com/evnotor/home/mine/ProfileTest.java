/*
 * Checks the profile page and real-name verification as they are reached from the my-home tab,
 * asserting both the screens' text and the server's user record. profile signs in, builds
 * MainActivity, switches to the my-home tab and follows the profile link, so each test starts on a
 * PersonInfoActivity opened as a user would open it. Robolectric does not run activities that are
 * started for a result. The tests therefore build those editors by hand from the captured Intent
 * and pass their result back with receiveResult. The last test shows that an ended session sends
 * the user to sign-in.
 */
package com.evnotor.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.base.MainActivity;
import com.evnotor.home.mine.login.SignInActivity;
import com.evnotor.home.mine.user.AuthenNewActivity;
import com.evnotor.home.mine.user.MyAuthenticationActivity;
import com.evnotor.home.mine.user.PersonInfoActivity;
import com.evnotor.home.mine.user.PersonSampleInfoActivity;
import com.evnotor.home.utils.AppPrefs;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile page opened from the my-home tab: nickname, gender, birthday, avatar; real-name status and verification. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ProfileTest extends AppTest {

    /** Signs in, opens the my-home tab and from there the profile page. */
    static PersonInfoActivity profile(String mobile) {
        // The password is fixed and the mobile chooses the account, so the two profile tests each
        // work on their own user.
        AppRun.signIn(mobile, "abc12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SignInTest.tapTab(main);
        // The tab is ready once the mobile number appears anywhere in the window's text.
        AppRun.waitUntil("my home", () -> AppRun.texts(main.getWindow().getDecorView()).contains(mobile));
        // Clicks the view showing the profile label and returns the PersonInfoActivity it started.
        AppRun.click(main.getWindow().getDecorView(), "个人资料");
        return AppRun.follow(PersonInfoActivity.class);
    }

    /**
     * Reads the current text of a view by id. The cast throws ClassCastException if that view is
     * not a TextView.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void profileChangesNicknameGenderBirthdayAndAvatar() throws IOException {
        PersonInfoActivity info = profile("13800138006");
        JsonObject user = SignInTest.signedInUser();

        // The nickname row starts its editor for a result. The captured Intent is used both to
        // build that editor and to deliver its result back.
        AppRun.tap(info.findViewById(R.id.person_nickName));
        Intent nickRequest = shadowOf(info).getNextStartedActivityForResult().intent;
        PersonSampleInfoActivity nick = Robolectric.buildActivity(PersonSampleInfoActivity.class, nickRequest).setup().get();
        // A single-letter nickname fails the editor's check and shows the hint toast. The longer
        // one with an underscore and a digit is accepted.
        AppRun.type(nick, R.id.person_editText, "a");
        AppRun.tap(nick.findViewById(R.id.rightButton));
        assertEquals("请按要求输入昵称", ShadowToast.getTextOfLatestToast());
        AppRun.type(nick, R.id.person_editText, "小钱_9");
        AppRun.tap(nick.findViewById(R.id.rightButton));
        AppRun.waitUntil("the nickname saved", nick::isFinishing);
        // Passes the editor's result code and Intent to the profile page, which then shows the new
        // nickname.
        shadowOf(info).receiveResult(nickRequest, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("小钱_9", text(info, R.id.person_nick_text));
        // user was fetched before the edits, and reading it now checks the nickname the server
        // saved.
        assertEquals("小钱_9", user.get("nickName").getAsString());

        AppRun.tap(info.findViewById(R.id.person_six));
        // The gender picker opens in a popup window. Submitting it unchanged saves the value shown
        // as 男, which the server stores as gender 1.
        AppRun.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSubmit));
        AppRun.waitUntil("the gender saved", () -> text(info, R.id.person_six_text).equals("男"));
        assertEquals(1, user.get("gender").getAsInt());

        AppRun.tap(info.findViewById(R.id.person_birthday));
        // The birthday dialog is confirmed without scrolling, so the saved date is today's date.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit));
        // Formatting today with the year-month-day pattern gives the text the page and the server
        // are expected to hold.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AppRun.waitUntil("the birthday saved", () -> text(info, R.id.birthday_text).equals(today));
        assertEquals(today, user.get("birthday").getAsString());

        // A seven-byte file in the app cache is the picture the album picker returns. Only its
        // length is checked after the upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // Both storage permissions are granted first so that choosing the album can go on to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        AppRun.tap(info.findViewById(R.id.person_photograph));
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // Choosing the album starts a GET_CONTENT request for a result. Answering it with the file
        // URI triggers the avatar upload.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppRun.waitToast("修改头像成功");
        String avatar = user.get("avatarUrl").getAsString();
        // The part of the avatar URL from /upload/ onward is the key in the server's uploads map.
        // The bytes stored there must count 7, the file's length.
        assertEquals(7, AppRun.server().uploads.get(avatar.substring(avatar.indexOf("/upload/"))).length);
    }

    @Test
    public void realNameVerificationFromTheProfile() {
        // This account starts unverified, so the status screen must hide the verified panel.
        PersonInfoActivity info = profile("13800138005");
        assertEquals("尚未实名认证", text(info, R.id.person_attestation_text));
        AppRun.tap(info.findViewById(R.id.person_attestation));
        MyAuthenticationActivity status = AppRun.follow(MyAuthenticationActivity.class);
        View verifiedPanel = status.findViewById(R.id.successAuthenticationRelativeLayout);
        // The panel's visibility is set once the status request returns, hence the wait.
        AppRun.waitUntil("the status", () -> verifiedPanel.getVisibility() == View.GONE);
        AppRun.tap(status.findViewById(R.id.nextButton));

        AuthenNewActivity verify = AppRun.follow(AuthenNewActivity.class);
        // The first ID number fails the server's name-and-ID check. The retry changes only its
        // last character and passes.
        AppRun.type(verify, R.id.et_real_name, "周八");
        AppRun.type(verify, R.id.et_id_card, "330106199001011231");
        AppRun.tap(verify.findViewById(R.id.submitButton));
        AppRun.waitToast("姓名与身份证号码校验未通过");
        AppRun.type(verify, R.id.et_id_card, "33010619900101123X");
        AppRun.tap(verify.findViewById(R.id.submitButton));
        AppRun.waitUntil("the verification", verify::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // Success updates both the stored auth text in preferences and the server user's
        // verificationStatus, which becomes 2.
        assertEquals("已认证成功", AppPrefs.getAuthStatusText());
        assertEquals(2, SignInTest.signedInUser().get("verificationStatus").getAsInt());

        // Reopening from the same profile page now hides the unverified panel. The shown card
        // number is checked only by its first digit.
        AppRun.tap(info.findViewById(R.id.person_attestation));
        MyAuthenticationActivity again = AppRun.follow(MyAuthenticationActivity.class);
        AppRun.waitUntil("the verified panel", () -> again.findViewById(R.id.noAuthenticationRelativeLayout).getVisibility() == View.GONE);
        assertTrue(text(again, R.id.cardNumTextView).startsWith("3"));
    }

    @Test
    public void anEndedSessionSignsOut() {
        // With a session value the server treats as ended, the status screen clears the session
        // and opens sign-in with a toast.
        AppPrefs.setSession("ended");
        Robolectric.buildActivity(MyAuthenticationActivity.class).setup();
        AppRun.follow(SignInActivity.class);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPrefs.getSession().isEmpty());
    }
}
