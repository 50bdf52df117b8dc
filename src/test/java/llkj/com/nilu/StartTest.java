/*
 * Drives start-up, login and the main screen under Robolectric, checking both the screens reached
 * and what ends up in the app's SpUtil preferences and the server store. Tests feed in a social
 * sign-in account and a location fix through JVM system properties, which the @After hook clears
 * together with the QQ account, the chat login and the push alias, so later tests start signed
 * out. StartApp.launch supplies the screen sequence for start-up, and the private helpers reduce
 * activities and fragments to names and classes for comparison.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import application.MyApplication;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import com.hyphenate.chat.EMClient;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import llkj.com.nilu.homepage.HomepageFragment;
import llkj.com.nilu.login.AgreementActivity;
import llkj.com.nilu.login.LoginActivity;
import llkj.com.nilu.mine.MineFragment;
import llkj.com.nilu.near.NearFragment;
import llkj.com.nilu.notification.NotificationFragment;
import llkj.com.nilu.publish.PublishFindActivity;
import llkj.com.nilu.publish.PublishJiShiActivity;
import llkj.com.nilu.publish.PublishZhongChouActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import util.SpUtil;

/** Start, log in and the main tabs. */
public class StartTest extends NiluTest {

    /**
     * The app's own preference store, read to check what a login or location fix saved.
     */
    private final SpUtil sp = MyApplication.getInstance().sp;

    /**
     * Runs after every test; system properties are shared by the whole JVM, so any left set would
     * leak into later tests.
     */
    @After
    public void leaveSdks() {
        for (String key : new String[] {"nilu.share.id", "nilu.share.name", "nilu.lat", "nilu.lon"}) {
            System.clearProperty(key);
        }
        ShareSDK.getPlatform(QQ.NAME).removeAccount();
        // Logs out of the chat client, since the main-screen test logs in to it.
        EMClient.getInstance().logout(true, null);
        // An empty alias with a no-op callback clears the push alias that the main screen sets.
        JPushInterface.setAlias(MyApplication.getInstance(), "", (status, alias, tags) -> { });
    }

    /** The first start goes through the guide to login; later ones to login, or to the main screen once logged in. */
    @Test
    public void startGoesThroughTheGuideOnce() throws Exception {
        // The first launch passes the guide; the second skips it, so the guide must be recorded as
        // seen after one run.
        assertEquals(Arrays.asList("WelcomActivity", "GuidePageActivity", "LoginActivity"), names(StartApp.launch()));
        assertEquals(Arrays.asList("WelcomActivity", "LoginActivity"), names(StartApp.launch()));
        login("13800000001");
        // With a user logged in, start-up goes straight to the main screen.
        assertEquals(Arrays.asList("WelcomActivity", "MainActivity"), names(StartApp.launch()));
    }

