/*
 * Drives MainActivity's nearby tab against the in-process server, with the device location taken
 * from the nilu.lat and nilu.lon system properties. startAt sets those properties, starts the app
 * and polls the logged-in user's record until the reported latitude arrives. nearList then takes
 * the people list (page 0) or the activities list (page 1) out of the tab's pager. Tests place
 * users or activities at known offsets from the viewer, then check order, distance text, paging,
 * refresh and navigation, plus what happens with no fix or after the screen is gone. clearFix runs
 * after each test so no location carries over.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import application.MyApplication;
import java.util.Arrays;
import java.util.Map;
import llkj.com.nilu.homepage.JiShiDetailActivity;
import llkj.com.nilu.homepage.JourneyDetailActivity;
import llkj.com.nilu.notification.UserDetailActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NearTest extends NiluTest {

    @After
    public void clearFix() {
        // Runs after every test and is also called mid-test in nearbyTabKeepsItsFix, so the next
        // start finds no location property at all.
        System.clearProperty("nilu.lat");
        System.clearProperty("nilu.lon");
    }

    /** The list on the nearby tab's page (0 people, 1 activities), as its pager shows it. */
    private static ListView nearList(MainActivity main, int page) {
        // Idling the main looper first lets pending fragment and pager work finish, so the
        // fragment found by tag has its view and the pager holds the requested page.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pager = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("luntanFragment").getView()
                .findViewById(R.id.fragment_container);
        return (ListView) pager.getChildAt(page).findViewById(R.id.lv_traindata);
    }

    /** The user at (lat, 120) starts the app, which reports the fix. */
    private MainActivity startAt(Map<String, Object> me, String lat) {
        System.setProperty("nilu.lat", lat);
        System.setProperty("nilu.lon", "120.0");
        MainActivity main = start(MainActivity.class);
        // me is the user map returned by login; the test treats its lat changing to the given
        // value as the sign that the app's location report reached the server.
        waitFor(() -> lat.equals(me.get("lat")));
        return main;
    }

    /** The nearby tab gets a fix of its own and keeps it in sp; without any fix the lists say so. */
    @Test
    public void nearbyTabKeepsItsFix() {
        Map<String, Object> me = login("13800000001");
        server.store.insert("user", "name", "路人", "gender", "0", "red", "0", "lat", "30.5", "lon", "120.0");
        MainActivity main = startAt(me, "30.0");
        // Changed after startup, so the tab's own request gets 30.5 while the app-level report
        // already sent 30.0; sp ending up with 30.5 shows the tab fetched and saved a fix of its
        // own.
        System.setProperty("nilu.lat", "30.5");
        click(main, R.id.ll_tag2);
        waitFor(() -> "30.5".equals(MyApplication.getInstance().sp.getString("lat")));
        assertEquals("120.0", MyApplication.getInstance().sp.getString("lon"));
        waitFor(() -> nearList(main, 0).getCount() == 1);
        // A refresh pull (positive dy); the other user sits at exactly (30.5, 120.0), the same
        // point as the new fix, so the refreshed row reads 0M.
        pull(nearList(main, 0), 300);
        waitFor(() -> "0M".equals(text(nearList(main, 0), 0, R.id.tv_distence)));

        clearFix();
        // Empties the fix in all three places (properties, sp and the server record), so a newly
        // started MainActivity has no location and the tab must toast instead of loading.
        MyApplication.getInstance().sp.put("lat", "");
        me.put("lat", "");
        click(start(MainActivity.class), R.id.ll_tag2);
        waitForToast("没有定位到你的位置");
    }

    /** People nearby, nearest first with their distance, sex and badge; load more, refresh, open one. */
    @Test
    public void peopleNearby() {
        Map<String, Object> me = login("13800000001");
        for (int i = 1; i <= 11; i++) {
            // User i sits at latitude 30 + i/1000 on the viewer's meridian: i = 1 gives 30.001,
            // about 111 m north, and i = 10 gives 30.01, about 1112 m, matching the distances
            // asserted below.
            server.store.insert("user", "name", "路人" + i, "token", "t" + i, "logo", "", "gender", i == 1 ? "2" : "0",
                    "red", i == 1 ? "1" : "0", "lat", String.valueOf(30 + i / 1000.0), "lon", "120.0");
        }
        // After loading more, the list holds exactly the 11 placed users, so neither this user
        // without coordinates nor the logged-in viewer appears.
        server.store.insert("user", "name", "没定位", "gender", "1", "red", "0", "lat", "", "lon", "");
        MainActivity main = startAt(me, "30.0");
        click(main, R.id.ll_tag2);
        // The first page stops at 10 rows although 11 users qualify; the 11th arrives only on load
        // more.
        waitFor(() -> nearList(main, 0).getCount() == 10);
        ListView lv = nearList(main, 0);
        View first = row(lv, 0);
        assertEquals("路人1", text(first, R.id.tv_name));
        assertEquals("111M", text(first, R.id.tv_distence));
        // Only user 1 has red 1 and gender 2, so its row shows both icons, while user 2 (gender 0)
        // hides the sex icon.
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_v).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_sex).getVisibility());
        assertEquals(View.GONE, row(lv, 1).findViewById(R.id.iv_sex).getVisibility());
        assertEquals("1112M", text(lv, 9, R.id.tv_distence));

        // A negative dy drags upward at the list's end, which loads the next page; the positive
        // pull after it refreshes and drops back to the first 10.
        pull(lv, -300);
        waitFor(() -> lv.getCount() == 11);
        assertEquals("路人11", text(lv, 10, R.id.tv_name));
        pull(lv, 300);
        waitFor(() -> lv.getCount() == 10);

        lv.performItemClick(row(lv, 0), 0, 0);
        assertEquals(UserDetailActivity.class.getName(), next(main).getComponent().getClassName());

        // 重建 (比如旋转) 后点附近, 页面还在
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // This controller is separate from main so that recreate() can be called on it; waiting
        // for 10 rows both before and after recreation checks that the new instance's tab fills
        // again.
        click(c.get(), R.id.ll_tag2);
        waitFor(() -> nearList(c.get(), 0).getCount() == 10);
        c.recreate();
        click(c.get(), R.id.ll_tag2);
        waitFor(() -> nearList(c.get(), 0).getCount() == 10);
    }

    /** The activities tab: activities nearby, nearest first, a journey's row with its price; load more, refresh, open one by its kind. */
    @Test
    public void activitiesNearby() {
        Map<String, Object> me = login("13800000001");
        for (int i = 1; i <= 11; i++) {
            // Activity i sits at latitude 30 − i/100, so activity 1 is nearest and row order
            // follows i. Only activity 2 has type 3, the journey kind. The end date's day is i % 9
            // + 1, so i = 1 gives 2030-01-02, as the first row shows.
            server.store.insert("hd", "type", i == 2 ? "3" : "2", "user_id", "9", "name", "活动" + i,
                    "pic", i == 1 ? Arrays.asList("http://x/1.jpg") : Arrays.asList(), "money", i == 1 ? "-1" : "50",
                    "enddate", "2030-01-0" + (i % 9 + 1), "lat", String.valueOf(30 - i / 100.0), "lon", "120.0");
        }
        MainActivity main = startAt(me, "30.0");
        click(main, R.id.ll_tag2);
        waitFor(() -> main.findViewById(R.id.tv_activity) != null);
        click(main, R.id.tv_activity);
        assertFalse(main.findViewById(R.id.tv_activity).isEnabled());
        waitFor(() -> nearList(main, 1).getCount() == 10);
        ListView lv = nearList(main, 1);
        View first = row(lv, 0);
        assertEquals("活动1", text(first, R.id.tv_action_title));
        assertEquals("报名截止时间 ：2030-01-02", text(first, R.id.tv_content2));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_pic).getVisibility());
        // Passing the first row as convertView hands the adapter a row built for the other kind;
        // the journey row must still show its price, and the 0 in the joined string is
        // View.VISIBLE.
        View trip = lv.getAdapter().getView(1, first, lv);
        assertEquals("50元 0", text(trip, R.id.tv_content1) + " " + trip.findViewById(R.id.tv_content1).getVisibility());

        pull(lv, -300);
        waitFor(() -> lv.getCount() == 11);
        // Refreshing with the network down leaves the list empty; the next pull, with the network
        // back, fills 10 rows again.
        pullOffline(lv, 300);
        assertEquals(0, lv.getCount());
        pull(lv, 300);
        waitFor(() -> lv.getCount() == 10);

        lv.performItemClick(row(lv, 0), 0, 0);
        assertEquals(JiShiDetailActivity.class.getName(), next(main).getComponent().getClassName());
        lv.performItemClick(row(lv, 1), 1, 1);
        Intent journey = next(main);
        // Row 1 is the type 3 activity, which opens the journey detail instead of
        // JiShiDetailActivity and carries action_id 2.
        assertEquals(JourneyDetailActivity.class.getName() + " 2", journey.getComponent().getClassName() + " " + journey.getStringExtra("action_id"));
        click(main, R.id.tv_street);
        assertFalse(main.findViewById(R.id.tv_street).isEnabled());
    }

    /** The nearby tab is left before its location answers: no fix comes in for a screen that is gone, and a late answer still shows its message. */
    @Test
    public void leftBeforeTheFix() {
        login("13800000001");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        click(c.get(), R.id.ll_tag2);
        // Runs pending transactions and measures the content at 480×800 so the tab's views exist
        // and have a size while the location request is still unanswered.
        c.get().getSupportFragmentManager().executePendingTransactions();
        View content = c.get().findViewById(R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // The location is set only after the tab has asked for it, and the activity is destroyed
        // right away, so any answer finds its screen gone; sp lat then staying empty shows no fix
        // was stored.
        System.setProperty("nilu.lat", "30.0");
        System.setProperty("nilu.lon", "120.0");
        c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", MyApplication.getInstance().sp.getString("lat"));
        // 页面走了以后到的回答 (没有位置) 仍能提示, 附近的人和活动各一次
        settle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("没有定位到你的位置", ShadowToast.getTextOfLatestToast());
    }
}
