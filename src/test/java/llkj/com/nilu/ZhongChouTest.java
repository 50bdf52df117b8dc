/*
 * Covers the crowdfunding project screens under Robolectric: the paged list, and the detail page
 * with its sign-up figures, likes, saves, shares and links. It also covers deletion by the owner,
 * the comment thread, and joining a tier, paid or free. project seeds one project in the test
 * server's store with fixed tiers and dates. Each test drives screens from the intents they fire
 * and hands results back with receiveResult.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import llkj.com.nilu.homepage.ActionAgreementActivity;
import llkj.com.nilu.homepage.AllZhongChouActivity;
import llkj.com.nilu.homepage.FindCommentActivity;
import llkj.com.nilu.homepage.ZhongChouDetailActivity;
import llkj.com.nilu.homepage.ZhongChouPayActivity;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

public class ZhongChouTest extends NiluTest {

    /** A project with a target of 1000 yuan, sign-up until tomorrow: tier 1 is unused, tier 2 is free, tier 3 costs 50. */
    static String project(Object owner, Object... kv) {
        // Dates are built from the current time, so enddate is always tomorrow and the detail page
        // shows 1天 left.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // money1 "-1" is what marks tier 1 as unused; the pay screen then lists only tiers 2 and
        // 3.
        Map<String, Object> hd = server.store.insert("hd", "type", "1", "user_id", owner, "name", "山村图书馆", "pic",
                Arrays.asList("http://img/1.jpg"), "content", "<p>详情</p>", "enddate", day.format(new Date(System.currentTimeMillis() + 86400000)),
                "actdate", day.format(new Date(System.currentTimeMillis() + 2 * 86400000)), "money", "1000", "money1", "-1",
                "money2", "0", "repay2", "感谢信", "money3", "50", "repay3", "纪念册");
        // Overrides go into the map that insert returned, after the row is stored.
        // browsesAndOpensProjects relies on the store seeing them, since its list shows the
        // renamed titles.
        for (int i = 0; i < kv.length; i += 2) {
            hd.put((String) kv[i], kv[i + 1]);
        }
        return (String) hd.get("id");
    }

    static void clickRow(Activity a, int list, int pos, int id) {
        row(a.findViewById(list), pos).findViewById(id).performClick();
    }

    @Test
    public void browsesAndOpensProjects() {
        String first = project("1");
        // One free-tier sign-up on the first project, read back later as 组团报名:1人 on its row.
        server.store.insert("bm", "hd_id", first, "user_id", other("13700000003"), "order_state", "2", "dc", "2");
        for (int i = 2; i <= 11; i++) {
            project("1", "name", "众筹" + i);
        }
        AllZhongChouActivity a = start(AllZhongChouActivity.class, new Intent().putExtra("action_type", "1"));
        // The first page holds 10 rows, newest first, so 众筹11 leads and the first project is left
        // for the next page.
        waitFor(() -> count(a, R.id.lv_journey) == 10);
        assertEquals("众筹11", text(a, R.id.lv_journey, 0, R.id.tv_action_title));
        // Loading the next page adds the eleventh row, the first project, at position 10.
        a.onLoad();
        waitFor(() -> count(a, R.id.lv_journey) == 11);
        assertEquals("组团报名:1人", text(a, R.id.lv_journey, 10, R.id.tv_content1));
        shadowOf((ListView) a.findViewById(R.id.lv_journey)).performItemClick(10);
        assertEquals(first, next(a).getStringExtra("action_id"));
    }

    @Test
    public void showsAProjectAndLikesSavesSharesIt() {
        String id = project(other("13900000002"));
        // Two sign-ups, one on free tier 2 and one on tier 3 at 50 yuan, drive the figures below.
        server.store.insert("bm", "hd_id", id, "user_id", other("13700000003"), "order_state", "2", "dc", "2");
        server.store.insert("bm", "hd_id", id, "user_id", other("13700000004"), "order_state", "3", "dc", "3");
        login("13800000001");
        ActivityController<ZhongChouDetailActivity> c = open(ZhongChouDetailActivity.class, id);
        ZhongChouDetailActivity a = c.get();
        waitFor(() -> "2人报名".equals(text(a, R.id.tv_user_count)));
        // 50元 is the tier 3 sign-up alone, and 50 of the 1000 target is 5.00%. With enddate
        // tomorrow, 1天 is left.
        assertEquals("山村图书馆 50元 5.00% 1天", text(a, R.id.tv_action_name) + " " + text(a, R.id.tv_current_money) + " "
                + text(a, R.id.tv_action_progress) + " " + text(a, R.id.tv_left_day));
        assertEquals(2, count(a, R.id.gv_user));
        click(a, R.id.ll_praise);
        waitForToast("点赞成功");
        click(a, R.id.ll_save);
        waitForToast("收藏成功");
        assertEquals("1 1", text(a, R.id.tv_praise_count) + " " + text(a, R.id.tv_save_count));
        share(c);
        waitFor(() -> server.store.count("zhuanfa", "kind", "zc", "target_id", id) == 1);
        // Sharing leaves the like and save counts as they were.
        assertEquals("1 1", text(a, R.id.tv_praise_count) + " " + text(a, R.id.tv_save_count));

        click(a, R.id.tv_agreement);
        ActionAgreementActivity ag = start(ActionAgreementActivity.class, next(a));
        assertEquals(server.origin() + "/index.php?r=default/homepage/mzsm&type=2", page(ag, R.id.webview_agreement));
        click(a, R.id.ll_more);
        assertEquals("1", next(a).getStringExtra("action_type"));
        click(a, R.id.tv_more_action);
        assertEquals(AllZhongChouActivity.class.getName(), next(a).getComponent().getClassName());

        // the closed screen no longer takes events
        c.destroy();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The tag names the sign-up event the page listens for. Had destroy left the page
        // subscribed, handling the event would show a new dialog and the latest one would change.
        EventBus.getDefault().post("sign", "evenbus_baoming_sucess");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void deletesOwnProjectAfterConfirming() {
        // The project's owner is the logged-in user, so the action button reads 删除 instead of
        // offering sign-up.
        String id = project(login("13800000001").get("id"));
        ZhongChouDetailActivity a = open(ZhongChouDetailActivity.class, id).get();
        waitFor(() -> a.findViewById(R.id.tv_bao_ming) != null && "删除".equals(text(a, R.id.tv_bao_ming)));
        click(a, R.id.tv_bao_ming);
        confirm();
        waitFor(a::isFinishing);
        // The result extra tells the caller the project was deleted, and the store no longer holds
        // it.
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("ZhongChouActionDel"));
        assertNull(server.store.find("hd", id));
    }

    @Test
    public void readsLikesWritesAndDeletesComments() {
        String id = project(other("13900000002"));
        // Twelve comments from two other users: 13700000001 writes for odd i and 13700000000 for
        // even i.
        for (int i = 1; i <= 12; i++) {
            server.store.insert("comment", "kind", "zc", "target_id", id, "user_id", other("1370000000" + (i % 2)),
                    "content", "评论" + i, "addtime", "1700000000");
        }
        Object me = login("13800000001").get("id");
        ZhongChouDetailActivity a = open(ZhongChouDetailActivity.class, id).get();
        waitFor(() -> "1天".equals(text(a, R.id.tv_left_day)));
        click(a, R.id.tv_comment);
        // The detail page's comment tab shows only five comments, newest first, so 评论12 leads.
        waitFor(() -> count(a, R.id.lv_comment) == 5);
        assertEquals("评论12", text(a, R.id.lv_comment, 0, R.id.tv_comment_content));
        clickRow(a, R.id.lv_comment, 0, R.id.ll_praise);
        waitFor(() -> "1".equals(text(a, R.id.lv_comment, 0, R.id.tv_praise_count)));

        a.getSupportFragmentManager().findFragmentByTag("luntanFragment").getView().findViewById(R.id.tv_more).performClick();
        FindCommentActivity f = start(FindCommentActivity.class, next(a));
        // The full list pages by 10 and carries the like given on the detail page.
        waitFor(() -> count(f, R.id.lv_comment) == 10);
        assertEquals("1", text(f, R.id.lv_comment, 0, R.id.tv_praise_count));
        f.onLoad();
        waitFor(() -> count(f, R.id.lv_comment) == 12);
        // A second click on the same comment takes the like back, which drops the count to 0.
        clickRow(f, R.id.lv_comment, 0, R.id.ll_praise);
        waitFor(() -> "0".equals(text(f, R.id.lv_comment, 0, R.id.tv_praise_count)));
        EditText et = f.findViewById(R.id.et_keyword);
        // Clicking row 1, 评论11 by 13700000001, makes the next message a reply to it. Sending goes
        // through the keyboard's send action.
        shadowOf((ListView) f.findViewById(R.id.lv_comment)).performItemClick(1);
        et.setText("同意");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // After sending, the list reloads its first page of 10 with the new reply on top, naming
        // the author replied to.
        waitFor(() -> count(f, R.id.lv_comment) == 10
                && "回复：用户0001 同意".equals(text(f, R.id.lv_comment, 0, R.id.tv_comment_content)));
        longPressAndConfirm(f.findViewById(R.id.lv_comment), 0);
        waitFor(() -> count(f, R.id.lv_comment) == 9);
        // 12 seeded comments, plus one reply, less the deleted one, leaves 12 in the store. The
        // user's like and reply are both gone.
        assertEquals(12, server.store.count("comment", "target_id", id));
        assertEquals(0, server.store.count("dianzan", "kind", "zcpl") + server.store.count("comment", "user_id", me));
    }

    @Test
    public void supportsATierThroughTheBillingStandIn() {
        String id = project(other("13900000002"));
        Object me = login("13800000001").get("id");
        ActivityController<ZhongChouDetailActivity> c = open(ZhongChouDetailActivity.class, id);
        ZhongChouDetailActivity a = c.get();
        waitFor(() -> a.findViewById(R.id.tv_bao_ming).getVisibility() == View.VISIBLE);
        click(a, R.id.tv_bao_ming);
        Intent pay = next(a);
        ZhongChouPayActivity p = start(ZhongChouPayActivity.class, pay);
        // There are two rows because unused tier 1 is left out; row 1 is tier 3 with its 纪念册
        // reward.
        assertEquals(2, count(p, R.id.lv_zhong_chou));
        assertEquals("纪念册", text(p, R.id.lv_zhong_chou, 1, R.id.tv_repay));
        shadowOf((ListView) p.findViewById(R.id.lv_zhong_chou)).performItemClick(1);
        click(p, R.id.rl_wechat);
        // no network: the charge request fails
        System.setProperty("nilu.server", "http://127.0.0.1:1");
        click(p, R.id.tv_bao_ming);
        waitForToast("请检查您的网络");
        // After the failed request, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("nilu.server", server.origin());
        click(p, R.id.tv_bao_ming);
        Intent charge = billing(p);
        assertEquals(0, server.store.count("bm"));
        // Nothing is signed up before payment; only a charge exists. Its amount is 5000 for 50
        // yuan, so it counts hundredths of a yuan, on the wx channel picked with rl_wechat.
        assertEquals(1, server.store.count("charge", "amount", "5000", "channel", "wx"));

        // only a test plays a paid answer
        shadowOf(p).receiveResult(charge, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        waitForToast("支付成功");
        Map<String, Object> bm = server.store.first("bm", "hd_id", id, "user_id", me);
        // dc is 3, the tier's own number, although the tier was row 1 in the list; the amount
        // stored is 50.0.
        assertEquals("3 50.0 1", bm.get("dc") + " " + bm.get("money") + " " + bm.get("type"));
        // The pay screen's result goes to the detail page by hand. Pause and resume then make it
        // reload, showing the 50元 and 已报名.
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        c.pause().resume();
        waitFor(() -> "50元".equals(text(a, R.id.tv_current_money)));
        assertEquals("已报名", text(a, R.id.tv_bao_ming));
    }

    /** The tier number names the tier chosen, though an unused tier comes before it. */
    @Test
    public void aFreeTierJoinsDirectlyWithItsOwnNumber() {
        String id = project(other("13900000002"));
        login("13800000001");
        ZhongChouDetailActivity a = open(ZhongChouDetailActivity.class, id).get();
        waitFor(() -> a.findViewById(R.id.tv_bao_ming).getVisibility() == View.VISIBLE);
        click(a, R.id.tv_bao_ming);
        ZhongChouPayActivity p = start(ZhongChouPayActivity.class, next(a));
        click(p, R.id.tv_bao_ming);
        waitFor(p::isFinishing);
        // dc 2 is the free tier's own number, not 1 from its place as the first row shown, and no
        // charge is made.
        assertEquals("2", server.store.first("bm", "hd_id", id).get("dc"));
        assertEquals(0, server.store.count("charge"));
    }
}