    /** A code is sent to the phone; logging in with it keeps the user and opens the main screen. */
    @Test
    public void logInWithPhoneAndCode() {
        LoginActivity a = start(LoginActivity.class);
        // A five-digit number is rejected with a toast before any code is requested.
        type(a, R.id.et_phone, "12345");
        click(a, R.id.btn_login);
        assertEquals("请您输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone, "13800000001");
        click(a, R.id.tv_token);
        // The code request is asynchronous; wait until the server has stored a code row for this
        // phone.
        waitFor(() -> server.store.first("code", "phone", "13800000001") != null);
        String code = (String) server.store.first("code", "phone", "13800000001").get("code");
        // Appending "1" makes the code wrong, which the server rejects.
        type(a, R.id.et_token, code + "1");
        click(a, R.id.btn_login);
        waitForToast("验证码错误");
        type(a, R.id.et_token, code);
        click(a, R.id.btn_login);
        waitFor(a::isFinishing);
        Map<String, Object> user = server.store.first("user", "phone", "13800000001");
        // A successful login saves the user id, token and phone in preferences.
        assertEquals(user.get("id"), sp.getString("user_id"));
        assertEquals(user.get("token"), sp.getString("token"));
        assertEquals("13800000001", sp.getString("hdphone"));
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** QQ sign-in logs in as the account the platform gives; without one the sign-in fails. */
    @Test
    public void logInWithQQ() {
        LoginActivity a = start(LoginActivity.class);
        // With no share account set in properties, the Weibo sign-in fails with an authorization
        // error.
        click(a, R.id.ib_share_weibo);
        waitForToast("授权失败");
        // These properties supply the id and nickname the QQ sign-in returns; the server creates a
        // user with that openid.
        System.setProperty("nilu.share.id", "qq-8001");
        System.setProperty("nilu.share.name", "小鹿");
        click(a, R.id.ib_share_qq);
        waitFor(a::isFinishing);
        Map<String, Object> user = server.store.first("user", "openid", "qq-8001");
        assertEquals("小鹿", user.get("name"));
        assertEquals(user.get("id"), sp.getString("user_id"));
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** The agreement link shows the user agreement page. */
    @Test
    public void readTheAgreement() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.ll_agreement);
        Activity a = start(AgreementActivity.class, next(login));
        String url = page(a, R.id.webview_agreement);
        assertEquals(server.origin() + "/index.php?r=default/login/userAgreement", url);
        // Fetches the agreement page from the server; the \A delimiter makes the Scanner return
        // the whole stream as one token.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
    }

    /** A guest browses the home tab; the other tabs ask to log in, and "去登录" opens login. */
    @Test
    public void guestIsAskedToLogIn() {
        LoginActivity login = start(LoginActivity.class);
        // Entering without login opens the main screen as a guest.
        click(login, R.id.no_login);
        MainActivity a = start(MainActivity.class, next(login));
        assertEquals(Arrays.asList(HomepageFragment.class), shown(a));
        // Each of the four other tabs shows a dialog asking to log in; the right button only
        // dismisses it.
        for (int tab : new int[] {R.id.ll_tag2, R.id.ll_tag3, R.id.ll_tag4, R.id.ll_tag5}) {
            click(a, tab);
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            d.findViewById(R.id.btn_right).performClick();
            assertFalse(d.isShowing());
        }
        // Dismissing the dialogs leaves the home tab showing.
        assertEquals(Arrays.asList(HomepageFragment.class), shown(a));
        click(a, R.id.ll_tag5);
        dialogButton(R.id.btn_left);
        Intent intent = next(a);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen is opened with an IsLogin extra when reached from this dialog.
        assertTrue(intent.hasExtra("IsLogin"));
    }

    /** A user switches the tabs, opens the three publish screens from the menu and exits with a double back. */
    @Test
    public void userSwitchesTabsAndPublishes() {
        login("13800000001");
        MainActivity a = start(MainActivity.class);
        // tabs and shown are parallel arrays: clicking tabs[i] must leave only shown[i] visible.
        int[] tabs = {R.id.ll_tag2, R.id.ll_tag4, R.id.ll_tag5, R.id.ll_tag1};
        Class<?>[] shown = {NearFragment.class, NotificationFragment.class, MineFragment.class, HomepageFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(a, tabs[i]);
            // Fragment transactions are committed asynchronously, so they are run before
            // visibility is read.
            a.getSupportFragmentManager().executePendingTransactions();
            assertEquals(Arrays.asList(shown[i]), shown(a));
        }
        // The publish tab opens a menu rather than a fragment; each of its three items hides the
        // menu and starts its screen.
        int[] items = {R.id.iv_pulish_find, R.id.iv_pulish_time, R.id.iv_pulish_zhong};
        Class<?>[] screens = {PublishFindActivity.class, PublishJiShiActivity.class, PublishZhongChouActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(a, R.id.ll_tag3);
            assertEquals(View.VISIBLE, a.findViewById(R.id.rl_menu).getVisibility());
            click(a, items[i]);
            assertEquals(View.GONE, a.findViewById(R.id.rl_menu).getVisibility());
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
        // other keys, such as volume, go on to the system
        assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only shows a toast; a second one finishes the activity.
        a.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(back);
        assertTrue(a.isFinishing());
    }

    /** At start the main screen reports the location fix, logs in to the chat and sets the push alias. */
    @Test
    public void mainReportsLocationAndLogsInToChat() {
        Map<String, Object> user = login("13800000001");
        System.setProperty("nilu.lat", "30.5");
        System.setProperty("nilu.lon", "114.3");
        start(MainActivity.class);
        // The map returned by login is polled, and the location lands in it once the main screen
        // reports the fix to the server.
        waitFor(() -> "30.5".equals(user.get("lat")));
        assertEquals("114.3", user.get("lon"));
        assertEquals("30.5", sp.getString("lat"));
        // The chat client is logged in as the app user's id.
        assertEquals(user.get("id"), EMClient.getInstance().getCurrentUser());
    }

    /** The tab fragments that show. */
    private static List<Class<?>> shown(MainActivity a) {
        // Only the four tab fragment classes count; other fragments in the manager are ignored.
        List<Class<?>> tabs = Arrays.asList(HomepageFragment.class, NearFragment.class, NotificationFragment.class,
                MineFragment.class);
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The fragment list can hold null entries, which are skipped.
            if (f != null && f.isVisible() && tabs.contains(f.getClass())) {
                shown.add(f.getClass());
            }
        }
        return shown;
    }

    private static List<String> names(List<Activity> screens) {
        List<String> names = new ArrayList<>();
        for (Activity a : screens) {
            // Simple class names, so the start-up tests can compare against short lists.
            names.add(a.getClass().getSimpleName());
        }
        return names;
    }
}
