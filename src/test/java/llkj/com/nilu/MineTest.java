/*
 * Exercises the "me" tab and its screens (profile, tags, settings, bound phone, update download)
 * against the test server. Each test logs in with its own phone number so store rows don't
 * collide, starts a screen through the NiluTest helpers, and asserts on the returned user map, on
 * app.sp, on toasts or on the intents the screen starts. Dialogs and popups are answered through
 * Robolectric shadows, and camera, gallery and crop results are fed back with receiveResult in the
 * order the screen asks for them.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import application.MyApplication;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.utils.StorageUtils;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.login.WelcomActivity;
import llkj.com.nilu.mine.*;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import photoview.LookBigActivity;
import util.UpdateVersionService;
import util.Utils;

public class MineTest extends NiluTest {

    /**
     * The application singleton; its sp is read to check what the screens saved locally.
     */
    private final MyApplication app = MyApplication.getInstance();

    /** The me tab shows the stored profile and opens each of its screens. */
    @Test
    public void meTabShowsProfileAndOpensScreens() {
        Map<String, Object> user = login("13800000001");
        // Set before the activity starts, so the tab reads the new name and logo when it loads the
        // profile.
        user.put("name", "小鹿");
        user.put("logo", server.origin() + "/upload/a.png");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_tag5);
        waitFor(() -> "小鹿".equals(text(main, R.id.tv_click_login)));
        // The logo reaching app.sp shows the tab copies the fetched profile into local storage.
        assertEquals(user.get("logo"), app.sp.getString("logo"));
        int[] ids = {R.id.riv_usericon, R.id.rl_find, R.id.rl_action, R.id.rl_order, R.id.rl_discount, R.id.rl_friend,
                R.id.rl_phone, R.id.rl_setting};
        Class<?>[] screens = {PersonalActivity.class, MyFindActivity.class, MyActionsActivity.class, MyOrderActivity.class,
                DiscountActivity.class, MyFriendActivity.class, MyPhoneActivit.class, SettingActivity.class};
        // ids and screens are parallel arrays: each click must start the class at the same index,
        // so both need the same order and length.
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
        // Logs the chat client out so the next test starts signed out.
        EMClient.getInstance().logout(true, null);
    }

    /** Name, sex, birthday and description are saved; an empty description is refused. */
    @Test
    public void editsProfile() {
        Map<String, Object> user = login("13800000002");
        PersonalActivity a = start(PersonalActivity.class);
        // Waits until the loaded name is shown, so the typing below can't be overwritten by a load
        // that finishes late.
        waitFor(() -> text(a, R.id.et_name).equals(user.get("name")));
        type(a, R.id.et_name, "山野");
        click(a, R.id.rl_sex);
        // Picking tv_girl is expected to save gender "2", as the final assertion checks.
        dialogButton(R.id.tv_girl);
        click(a, R.id.rl_birthday);
        // The birthday picker is a popup window, so it is reached through the shadow application
        // rather than the dialog helpers.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sure_btn).performClick();
        String birthday = text(a, R.id.tv_data);
        // Whatever date the picker starts on, it must be shown as yyyy.MM.dd, for example
        // 1990.01.01.
        assertTrue(birthday.matches("\\d{4}\\.\\d{2}\\.\\d{2}"));
        click(a, R.id.btn_finish);
        // The description is still empty at this point, so this first save must be refused with
        // this toast.
        assertEquals("请输入描述信息", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_describe, "爱走山路");
        click(a, R.id.btn_finish);
        waitForToast("更新成功");
        // Compares the four stored fields as one list, so a mismatch shows all of them at once.
        assertEquals(Arrays.asList("山野", "2", birthday, "爱走山路"),
                Arrays.asList(user.get("name"), user.get("gender"), user.get("birthday"), user.get("bewrite")));
    }

    /** The avatar comes from the camera, the background from the gallery; each is cropped and uploaded. */
    @Test
    public void changesAvatarAndBackground() {
        Map<String, Object> user = login("13800000003");
        PersonalActivity a = start(PersonalActivity.class);
        // A 200×200 bitmap, returned below as the "data" extra of the crop results.
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        click(a, R.id.iv_usericon);
        dialogButton(R.id.tv_dialog_takephoto);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture result carries no data; the screen then starts a second activity for result,
        // which is answered next with the bitmap.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", photo));
        // Waits until the server holds a non-empty logo and sp holds the same value, which shows
        // the upload finished and was saved locally.
        waitFor(() -> !"".equals(user.get("logo")) && app.sp.getString("logo").equals(user.get("logo")));

        click(a, R.id.iv_bg);
        dialogButton(R.id.tv_dialog_photoalbum);
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        // The crop started for the background asks for an aspectX of 3.
        assertEquals(3, crop.getIntExtra("aspectX", 0));
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitFor(() -> !"".equals(user.get("pic")) && app.sp.getString("pic").equals(user.get("pic")));
        // The uploaded background is stored as a URL under the server's /upload/ path.
        assertTrue(((String) user.get("pic")).startsWith(server.origin() + "/upload/"));
    }

    /**
     * Returns the label of the flow child whose name_tv text matches; failing with an
     * AssertionError puts the missing tag's name in the test output.
     */
    private static TextView tag(ViewGroup flow, String name) {
        for (int i = 0; i < flow.getChildCount(); i++) {
            TextView tv = flow.getChildAt(i).findViewById(R.id.name_tv);
            if (tv.getText().toString().equals(name)) {
                return tv;
            }
        }
        throw new AssertionError("no tag " + name);
    }

    /** Preset tags are selected and unselected; own tags are added and deleted, six at most. */
    @Test
    public void selectsAddsAndDeletesTags() {
        Map<String, Object> user = login("13800000004");
        // Mutable lists, because the screen's saves replace or change them and the test reads them
        // back.
        user.put("seltags", new ArrayList<>(Arrays.asList("音乐")));
        List<String> tags = new ArrayList<>(Arrays.asList("徒步", "摄影", "露营", "骑行", "潜水"));
        user.put("tags", tags);
        PersonalActivity a = start(PersonalActivity.class);
        ViewGroup presets = a.findViewById(R.id.flow_layout), own = a.findViewById(R.id.flow_customzie);
        // The 6 preset tags and the 5 own tags set above must be built before any tag is clicked.
        waitFor(() -> presets.getChildCount() == 6 && own.getChildCount() == 5);
        assertTrue(tag(presets, "音乐").isSelected());
        tag(presets, "音乐").performClick();
        tag(presets, "旅游").performClick();
        // Clicking "音乐" unselects it and clicking "旅游" selects it, leaving exactly ["旅游"].
        waitFor(() -> user.get("seltags").equals(Arrays.asList("旅游")));

        ((View) tag(own, "徒步").getParent()).findViewById(R.id.iv_del_tv).performClick();
        waitFor(() -> !tags.contains("徒步"));
        for (String name : new String[] {"滑雪", "冲浪"}) {
            click(a, R.id.ib_plus);
            // The plus button opens a dialog whose et_content takes the new tag's name.
            Dialog d = ShadowDialog.getLatestDialog();
            ((EditText) d.findViewById(R.id.et_content)).setText(name);
            confirm();
            waitFor(() -> tags.contains(name));
        }
        // 5 - 1 + 2 = 6, the limit, so the next press of plus is refused.
        assertEquals(6, tags.size());
        click(a, R.id.ib_plus);
        assertEquals("您最多只能添加6个自定义标签", ShadowToast.getTextOfLatestToast());
    }

    /** Recommendations and push go off and on again; the server keeps the setting, and a restart keeps push off. */
    @Test
    public void turnsRecommendAndPushOffAndOn() {
        Map<String, Object> user = login("13800000005");
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.rl_recommend);
        waitForToast("推荐已关闭");
        // Off is stored as "2" both on the server and in sp.
        assertEquals(Arrays.asList("2", "2"), Arrays.asList(user.get("sign1"), app.sp.getString("sign1")));
        // The last log line under the JPush tag shows the push service was stopped.
        assertEquals("stopPush", last(ShadowLog.getLogsForTag("JPush")).msg);
        start(WelcomActivity.class);
        // Starting the welcome screen leaves push stopped, which is how this test checks that a
        // restart keeps push off.
        assertEquals("onResume WelcomActivity (stopped)", last(ShadowLog.getLogsForTag("JPush")).msg);
        click(a, R.id.rl_recommend);
        waitForToast("设置成功");
        // Turning recommendations on again stores "1" on the server.
        assertEquals("1", user.get("sign1"));
        assertEquals("resumePush", last(ShadowLog.getLogsForTag("JPush")).msg);
    }

    /**
     * Takes the newest entry; on an empty list get(-1) throws IndexOutOfBoundsException and the
     * test fails.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /** The contact phone is shown and dialled; the app is shared; the instructions open. */
    @Test
    public void callsSharesAndShowsInstructions() {
        login("13800000006");
        SettingActivity a = start(SettingActivity.class);
        // The contact number comes from the server, so the test waits for it to be shown.
        waitFor(() -> "400-800-6688".equals(text(a, R.id.tv_lianxi)));
        click(a, R.id.rl_lianxi);
        // Dialling first asks for confirmation.
        confirm();
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-6688", dial.getDataString());

        click(a, R.id.rl_share_app);
        dialogButton(R.id.ll_weibo);
        waitForToast("分享成功 !");
        // Sticky events stay on the bus and are delivered to later subscribers, so this one is
        // removed to keep it out of later tests.
        EventBus.getDefault().removeStickyEvent(String.class, "evenbus_share_sucess");

        click(a, R.id.rl_instruction);
        Intent look = next(a);
        assertEquals(LookBigActivity.class.getName(), look.getComponent().getClassName());
        // The instructions open as a list of three images.
        assertEquals(3, look.getStringArrayListExtra("image_list").size());
    }

    /** Clearing the cache tells the size it freed; a second clear frees nothing. */
    @Test
    public void clearsCache() throws Exception {
        login("13800000007");
        // 1024 bytes in the image cache directory plus 2048 bytes in the app directory.
        Files.write(new File(StorageUtils.getOwnCacheDirectory(app, "eiskearth"), "img").toPath(), new byte[1024]);
        Files.write(new File(Utils.getAppDir(app), "head.png").toPath(), new byte[2048]);
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.rl_clear_cache);
        confirm();
        // 1024 + 2048 = 3072 bytes, shown as 3KB.
        assertEquals("清除缓存成功3KB", ShadowToast.getTextOfLatestToast());
        click(a, R.id.rl_clear_cache);
        confirm();
        // Both files are already gone, so the second clear reports 0B.
        assertEquals("清除缓存成功0B", ShadowToast.getTextOfLatestToast());
    }

    /** After logging out the next start goes to the login screen. */
    @Test
    public void logsOut() {
        login("13800000008");
        app.sp.put("isFirstOpen", true);
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.btn_out);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        WelcomActivity w = start(WelcomActivity.class);
        // Advancing the main looper by four seconds lets any delayed start posted by the welcome
        // screen run before next(w) is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The logout cleared the session, so the welcome screen routes to the login screen.
        assertEquals(LoginActivity.class.getName(), next(w).getComponent().getClassName());
    }

    /** About us shows the version and text; feedback is kept, empty feedback refused. */
    @Test
    public void aboutUsAndFeedback() {
        Map<String, Object> user = login("13800000009");
        SettingActivity s = start(SettingActivity.class);
        click(s, R.id.rl_about_us);
        // The About screen is started with the intent that SettingActivity produced.
        AboutUsActivity a = start(AboutUsActivity.class, next(s));
        waitFor(() -> "版本号: 1.0".equals(text(a, R.id.tv_version)));
        assertTrue(text(a, R.id.tv_content).startsWith("一个热爱旅行"));
        // tv_right sends the feedback; with the field still empty it is refused with a toast.
        click(a, R.id.tv_right);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_feedback, "希望多些徒步活动");
        click(a, R.id.tv_right);
        waitForToast("感谢您的反馈");
        // The feedback is stored in the idea table under the user's id.
        assertEquals("希望多些徒步活动", server.store.first("idea", "user_id", user.get("id")).get("content"));
    }

    /** The bound phone is shown, then changed with an SMS code; a wrong code is refused. */
    @Test
    public void changesBoundPhone() {
        Map<String, Object> user = login("13800000010");
        MyPhoneActivit a = start(MyPhoneActivit.class);
        // The bound number is filled in from the logged-in user.
        assertEquals("13800000010", text(a, R.id.et_phone));
        type(a, R.id.et_phone, "13900000010");
        click(a, R.id.tv_gettoken);
        // Waits until the server has stored a code for the new number.
        waitFor(() -> server.store.first("code", "phone", "13900000010") != null);
        String code = (String) server.store.first("code", "phone", "13900000010").get("code");
        // Picks a code sure to differ from the real one: "1111" when the real one is "0000",
        // otherwise "0000".
        type(a, R.id.et_phone_token, code.equals("0000") ? "1111" : "0000");
        click(a, R.id.btn_sure);
        waitForToast("验证码错误");
        type(a, R.id.et_phone_token, code);
        click(a, R.id.btn_sure);
        waitForToast("绑定成功");
        assertEquals("13900000010", user.get("hdphone"));
        // The new number is saved both on the server and in sp.
        assertEquals("13900000010", app.sp.getString("hdphone"));
    }

    /** The update package downloads into the app's folder and its install starts. */
    @Test
    public void downloadsUpdate() throws Exception {
        // Marks external storage as mounted so the service can write into the app's folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String page = new String(new java.net.URL(server.origin() + "/index.php?r=default/mehome/downloadpage")
                .openStream().readAllBytes(), "UTF-8");
        // The greedy leading .* makes the group capture the last href on the page, not the first.
        String url = page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        // The download starts when the service is constructed; nothing else is called on it.
        new UpdateVersionService(app, url);
        // Waits for the install intent the service starts once the download has finished.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        File apk = new File(Utils.getAppDir(app), "nilu.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The file must be 32 * 1024 = 32768 bytes, so a partial download fails here.
        assertEquals(32 * 1024, apk.length());
    }
}
