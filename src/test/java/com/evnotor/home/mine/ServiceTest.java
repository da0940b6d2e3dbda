/*
 * Exercises the service centre and the feedback screen against the server, checking which screen,
 * web page or toast each tile leads to and what the server stored. tap and collect find the
 * deepest visible clickable view showing a text, because the text usually sits inside nested
 * layouts. Whether the centre opens a tenant-only service depends on the master flag in AppPrefs,
 * which the first test switches between taps.
 */
package com.evnotor.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.evnotor.home.AppRun;
import com.evnotor.home.AppTest;
import com.evnotor.home.R;
import com.evnotor.home.utils.AppPrefs;
import com.evnotor.home.web.NewCommonWebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The service centre (own services for tenants, third-party services from the server) and feedback with photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ServiceTest extends AppTest {

    @Rule
    public final TestRule signedIn = AppRun.signedIn("13800138000", "abc12345");

    @Test
    public void serviceCentreOpensTheRepairHotlineAndAThirdPartyService() {
        AppPrefs.setMaster(true); // 已选定一间自己签约的房间（我的房间“设置”）
        // The wait is for a service from the server's list, which loads asynchronously, before any
        // tile is tapped.
        ServiceCenterActivity centre = Robolectric.buildActivity(ServiceCenterActivity.class).setup().get();
        AppRun.waitUntil("the server's services", () -> RoomTest.texts(centre).contains("搬家服务"));
        tap(centre.getWindow().getDecorView(), "悦居维修");
        CenterActivity repair = AppRun.follow(CenterActivity.class);
        // The hotline text is built from the default phone in AppPrefs, so the expected text is
        // read from there.
        assertTrue(RoomTest.texts(repair).contains("维修服务热线：" + AppPrefs.getDefaultPhone()));

        tap(centre.getWindow().getDecorView(), "搬家服务");
        Intent web = AppRun.started(NewCommonWebViewActivity.class);
        // A third-party service opens the web screen. Its urlItem extra is the server's base URL
        // plus the service's path.
        assertEquals(AppRun.server().url() + "/h5/service/move", web.getStringExtra("urlItem"));

        // With the master flag off, tapping a tenant-only service shows the tenant-only toast.
        AppPrefs.setMaster(false);
        tap(centre.getWindow().getDecorView(), "悦居保洁");
        assertEquals("悦居公寓租客专享服务", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithAPhotoIsUploadedAndSentButNotWithoutText() throws IOException, InterruptedException {
        SuggestionActivity screen = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        // Picks a feedback type tag. Submitting with no text is refused by toast, and the count
        // taken afterwards is the baseline for spotting the real submission.
        tap(screen.getWindow().getDecorView(), "使用体验");
        screen.findViewById(R.id.submitButton).performClick();
        assertEquals("请输入意见后再提交", ShadowToast.getTextOfLatestToast());
        int feedbacks = AppRun.server().data.getAsJsonArray("feedbacks").size();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppRun.tap(screen.findViewById(R.id.iv_selected));
        // The picker Intent is captured here. Only the result Intent carrying the file URI matters
        // for the upload.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        File photo = File.createTempFile("leak", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppRun.type(screen, R.id.edt_suggest, "卫生间水龙头漏水");
        Thread.sleep(600); // 同一按钮 500ms 内的第二次点击被当作连点忽略
        screen.findViewById(R.id.submitButton).performClick();

        AppRun.waitUntil("the feedback to be sent", () -> AppRun.server().data.getAsJsonArray("feedbacks").size() > feedbacks);
        JsonArray all = AppRun.server().data.getAsJsonArray("feedbacks");
        // The newest feedback is the last element of the array.
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        // feedbackType 2 follows from the tag tapped above. Type, content and useEnvironment are
        // joined so one assertion reports all three.
        assertEquals("2 卫生间水龙头漏水 android", sent.get("feedbackType").getAsString() + " "
                + sent.get("content").getAsString() + " " + sent.get("useEnvironment").getAsString());
        // imgUrl is a comma-terminated list, here of one URL. Stripping the trailing comma leaves
        // the URL, whose path is the key in the uploads map.
        String url = sent.get("imgUrl").getAsString().replaceAll(",$", "");
        assertEquals(7, AppRun.server().uploads.get(Uri.parse(url).getPath()).length);
        AppRun.waitUntil("the screen to close", screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the innermost clickable view that shows the text (a grid cell, a tag). */
    static void tap(View root, String text) {
        // collect adds parents before their children, so the last entry is the deepest clickable
        // view on the last matching branch, such as a tag inside a clickable card.
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        if (found.isEmpty()) {
            // Failing with all the root's texts shows what was on screen when the text was not
            // found.
            throw new AssertionError("nothing clickable shows " + text + " in " + AppRun.texts(root));
        }
        AppRun.tap(found.get(found.size() - 1));
    }

    private static void collect(View view, String text, List<View> found) {
        // Stops at any invisible view and at any subtree whose texts lack the string, so hidden
        // copies and unrelated branches are never clicked. A parent passes when any descendant
        // shows the text.
        if (view.getVisibility() != View.VISIBLE || !AppRun.texts(view).contains(text)) {
            return;
        }
        if (view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}
