package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import application.MyApplication;
import com.pingplusplus.android.PaymentActivity;
import http.AnsynHttpRequest;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.LoginApi;
import server.NiluServer;
import util.SpUtil;

/** Base of the app's tests: the backend stand-in runs in-process and nilu.server points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class NiluTest {

    protected static NiluServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = new NiluServer().start(0);
        }
        server.reset();
        System.setProperty("nilu.server", server.origin());
    }

    /** A test's late answers land in that test, not in the next one. */
    @After
    public void answerLateRequests() {
        settle();
    }

    /** A user who has logged in: kept by the server and in sp, as LoginActivity keeps it. */
    protected Map<String, Object> login(String phone) {
        Map<String, Object> user = LoginApi.newUser(server.store, phone, "");
        SpUtil sp = MyApplication.getInstance().sp;
        for (String key : new String[] {"name", "token", "logo", "pic", "hdphone", "sign1"}) {
            sp.put(key, String.valueOf(user.get(key)));
        }
        sp.put("user_id", (String) user.get("id"));
        sp.put("isLogin", true);
        return user;
    }

    /** Another user, kept by the server only; returns the id. */
    protected static String other(String phone) {
        return (String) LoginApi.newUser(server.store, phone, "").get("id");
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(MyApplication.getInstance(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> open(Class<T> cls, String id) {
        return Robolectric.buildActivity(cls, new Intent(MyApplication.getInstance(), cls).putExtra("action_id", id)).setup();
    }

    /**
     * Runs the main looper, where the app's requests answer, until cond holds (30 s at most). A
     * condition that throws (a list read while it reloads) counts as not yet.
     */
    protected void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 30000;
        RuntimeException last = null;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (cond.getAsBoolean()) {
                    return;
                }
            } catch (IndexOutOfBoundsException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), last);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until every request in flight is answered and its answer handled, as a user waits for a screen to settle. */
    protected void settle() {
        ThreadPoolExecutor requests;
        try {
            java.lang.reflect.Field f = AnsynHttpRequest.class.getDeclaredField("executor");
            f.setAccessible(true);
            requests = (ThreadPoolExecutor) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> requests.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(AdapterView<?> list, int position, int id) {
        return text(row(list, position), id);
    }

    protected static String text(Activity a, int list, int position, int id) {
        return text((AdapterView<?>) a.findViewById(list), position, id);
    }

    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static int count(AdapterView<?> list) {
        return list.getAdapter().getCount();
    }

    protected static int count(Activity a, int list) {
        return count((AdapterView<?>) a.findViewById(list));
    }

    /** The list of the pager's tab (in the nearby tab: 0 people, 1 activities). */
    protected static ListView tabList(FragmentActivity a, int tab) {
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.fragment_container + ":" + tab).getView()
                .findViewById(R.id.lv_traindata);
    }

    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    protected static String page(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    /** Clicks the view id of the dialog shown last. */
    protected static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    protected static void confirm() {
        dialogButton(R.id.btn_right);
    }

    protected static void longPressAndConfirm(ListView lv, int position) {
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        confirm();
    }

    /** A finger drags the list's SwipeRefreshLayout down (dy > 0, refresh) or up at its end (load more). */
    protected void pull(ListView lv, int dy) {
        settle();
        View layout = (View) lv.getParent();
        lv.setSelection(dy < 0 ? lv.getCount() - 1 : 0);
        layout.measure(View.MeasureSpec.makeMeasureSpec(layout.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(layout.getHeight(), View.MeasureSpec.EXACTLY));
        layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        long t = SystemClock.uptimeMillis();
        int y = layout.getHeight() / 2;
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 2},
                {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, y + e[1], 0));
        }
    }

    /** pull with the device's network down: the app says so, and the network comes back. */
    protected void pullOffline(ListView lv, int dy) {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(lv, dy);
        waitForToast("请检查您的网络状态");
        shadowOf(cm).setActiveNetworkInfo(up);
    }

    /** Shares to QQ (the ShareSDK stand-in completes) and comes back to the screen. */
    protected void share(ActivityController<?> c) {
        click(c.get(), R.id.ll_huifu);
        dialogButton(R.id.ll_qq);
        waitForToast("分享成功 !");
        c.pause().stop().restart().resume();
    }

    /** Lets the Ping++ stand-in answer the charge that p asked for (unpaid); returns its request. */
    protected Intent billing(Activity p) {
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (r[0] = shadowOf(p).getNextStartedActivityForResult()) != null
                && r[0].intent.getComponent().getClassName().equals(PaymentActivity.class.getName()));
        Activity billing = Robolectric.buildActivity(PaymentActivity.class, r[0].intent).setup().get();
        shadowOf(p).receiveResult(r[0].intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        assertEquals("您取消了付款", ShadowToast.getTextOfLatestToast());
        return r[0].intent;
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    /** The activity that a started, as an Intent, or fails. */
    protected static Intent next(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started");
        }
        return intent;
    }
}
