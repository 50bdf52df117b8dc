/*
 * Tests the instant-activity and journey screens end to end against the server store inherited
 * from NiluTest. Each test seeds rows with hd, signUp and server.store, then drives screens
 * through clicks, activity results and refresh calls. It then checks views, toasts, started
 * intents and the rows left in the store.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import application.MyApplication;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import llkj.com.nilu.homepage.ActionAgreementActivity;
import llkj.com.nilu.homepage.ActionPayActivity;
import llkj.com.nilu.homepage.AllJiShiActivity;
import llkj.com.nilu.homepage.AllJourneyActivity;
import llkj.com.nilu.homepage.AllSignUpUserActivity;
import llkj.com.nilu.homepage.JiShiDetailActivity;
import llkj.com.nilu.homepage.JourneyDetailActivity;
import llkj.com.nilu.mine.MyPhoneActivit;
import llkj.com.nilu.near.BaoXianActivity;
import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ActionTest extends NiluTest {

    /** An activity (type 1 crowdfunding, 2 instant, 3 journey): sign-up ends tomorrow, it starts in two days. */
    static String hd(String type, Object owner, Object... kv) {
        // Type "2" stores the start and end dates as Unix seconds and the other types as
        // yyyy-MM-dd text, both in the default time zone. The defaults money "-1" and jfzx "0" are
        // what the free-journey test relies on.
        long now = System.currentTimeMillis() / 1000;
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date((now + 86400) * 1000));
        String later = new SimpleDateFormat("yyyy-MM-dd").format(new Date((now + 2 * 86400) * 1000));
        boolean js = "2".equals(type);
        Map<String, Object> hd = server.store.insert("hd", "type", type, "user_id", owner, "name", "活动" + type,
                "pic", Arrays.asList("http://img/1.jpg"), "content", "<p>详情</p>", "stadate", js ? "" + now : later,
                "enddate", js ? "" + (now + 86400) : tomorrow, "statime", "" + (now + 2 * 86400), "actdate", later,
                "fabudate", "2020-01-01", "limitnum", "10", "money", "-1", "jfzx", "0");
        // kv is read as key and value pairs that override the defaults, so it needs an even
        // length; "name", "x" replaces the generated name.
        for (int i = 0; i < kv.length; i += 2) {
            hd.put((String) kv[i], kv[i + 1]);
        }
        return (String) hd.get("id");
    }

    static void signUp(Object hdId, Object... users) {
        for (Object u : users) {
            // Each user gets one "bm" row for hdId with order_state "2", written straight to the
            // store without going through the app.
            server.store.insert("bm", "hd_id", hdId, "user_id", u, "order_state", "2", "dc", "1");
        }
    }

    /**
     * Twelve instant activities and then one journey are inserted, so the newest instant one, id
     * 12, heads the list and the journey gets id 13. A page holds 10 rows, onLoad adds the last 2
     * and onRefresh starts over at 10. Clicking position 1 opens id "11", and a JiShiActionDel
     * result removes that row, leaving 9.
     */
    @Test
    public void browsesPagesAndOpensInstantActivitiesAndJourneys() {
        for (int i = 1; i <= 12; i++) {
            hd("2", "1", "name", "即时" + i);
        }
        hd("3", "1", "name", "去西藏", "money", "300");
        AllJiShiActivity a = start(AllJiShiActivity.class, new Intent().putExtra("action_type", "2"));
        waitFor(() -> count(a, R.id.lv_journey) == 10);
        assertEquals("即时12", text(a, R.id.lv_journey, 0, R.id.tv_action_title));
        a.onLoad();
        waitFor(() -> count(a, R.id.lv_journey) == 12);
        a.onRefresh();
        waitFor(() -> count(a, R.id.lv_journey) == 10);
        shadowOf((ListView) a.findViewById(R.id.lv_journey)).performItemClick(1);
        Intent open = next(a);
        assertEquals(JiShiDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("action_id"));
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, new Intent().putExtra("JiShiActionDel", "1"));
        assertEquals(9, count(a, R.id.lv_journey));

        // The journey list shows only the type "3" row, with its money rendered as "300元".
        AllJourneyActivity j = start(AllJourneyActivity.class, new Intent().putExtra("action_type", "3"));
        waitFor(() -> count(j, R.id.lv_journey) == 1);
        assertEquals("300元", text(j, R.id.lv_journey, 0, R.id.tv_content1));
        shadowOf((ListView) j.findViewById(R.id.lv_journey)).performItemClick(0);
        assertEquals("13", next(j).getStringExtra("action_id"));
    }

    /**
     * While hdphone is empty, sign-up is refused with a toast and the phone screen opens instead.
     * Once it is set, sign-up succeeds, the count reads 1人, and the stored row has type "2" and
     * the activity's money "-1".
     */
    @Test
    public void signsUpForAnInstantActivityOnceAPhoneIsBound() {
        String id = hd("2", other("13900000002"), "limitnum", "2");
        Object me = login("13800000001").get("id");
        MyApplication.getInstance().sp.put("hdphone", "");
        JiShiDetailActivity a = start(JiShiDetailActivity.class, new Intent().putExtra("action_id", id));
        waitFor(() -> "活动2".equals(text(a, R.id.tv_action_title)));
        assertEquals("0人", text(a, R.id.tv_current_count));
        click(a, R.id.tv_bao_ming);
        assertEquals("请绑定手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(MyPhoneActivit.class.getName(), next(a).getComponent().getClassName());

        MyApplication.getInstance().sp.put("hdphone", "13800000001");
        click(a, R.id.tv_bao_ming);
        waitForToast("报名成功");
        assertEquals("1人", text(a, R.id.tv_current_count));
        assertEquals("已报名", text(a, R.id.tv_bao_ming));
        assertEquals(1, server.store.count("bm", "hd_id", id, "user_id", me, "type", "2", "money", "-1"));
    }

    /** The server refuses a sign-up made meanwhile on another phone, and one when the places went meanwhile. */
    @Test
    public void refusesASignUpTwiceOrWhenFull() {
        String id = hd("2", other("13900000002"), "limitnum", "2");
        Object me = login("13800000001").get("id");
        JiShiDetailActivity a = start(JiShiDetailActivity.class, new Intent().putExtra("action_id", id));
        waitFor(() -> "活动2".equals(text(a, R.id.tv_action_title)));
        signUp(id, me);
        click(a, R.id.tv_bao_ming);
        waitForToast("您已报名");
        server.store.delete("bm", "user_id", me);
        signUp(id, other("13700000003"), other("13700000004"));
        click(a, R.id.tv_bao_ming);
        waitForToast("报名人数已满");
        assertEquals(2, server.store.count("bm", "hd_id", id));
    }

    /**
     * Saving twice undoes the save, so the store ends with one like, no save and one share of kind
     * "js", matching the counters on screen.
     */
    @Test
    public void likesSavesAndSharesAnInstantActivity() {
        String id = hd("2", other("13900000002"));
        login("13800000001");
        ActivityController<JiShiDetailActivity> c = open(JiShiDetailActivity.class, id);
        JiShiDetailActivity a = c.get();
        waitFor(() -> "0".equals(text(a, R.id.tv_praise_count)));
        click(a, R.id.ll_praise);
        waitForToast("点赞成功");
        click(a, R.id.ll_save);
        waitForToast("收藏成功");
        click(a, R.id.ll_save);
        waitForToast("取消收藏成功");
        share(c);
        waitFor(() -> "1".equals(text(a, R.id.tv_huifu_count)));
        assertEquals("1", text(a, R.id.tv_praise_count));
        assertEquals("0", text(a, R.id.tv_save_count));
        assertEquals(1, server.store.count("dianzan", "kind", "js", "target_id", id));
        assertEquals(0, server.store.count("shoucang", "kind", "js", "target_id", id));
        assertEquals(1, server.store.count("zhuanfa", "kind", "js", "target_id", id));
    }

    /** Instant activities are deleted after a confirmation, journeys at once; the list is told. */
    @Test
    public void deletesOwnInstantActivityAndJourney() {
        // The logged-in user owns both activities, so the sign-up button reads 删除; only the
        // instant one needs confirm(). JiShiActionDel is the extra that made the list in the first
        // test drop a row.
        Object me = login("13800000001").get("id");
        String js = hd("2", me);
        String lt = hd("3", me);
        JiShiDetailActivity a = start(JiShiDetailActivity.class, new Intent().putExtra("action_id", js));
        waitFor(() -> "删除".equals(text(a, R.id.tv_bao_ming)));
        click(a, R.id.tv_bao_ming);
        confirm();
        waitFor(a::isFinishing);
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("JiShiActionDel"));
        JourneyDetailActivity b = start(JourneyDetailActivity.class, new Intent().putExtra("action_id", lt));
        waitFor(() -> "删除".equals(text(b, R.id.tv_bao_ming)));
        click(b, R.id.tv_bao_ming);
        waitFor(b::isFinishing);
        assertEquals("1", shadowOf(b).getResultIntent().getStringExtra("JourneyActionDel"));
        assertNull(server.store.find("hd", js));
        assertNull(server.store.find("hd", lt));
    }

    /**
     * Two sign-ups by other users give 2人 and two avatars. The instant activity links to the mzsm
     * disclaimer page with type 1, while the journey test below gets its own hdAgreement page. The
     * sign-up list is refreshed by onLoad and by two pull gestures, and each refresh picks up one
     * newly stored sign-up.
     */
    @Test
    public void opensTheDisclaimerSignUpsAndOtherInstantActivities() {
        String id = hd("2", other("13900000002"));
        signUp(id, other("13700000003"), other("13700000004"));
        JiShiDetailActivity a = start(JiShiDetailActivity.class, new Intent().putExtra("action_id", id));
        waitFor(() -> "2人".equals(text(a, R.id.tv_current_count)));
        assertEquals(2, count(a, R.id.gv_user));
        assertEquals(server.origin() + "/index.php?r=default/homepage/hdContent&hd_id=" + id, page(a, R.id.webview_aboutus));
        click(a, R.id.tv_agreement);
        ActionAgreementActivity ag = start(ActionAgreementActivity.class, next(a));
        assertEquals("免责声明", text(ag, R.id.tv_title));
        assertEquals(server.origin() + "/index.php?r=default/homepage/mzsm&type=1", page(ag, R.id.webview_agreement));

        click(a, R.id.ll_more);
        AllSignUpUserActivity all = start(AllSignUpUserActivity.class, next(a));
        waitFor(() -> "2人报名".equals(text(all, R.id.tv_title)));
        assertEquals("用户0003", text(all, R.id.lv_user_list, 0, R.id.tv_name));
        signUp(id, other("13700000005"));
        all.onLoad();
        waitFor(() -> "3人报名".equals(text(all, R.id.tv_title)));
        assertEquals(3, count(all, R.id.lv_user_list));
        signUp(id, other("13700000006"));
        pull(all.findViewById(R.id.lv_user_list), 300);
        waitFor(() -> "4人报名".equals(text(all, R.id.tv_title)));
        signUp(id, other("13700000007"));
        pull(all.findViewById(R.id.lv_user_list), 300);
        waitFor(() -> "5人报名".equals(text(all, R.id.tv_title)));
        click(a, R.id.tv_more_action);
        Intent more = next(a);
        assertEquals(AllJiShiActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("2", more.getStringExtra("action_type"));
    }

    /**
     * After a like, a save and a share, the three interaction tables hold one "lt" row each, and
     * the ll_more intent carries action_type "3".
     */
    @Test
    public void likesSavesSharesAndReadsAJourney() {
        String id = hd("3", other("13900000002"), "name", "去西藏", "staaddress", "成都", "endaddress", "拉萨");
        signUp(id, other("13700000003"));
        login("13800000001");
        ActivityController<JourneyDetailActivity> c = open(JourneyDetailActivity.class, id);
        JourneyDetailActivity a = c.get();
        waitFor(() -> "去西藏".equals(text(a, R.id.tv_action_title)));
        assertEquals("成都 拉萨 1人", text(a, R.id.tv_start_address) + " " + text(a, R.id.tv_end_address) + " "
                + text(a, R.id.tv_current_count));
        assertEquals(1, count(a, R.id.gv_user));
        click(a, R.id.ll_praise);
        waitForToast("点赞成功");
        click(a, R.id.ll_save);
        waitForToast("收藏成功");
        share(c);
        waitFor(() -> "1".equals(text(a, R.id.tv_huifu_count)));
        assertEquals("1 1", text(a, R.id.tv_praise_count) + " " + text(a, R.id.tv_save_count));
        assertEquals(3, server.store.count("dianzan", "kind", "lt") + server.store.count("shoucang", "kind", "lt")
                + server.store.count("zhuanfa", "kind", "lt", "target_id", id));

        click(a, R.id.tv_agreement);
        ActionAgreementActivity ag = start(ActionAgreementActivity.class, next(a));
        assertEquals("活动协议", text(ag, R.id.tv_title));
        assertEquals(server.origin() + "/index.php?r=default/homepage/hdAgreement&hd_id=" + id, page(ag, R.id.webview_agreement));
        click(a, R.id.ll_more);
        assertEquals("3", next(a).getStringExtra("action_type"));
        click(a, R.id.tv_more_action);
        assertEquals(AllJourneyActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** Opens an insurance of the journey and presses choose or cancel there. */
    BaoXianActivity insurance(JourneyDetailActivity a, int pos, String button) {
        // button is the label expected on tv_right: "选择" while the insurance is not chosen and
        // "取消" once it is. Passing the insurance screen's result back to a is what updates the
        // choice on the detail screen.
        shadowOf((ListView) a.findViewById(R.id.lv_insurance)).performItemClick(pos);
        Intent open = next(a);
        BaoXianActivity b = start(BaoXianActivity.class, open);
        assertEquals(button, text(b, R.id.tv_right));
        click(b, R.id.tv_right);
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(b).getResultIntent());
        return b;
    }

    /**
     * The reload after the evenbus_login event drops the first choice, so sign-up asks for an
     * insurance again. The price works out as 300 - 10 (jfzx) + 5 (second insurance) = 295.0 and
     * is charged as 29500, in hundredths, on channel upmp after rl_union is picked. No "bm" row
     * exists until the payment result arrives.
     */
    @Test
    public void choosesInsuranceAndPaysForAJourney() {
        String bx1 = (String) server.store.insert("bx", "name", "意外险", "money", "100000", "price", "20").get("id");
        String bx2 = (String) server.store.insert("bx", "name", "旅行险", "money", "50000", "price", "5").get("id");
        String id = hd("3", other("13900000002"), "money", "300", "jfzx", "10", "safe", Arrays.asList(bx1, bx2));
        Object me = login("13800000001").get("id");
        JourneyDetailActivity a = start(JourneyDetailActivity.class, new Intent().putExtra("action_id", id));
        waitFor(() -> count(a, R.id.lv_insurance) == 2);
        insurance(a, 0, "选择");
        server.store.find("hd", id).put("name", "去西藏");
        EventBus.getDefault().post("1", "evenbus_login");
        waitFor(() -> "去西藏".equals(text(a, R.id.tv_action_title)));
        assertEquals(2, count(a, R.id.lv_insurance));
        click(a, R.id.tv_bao_ming);
        assertEquals("请选择保险", ShadowToast.getTextOfLatestToast());
        assertEquals(server.origin() + "/index.php?r=default/homepage/bxAgreement&bx_id=" + bx1,
                page(insurance(a, 0, "选择"), R.id.webview_agreement));
        insurance(a, 0, "取消");
        insurance(a, 1, "选择");
        assertEquals("意外险(20元)", text(a, R.id.lv_insurance, 0, R.id.tv_insurance_name));
        assertEquals("旅行险(5元)  选中", text(a, R.id.lv_insurance, 1, R.id.tv_insurance_name));

        click(a, R.id.tv_bao_ming);
        Intent pay = next(a);
        ActionPayActivity p = start(ActionPayActivity.class, pay);
        assertEquals("295.0元", text(p, R.id.tv_pay_money));
        assertEquals("旅行险(5元)", text(p, R.id.tv_insurance));
        click(p, R.id.rl_union);
        assertEquals(R.drawable.icon_pay_checked,
                shadowOf(((ImageView) p.findViewById(R.id.iv_union_check)).getDrawable()).getCreatedFromResId());
        click(p, R.id.tv_bao_ming);
        Intent charge = billing(p);
        assertEquals(0, server.store.count("bm"));

        // only a test plays a paid answer
        shadowOf(p).receiveResult(charge, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        waitForToast("支付成功");
        // The stored sign-up keeps only bx2 and links to the charge through pid and shid.
        Map<String, Object> ch = server.store.first("charge", "amount", "29500", "channel", "upmp");
        Map<String, Object> bm = server.store.first("bm", "hd_id", id, "user_id", me);
        assertEquals(Arrays.asList("295.0", Arrays.asList(bx2), ch.get("id"), ch.get("order_no")),
                Arrays.asList(bm.get("money"), bm.get("safe"), bm.get("pid"), bm.get("shid")));
        assertTrue(p.isFinishing());
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        assertEquals("已报名", text(a, R.id.tv_bao_ming));
    }

    /**
     * With the default money "-1" and no safe list, the journey shows 无 for insurance and the pay
     * screen shows 0.0元. Paying then finishes at once, leaving a "bm" row of 0.0 and no charge.
     */
    @Test
    public void aFreeJourneyJoinsWithoutPaying() {
        String id = hd("3", other("13900000002"));
        login("13800000001");
        JourneyDetailActivity a = start(JourneyDetailActivity.class, new Intent().putExtra("action_id", id));
        waitFor(() -> "无".equals(text(a, R.id.tv_action_insurance)));
        click(a, R.id.tv_bao_ming);
        ActionPayActivity p = start(ActionPayActivity.class, next(a));
        assertEquals("0.0元", text(p, R.id.tv_pay_money));
        click(p, R.id.tv_bao_ming);
        waitFor(p::isFinishing);
        assertEquals("0.0", server.store.first("bm", "hd_id", id).get("money"));
        assertEquals(0, server.store.count("charge"));
    }
}
