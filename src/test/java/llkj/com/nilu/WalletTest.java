/*
 * Drives the points wallet screens under Robolectric against the test server's store. Each test
 * logs in its own phone number, seeds rows and starts each activity from the intent the previous
 * screen fired. It then asserts on view text, toasts and stored rows. Results from child screens
 * are handed back with receiveResult, because Robolectric does not deliver them on its own. drag
 * and pickBank work the bank wheel inside a popup with synthetic touch events.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import application.MyApplication;
import java.time.Duration;
import java.util.Map;
import llkj.com.nilu.mine.*;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import widget.WheelView;

public class WalletTest extends NiluTest {

    /**
     * Returns only the new row's id, read from the map that insert gives back, so later rows can
     * point at it.
     */
    private static Object seed(String table, Object... kv) {
        return server.store.insert(table, kv).get("id");
    }

    /** The points come from what the user did, less what was cashed out; the history lists the cash-outs. */
    @Test
    public void showsPointsAndCashHistory() {
        Object id = login("13700000001").get("id");
        seed("fx", "user_id", id);
        seed("hd", "user_id", id, "type", "2");
        seed("dianzan", "kind", "fx", "target_id", "1", "user_id", id);
        seed("comment", "kind", "fx", "target_id", "1", "user_id", id, "content", "好看");
        seed("bm", "hd_id", "1", "user_id", id, "order_state", "3");
        seed("bm", "hd_id", "2", "user_id", id, "order_state", "4");
        // This is the only cash row: 8 points already paid out. It is also the single entry the
        // history list must show, together with its status text.
        seed("cash", "user_id", id, "jifen", "8", "jine", "0.08", "type", "2", "status", "已到账", "addtime", "1700000000");
        DiscountActivity a = start(DiscountActivity.class);
        // The totals load asynchronously, so the test waits on tv_count before it reads the other
        // figures.
        waitFor(() -> "20".equals(text(a, R.id.tv_count)));
        // The four earned figures add up to 28. Taking off the 8 cashed points gives the 20
        // balance, and at 100 points a yuan that is 0.20元.
        assertEquals("0.20元", text(a, R.id.tv_money));
        assertEquals("20 1 2 5", text(a, R.id.tv_fabu_num) + " " + text(a, R.id.tv_dianzan_num) + " "
                + text(a, R.id.tv_pinglun_num) + " " + text(a, R.id.tv_canjia_num));
        click(a, R.id.tv_discount_detail);
        DiscountDetailActivity d = start(DiscountDetailActivity.class, next(a));
        ListView lv = d.findViewById(R.id.lv_discount_detail);
        waitFor(() -> count(lv) == 1);
        assertEquals("8 已到账", text(lv, 0, R.id.tv_counts) + " " + text(lv, 0, R.id.tv_action));
    }

    /** Cash-out checks the amount, sends the user to bind Alipay first, then goes through; a bank cash-out needs a card. */
    @Test
    public void cashesOutAfterBindingAlipay() {
        Map<String, Object> user = login("13700000002");
        // Each post is worth 10 points here, so 35 posts give the 350 the screen waits for.
        for (int i = 0; i < 35; i++) {
            seed("fx", "user_id", user.get("id"));
        }
        DiscountActivity a = start(DiscountActivity.class);
        waitFor(() -> "350".equals(text(a, R.id.tv_count)));
        click(a, R.id.btn_discount);
        Intent open = next(a);
        DiscountingActivity d = start(DiscountingActivity.class, open);
        // Three inputs are refused: empty input, more than the 350 held, and an amount under the
        // minimum. Each is checked on the spot, since the toast is read straight after the click
        // without waiting.
        String[][] refused = {{"", "请输入积分"}, {"400", "你的积分不足"}, {"50", "您现在积分尚不符合兑换金额的最低条件，请继续努力积赞积分"}};
        for (String[] r : refused) {
            type(d, R.id.et_discount, r[0]);
            click(d, R.id.btn_discount);
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
        type(d, R.id.et_discount, "200");
        // The yuan value follows the typed points before any submit: 200 points show as 2.00元.
        assertEquals("2.00元", text(d, R.id.tv_discount_money));
        click(d, R.id.btn_discount);
        // No Alipay account exists yet, so the screen stops and starts the bind screen for a
        // result.
        waitForToast("请绑定支付宝");
        Intent toBind = shadowOf(d).getNextStartedActivityForResult().intent;
        AlpayBindActivity b = start(AlpayBindActivity.class, toBind);
        type(b, R.id.et_alpay, "lu@example.com");
        type(b, R.id.et_name, "鹿鹿");
        click(b, R.id.btn_sure);
        waitForToast("绑定成功");
        assertTrue(b.isFinishing());
        // Handing the bind result back makes the screen submit the cash-out by itself; there is no
        // second click before the success toast.
        shadowOf(d).receiveResult(toBind, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        waitForToast("申请成功,等待处理");
        Map<String, Object> cash = server.store.first("cash", "user_id", user.get("id"));
        // Type 2 marks an Alipay cash-out; the bank cash-out below is stored with type 3.
        assertEquals("200 2.00 2", cash.get("jifen") + " " + cash.get("jine") + " " + cash.get("type"));

        DiscountingActivity bank = start(DiscountingActivity.class, open);
        click(bank, R.id.rl_union);
        type(bank, R.id.et_discount, "100");
        click(bank, R.id.btn_discount);
        waitForToast("请先绑定银行卡");
        seed("bankcard", "user_id", user.get("id"), "bankcard", "1", "card", "6222020200001234");
        // 350 points less the 200 already applied for leaves 150, so 160 is refused and 100 then
        // goes through.
        type(bank, R.id.et_discount, "160");
        click(bank, R.id.btn_discount);
        waitForToast("你的积分不足");
        type(bank, R.id.et_discount, "100");
        click(bank, R.id.btn_discount);
        waitForToast("申请成功,等待处理");
        assertEquals(1, server.store.count("cash", "user_id", user.get("id"), "type", "3", "jifen", "100"));
    }

    /** An Alipay account is bound (empty fields refused), shown and unbound. */
    @Test
    public void bindsAndUnbindsAlipay() {
        Map<String, Object> user = login("13700000003");
        BindActivity bind = start(BindActivity.class);
        click(bind, R.id.rl_alpay);
        AlpayActivity a = start(AlpayActivity.class, next(bind));
        click(a, R.id.btn_add_alpay);
        Intent toBind = shadowOf(a).getNextStartedActivityForResult().intent;
        AlpayBindActivity b = start(AlpayBindActivity.class, toBind);
        // With both fields empty, the Alipay number is checked first; the name is checked only
        // once the number is filled in.
        click(b, R.id.btn_sure);
        assertEquals("支付宝号不能为空", ShadowToast.getTextOfLatestToast());
        type(b, R.id.et_alpay, "lu@example.com");
        click(b, R.id.btn_sure);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(b, R.id.et_name, "鹿鹿");
        click(b, R.id.btn_sure);
        waitForToast("绑定成功");
        // The result intent is null, yet the screen still shows the new account, as the wait on
        // tv_pay proves.
        shadowOf(a).receiveResult(toBind, shadowOf(b).getResultCode(), null);
        waitFor(() -> "lu@example.com".equals(text(a, R.id.tv_pay)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_alpay).getVisibility());
        assertEquals("鹿鹿", text(a, R.id.tv_two));
        click(a, R.id.tv_delbind);
        confirm();
        waitForToast("解除成功");
        assertEquals(View.GONE, a.findViewById(R.id.rl_alpay).getVisibility());
        assertNull(server.store.first("alipay", "user_id", user.get("id")));
    }

    /** Drags the wheel by rows, as a finger does, and lets it settle. */
    private static void drag(WheelView wheel, int rows) {
        long t = SystemClock.uptimeMillis();
        // The drag distance assumes five rows fill the wheel. For a 500-pixel wheel and rows 2,
        // the finger moves 200 pixels up from the middle.
        float y = wheel.getHeight() / 2f, dy = rows * wheel.getHeight() / 5f;
        // The three events share one down time and span a second of event time. The main looper
        // then runs a further second so the wheel settles before its selection is read.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, y - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, y - dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String pickBank(BindBankActivity b, int rows) {
        click(b, R.id.ll_bank_name);
        PopupWindow pop = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
        // The popup's views get their size only once the main looper runs, and drag divides the
        // wheel height, so layout must happen first.
        shadowOf(Looper.getMainLooper()).idle();
        WheelView wheel = pop.getContentView().findViewById(R.id.wheel_month);
        if (rows > 0) {
            drag(wheel, rows);
        }
        // The bank is read from the adapter item at the selected position, so the value checked
        // against the field is what the wheel holds.
        String shown = ((BindBankActivity.TextInfo) wheel.getAdapter().getItem(wheel.getSelectedItemPosition())).mText;
        pop.getContentView().findViewById(R.id.sure_btn).performClick();
        assertEquals(shown, text(b, R.id.tv_name_bank));
        return shown;
    }

    /** A card is bound with the bank chosen and shown (none chosen is refused, a cancelled wheel changes nothing), listed, and unbound; a bad number is refused. */
    @Test
    public void bindsAndUnbindsBankCard() {
        Map<String, Object> user = login("13700000004");
        BindActivity bind = start(BindActivity.class);
        click(bind, R.id.rl_union);
        BankCardActivity a = start(BankCardActivity.class, next(bind));
        ListView lv = a.findViewById(R.id.lv_traindata);
        // With no card, the list has one row, and clicking it opens the bind screen. After
        // binding, the card is row 0 and the count is 2; unbinding brings it back to 1.
        waitFor(() -> count(lv) == 1);
        lv.performItemClick(null, 0, 0);
        Intent toBind = shadowOf(a).getNextStartedActivityForResult().intent;
        BindBankActivity b = start(BindBankActivity.class, toBind);
        type(b, R.id.et_name, "李雷");
        type(b, R.id.et_phone, "13700000004");
        // The short card number is not reached yet, because a missing bank is reported first.
        type(b, R.id.et_card, "1234");
        click(b, R.id.btn_sure);
        assertEquals("银行不能为空", ShadowToast.getTextOfLatestToast());
        pickBank(b, 0);
        // Asserting it differs from 工商银行 shows that the two-row drag really moved the wheel.
        String bank = pickBank(b, 2);
        assertNotEquals("工商银行", bank);
        // A drag followed by cancel must leave the field on the bank picked before, which the
        // final row text confirms.
        click(b, R.id.ll_bank_name);
        View pop = shadowOf(MyApplication.getInstance()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        drag(pop.findViewById(R.id.wheel_month), 2);
        pop.findViewById(R.id.cancel_btn).performClick();
        click(b, R.id.btn_sure);
        waitForToast("银行卡号不正确");
        type(b, R.id.et_card, "6222020200001234");
        click(b, R.id.btn_sure);
        waitFor(b::isFinishing);
        shadowOf(a).receiveResult(toBind, shadowOf(b).getResultCode(), null);
        waitFor(() -> count(lv) == 2);
        // The 16-digit card is shown with only its last four digits, 1234, after three masked
        // groups.
        assertEquals(bank + " **** **** **** 1234", text(lv, 0, R.id.tv_title) + " " + text(lv, 0, R.id.tv_bank_number));

        row(lv, 0).findViewById(R.id.tv_unbind).performClick();
        confirm();
        waitForToast("解除成功");
        assertEquals(1, count(lv));
        assertEquals(0, server.store.count("bankcard", "user_id", user.get("id")));
    }
}
