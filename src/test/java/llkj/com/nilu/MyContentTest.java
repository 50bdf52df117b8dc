/*
 * Covers the logged-in user's own content lists (finds, comments, likes, saves, published and
 * saved activities, orders) and another user's finds and activities. A @Before method logs in 'me'
 * and creates 'other'; each test seeds the store directly, partly through the hd and order
 * helpers, then opens the screen, reaches each tab's list with tabList, and checks counts, row
 * texts and the store after deletes. Lists are newest first and page in tens; a negative pull
 * loads the next page, a positive one refreshes to the first page, and pullOffline checks that a
 * failed pull leaves paging intact.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.homepage.JiShiDetailActivity;
import llkj.com.nilu.homepage.JourneyDetailActivity;
import llkj.com.nilu.mine.MyActionsActivity;
import llkj.com.nilu.mine.MyFindActivity;
import llkj.com.nilu.mine.MyOrderActivity;
import llkj.com.nilu.notification.MyFindMsgActivity;
import llkj.com.nilu.notification.MyPublishActionActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import server.LoginApi;
import server.Req;

public class MyContentTest extends NiluTest {

    /**
     * me is the logged-in user; other owns the content that me comments on, likes, saves or
     * orders.
     */
    private Map<String, Object> me, other;

    @Before
    public void users() {
        me = login("13800000001");
        // other is created straight in the store without logging in, so the app session stays with
        // me.
        other = LoginApi.newUser(server.store, "13800000002", "");
    }

    /** My finds: newest first, a load more adds the next page, a row opens the find, a long press deletes it. */
    @Test
    public void myFindsPageOpenAndDelete() {
        // These rows take ids 1 to 12, as find_id "1" for "发现1" and the deleted id "12" below
        // show.
        for (int i = 1; i <= 12; i++) {
            server.store.insert("fx", "user_id", me.get("id"), "name", "发现" + i, "pic", Arrays.asList("http://x/1.jpg"), "addtime", Req.now());
        }
        // Another user's find, which must not appear among mine.
        server.store.insert("fx", "user_id", other.get("id"), "name", "别人的", "addtime", Req.now());
        ActivityController<MyFindActivity> c = Robolectric.buildActivity(MyFindActivity.class).setup();
        ListView lv = tabList(c.get(), 0);
        waitFor(() -> lv.getCount() == 10);
        assertEquals("发现12", text(lv, 0, R.id.tv_action_title));
        pull(lv, -300);
        waitFor(() -> lv.getCount() == 12);
        assertEquals("发现1", text(lv, 11, R.id.tv_action_title));
        // A null view is passed; the click handler is expected to work from the position alone.
        lv.performItemClick(null, 11, 11);
        Intent open = next(c.get());
        assertEquals(FindDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("find_id"));
        // Pausing and resuming reloads the first page, so the count drops from 12 back to 10.
        c.pause().resume();
        waitFor(() -> lv.getCount() == 10 && "发现12".equals(text(lv, 0, R.id.tv_action_title)));
        longPressAndConfirm(lv, 0);
        waitFor(() -> lv.getCount() == 9);
        // The deleted top row was "发现12", id 12, which is now gone from the store.
        assertNull(server.store.find("fx", "12"));
    }

    /** My comments: the comment, its find and its likes; a row opens the find, a long press deletes the comment. */
    @Test
    public void myCommentsListAndDelete() {
        Map<String, Object> fx = server.store.insert("fx", "user_id", other.get("id"), "name", "湖边", "addtime", Req.now());
        Map<String, Object> pl = server.store.insert("comment", "kind", "fx", "target_id", fx.get("id"), "user_id", me.get("id"), "content", "真美", "addtime", Req.now());
        server.store.insert("dianzan", "kind", "fxpl", "target_id", pl.get("id"), "user_id", other.get("id"));
        MyFindActivity a = start(MyFindActivity.class);
        click(a, R.id.tv_talking);
        ListView lv = tabList(a, 1);
        waitFor(() -> lv.getCount() == 1);
        // Joined row texts: the comment, the name of the find it is on, and its single like.
        assertEquals("真美 湖边 1", text(lv, 0, R.id.tv_content) + " " + text(lv, 0, R.id.tv_talk) + " " + text(lv, 0, R.id.iv_dznum));
        lv.performItemClick(null, 0, 0);
        // The row opens the find that was commented on, not the comment.
        assertEquals(fx.get("id"), next(a).getStringExtra("find_id"));
        longPressAndConfirm(lv, 0);
        waitFor(() -> lv.getCount() == 0);
        assertEquals(0, server.store.count("comment"));
    }

    /** What I liked and what I saved: listed with like counts; unlike and unsave take them away. */
    @Test
    public void likesAndSavesListAndRemove() {
        // Two finds, each liked by both users, so each shows 2 likes.
        for (String name : new String[] {"山", "海"}) {
            Map<String, Object> fx = server.store.insert("fx", "user_id", other.get("id"), "name", name, "addtime", Req.now());
            server.store.insert("dianzan", "kind", "fx", "target_id", fx.get("id"), "user_id", me.get("id"));
            server.store.insert("dianzan", "kind", "fx", "target_id", fx.get("id"), "user_id", other.get("id"));
        }
        // me also saves find 1, "山".
        server.store.insert("shoucang", "kind", "fx", "target_id", "1", "user_id", me.get("id"));
        MyFindActivity a = start(MyFindActivity.class);
        click(a, R.id.tv_praise);
        ListView liked = tabList(a, 2);
        waitFor(() -> liked.getCount() == 2);
        // Newest first: "海" was inserted after "山".
        assertEquals("海 2", text(liked, 0, R.id.tv_content) + " " + text(liked, 0, R.id.iv_dznum));
        longPressAndConfirm(liked, 0);
        waitFor(() -> liked.getCount() == 1);
        // Unliking "海", id 2, removes me's like on it.
        assertEquals(0, server.store.count("dianzan", "user_id", me.get("id"), "target_id", "2"));
        click(a, R.id.tv_collocation);
        ListView saved = tabList(a, 3);
        waitFor(() -> saved.getCount() == 1);
        assertEquals("山", text(saved, 0, R.id.tv_name));
        longPressAndConfirm(saved, 0);
        waitFor(() -> saved.getCount() == 0);
        assertEquals(0, server.store.count("shoucang"));
    }

    /** My activities: those I published open their detail and can be deleted; saved ones of each kind are unsaved; a journey shows its price. */
    @Test
    public void myActivitiesOpenDeleteAndUnsave() {
        // One published activity of each type "1", "2" and "3"; the type "3" one is newest and
        // listed first.
        hd("1", me, "众筹");
        hd("2", me, "即时");
        hd("3", me, "旅途");
        for (String[] k : new String[][] {{"1", "zc"}, {"2", "js"}, {"3", "lt"}}) {
            // For each type, an activity owned by other is saved by me under the matching kind.
            server.store.insert("shoucang", "kind", k[1], "target_id", hd(k[0], other, "收藏" + k[0]).get("id"), "user_id", me.get("id"));
        }
        MyActionsActivity a = start(MyActionsActivity.class);
        ListView mine = tabList(a, 0);
        waitFor(() -> mine.getCount() == 3);
        assertEquals("旅途", text(mine, 0, R.id.tv_action_title));
        // Rebinds position 0 into row 1's view as a recycled view, so tv_content1 must be made
        // visible on every bind rather than left over from an earlier row.
        View trip = mine.getAdapter().getView(0, row(mine, 1), mine);
        assertEquals(View.VISIBLE, trip.findViewById(R.id.tv_content1).getVisibility());
        mine.performItemClick(null, 0, 0);
        assertEquals(JourneyDetailActivity.class.getName(), next(a).getComponent().getClassName());
        // Position 1 is the type "2" activity, id "2", which opens JiShiDetailActivity.
        mine.performItemClick(null, 1, 1);
        Intent open = next(a);
        assertEquals(JiShiDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("action_id"));
        longPressAndConfirm(mine, 1);
        waitForToast("删除成功");
        // Deleting row 1 removes that activity, id 2, from the store.
        assertNull(server.store.find("hd", "2"));
        click(a, R.id.tv_activity);
        ListView saved = tabList(a, 1);
        waitFor(() -> saved.getCount() == 3);
        trip = saved.getAdapter().getView(0, row(saved, 1), saved);
        assertEquals(View.VISIBLE, trip.findViewById(R.id.tv_content1).getVisibility());
        saved.performItemClick(null, 0, 0);
        assertEquals(JourneyDetailActivity.class.getName(), next(a).getComponent().getClassName());
        for (int left = 2; left >= 0; left--) {
            longPressAndConfirm(saved, 0);
            // The lambda needs an effectively final copy of left; each pass removes the top row
            // and waits for 2, then 1, then 0 rows.
            final int n = left;
            waitFor(() -> saved.getCount() == n);
        }
        assertEquals(0, server.store.count("shoucang"));
    }

    /** My orders by tab: a paid one asks for a refund, a finished one is deleted, others can't be; each shows its money and insurances. */
    @Test
    public void ordersRefundDeleteAndAll() {
        // One insurance row for the orders' safe lists to refer to.
        server.store.insert("bx", "name", "意外险", "money", "5");
        // Orders at states "2", "3" and "5"; tab 0 lists only the state "2" order and tab 1 only
        // the state "3" one, as the counts below show.
        order("1", "2", "众筹", Collections.singletonList("1"));
        order("2", "3", "即时", Arrays.asList("1", "2"));
        order("3", "5", "旅途", null);
        MyOrderActivity a = start(MyOrderActivity.class);
        ListView paid = tabList(a, 0);
        waitFor(() -> paid.getCount() == 1);
        assertEquals("众筹 众筹活动", text(paid, 0, R.id.tv_title) + " " + text(paid, 0, R.id.tv_action_type));
        // The refund button lives on a laid-out row, so the test waits until the list has created
        // its child view.
        waitFor(() -> paid.getChildCount() == 1);
        paid.getChildAt(0).findViewById(R.id.tv_refund).performClick();
        confirm();
        waitForToast("请求已发出,请耐心等待");
        // The refund sets order 1's order_state to "5" and the order leaves the tab.
        assertEquals("5", server.store.find("bm", "1").get("order_state"));
        assertEquals(0, paid.getCount());
        click(a, R.id.tv_order_finish);
        ListView finished = tabList(a, 1);
        waitFor(() -> finished.getCount() == 1);
        assertEquals("即时", text(finished, 0, R.id.tv_title));
        // The order with safe ["1", "2"] names both insurances, and 0 is View.VISIBLE for the
        // first insurance line.
        assertEquals("意外伤害险 户外运动险 0", insurances(row(finished, 0)));
        click(a, R.id.tv_order_all);
        ListView all = tabList(a, 2);
        waitFor(() -> all.getCount() == 3);
        assertEquals(View.VISIBLE, all.getAdapter().getView(0, row(all, 1), all).findViewById(R.id.ll_money).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        // Row 0 is the newest order, the type "3" one at state "5"; a long press on it must open
        // no dialog, so the latest dialog stays the same.
        all.getOnItemLongClickListener().onItemLongClick(all, null, 0, 0);
        assertSame(before, ShadowDialog.getLatestDialog());
        // Row 1 is the state "3" order, bm 2, which is marked with del "1" rather than removed
        // from the store.
        longPressAndConfirm(all, 1);
        waitFor(() -> all.getCount() == 2);
        assertEquals("1", server.store.find("bm", "2").get("del"));
        order("3", "3", "雪山", Arrays.asList("1", "2"));
        order("1", "4", "取消", null);
        pull(all, 300);
        // The 2 remaining orders plus the 2 just added make 4; newest first, row 1 is the "雪山"
        // order with both insurances.
        waitFor(() -> all.getCount() == 4);
        assertEquals("意外伤害险 户外运动险 0", insurances(row(all, 1)));
        assertEquals(View.VISIBLE, all.getAdapter().getView(0, row(all, 2), all).findViewById(R.id.ll_bottom).getVisibility());
    }

    /**
     * Joins both insurance names and the visibility number of the first insurance line, so one
     * string checks both text and visibility.
     */
    private static String insurances(View row) {
        return text(row, R.id.tv_insurance_one) + " " + text(row, R.id.tv_insurance_two) + " " + row.findViewById(R.id.ll_insurance_one).getVisibility();
    }

    /** Offline, a pull empties the list and stops; back online the next pull loads its n rows again. */
    private void refreshesAfterOffline(FragmentActivity a, int tabView, int tab, int n) {
        click(a, tabView);
        ListView lv = tabList(a, tab);
        // The list must have rows first, so the empty list after the offline pull shows that the
        // pull cleared it.
        waitFor(() -> lv.getCount() > 0);
        pullOffline(lv, 300);
        assertEquals(0, lv.getCount());
        pull(lv, 300);
        waitFor(() -> lv.getCount() == n);
    }

    /** Offline pulls in my finds, activities and orders stop their spinner and keep the page; online they load again. */
    @Test
    public void offlinePullsStopAndLoadAgainOnline() {
        for (int i = 1; i <= 12; i++) {
            server.store.insert("fx", "user_id", me.get("id"), "name", "发现" + i, "addtime", Req.now());
        }
        server.store.insert("comment", "kind", "fx", "target_id", "1", "user_id", me.get("id"), "content", "真美", "addtime", Req.now());
        server.store.insert("dianzan", "kind", "fx", "target_id", "1", "user_id", me.get("id"));
        server.store.insert("shoucang", "kind", "fx", "target_id", "1", "user_id", me.get("id"));
        hd("2", me, "即时");
        server.store.insert("shoucang", "kind", "js", "target_id", hd("2", other, "收藏").get("id"), "user_id", me.get("id"));
        order("1", "2", "众筹", null);
        order("2", "3", "即时", null);
        MyFindActivity f = start(MyFindActivity.class);
        ListView lv = tabList(f, 0);
        waitFor(() -> lv.getCount() == 10);
        pullOffline(lv, -300);
        pull(lv, -300);
        waitFor(() -> lv.getCount() == 12);
        assertEquals("发现1", text(lv, 11, R.id.tv_action_title));
        int[] findTabs = {R.id.tv_production, R.id.tv_talking, R.id.tv_praise, R.id.tv_collocation};
        for (int i = 0; i < findTabs.length; i++) {
            // The first tab has 12 finds, so a refresh loads a page of 10; each of the other tabs
            // has one seeded row.
            refreshesAfterOffline(f, findTabs[i], i, i == 0 ? 10 : 1);
        }
        MyActionsActivity a = start(MyActionsActivity.class);
        // Each activity tab and each order tab holds one seeded row, except the all-orders tab,
        // which holds both orders.
        refreshesAfterOffline(a, R.id.tv_street, 0, 1);
        refreshesAfterOffline(a, R.id.tv_activity, 1, 1);
        MyOrderActivity o = start(MyOrderActivity.class);
        refreshesAfterOffline(o, R.id.tv_order_yes, 0, 1);
        refreshesAfterOffline(o, R.id.tv_order_finish, 1, 1);
        refreshesAfterOffline(o, R.id.tv_order_all, 2, 2);
    }

    /** Another user's finds from their page: pages add up without repeating page 1, a row opens the find. */
    @Test
    public void userFindsPageAndOpen() {
        for (int i = 1; i <= 12; i++) {
            server.store.insert("fx", "user_id", other.get("id"), "name", "发现" + i, "addtime", Req.now());
        }
        // The user_id extra selects whose finds the screen lists.
        MyFindMsgActivity a = start(MyFindMsgActivity.class, new Intent().putExtra("user_id", (String) other.get("id")));
        ListView lv = (ListView) a.findViewById(R.id.lv_my_find);
        waitFor(() -> lv.getCount() == 10);
        pullOffline(lv, -300);
        pull(lv, -300);
        waitFor(() -> lv.getCount() == 12);
        assertEquals("发现1", text(lv, 11, R.id.tv_action_title));
        lv.performItemClick(null, 11, 11);
        assertEquals("1", next(a).getStringExtra("find_id"));
    }

    /** Another user's published activities: listed and paged, a row opens its detail. */
    @Test
    public void userActivitiesListPageAndOpen() {
        hd("2", other, "夜跑");
        // An activity of me's, which must not appear in other's list.
        hd("2", me, "我的");
        // Eleven more activities of type "1": with "夜跑", other has 12, so the second page ends
        // with the oldest, "夜跑", id 1.
        for (int i = 2; i <= 12; i++) {
            hd("1", other, "众筹" + i);
        }
        MyPublishActionActivity a = start(MyPublishActionActivity.class, new Intent().putExtra("user_id", (String) other.get("id")));
        ListView lv = (ListView) a.findViewById(R.id.lv_my_find);
        waitFor(() -> lv.getCount() == 10);
        pullOffline(lv, -300);
        pull(lv, -300);
        waitFor(() -> lv.getCount() == 12);
        assertEquals("夜跑", text(lv, 11, R.id.tv_action_title));
        lv.performItemClick(null, 11, 11);
        Intent open = next(a);
        assertEquals(JiShiDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("action_id"));
    }

    private Map<String, Object> hd(String type, Map<String, Object> user, String name) {
        // Every activity gets the same money, limit and dates, so only type, owner and name differ
        // between calls.
        return server.store.insert("hd", "type", type, "user_id", user.get("id"), "name", name, "money", "-1",
                "limitnum", "10", "addtime", Req.now(), "enddate", Req.now());
    }

    private void order(String type, String state, String name, Object safe) {
        // Each order gets its own activity owned by other, with the same type as the order.
        Map<String, Object> hd = hd(type, other, name);
        // safe is stored as given, either null or a list of ids; the order number is "NL" followed
        // by the activity's id.
        server.store.insert("bm", "hd_id", hd.get("id"), "type", type, "user_id", me.get("id"), "money", "50",
                "safe", safe, "number", "NL" + hd.get("id"), "order_state", state, "addtime", Req.now());
    }
}
