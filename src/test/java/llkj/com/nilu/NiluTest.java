package llkj.com.nilu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import application.MyApplication;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(MyApplication.getInstance(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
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

    protected void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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
