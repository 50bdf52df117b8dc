package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import application.MyApplication;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import llkj.com.nilu.login.GuidePageActivity;
import llkj.com.nilu.login.WelcomActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.NiluServer;

/**
 * Starts the app under Robolectric (README "Start the app"): MyApplication and the launcher
 * WelcomActivity, against the stand-in at nilu.server (its own one when that is unset); prints each
 * screen it goes through and the one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        NiluServer own = null;
        if (System.getProperty("nilu.server", "").isEmpty()) {
            own = new NiluServer().start(0);
            System.setProperty("nilu.server", own.origin());
        }
        System.out.println("backend stand-in: " + System.getProperty("nilu.server"));
        List<Activity> screens = launch();
        for (Activity a : screens) {
            System.out.println("screen: " + a.getClass().getName());
        }
        String reached = screens.get(screens.size() - 1).getClass().getSimpleName();
        System.out.println("reached: " + reached);
        if (own != null) {
            own.stop();
            System.clearProperty("nilu.server");
        }
        assertEquals("LoginActivity", reached);
    }

    /** The screens a start goes through: the splash runs out, the guide is swiped to its last page. */
    @SuppressWarnings("unchecked")
    static List<Activity> launch() throws Exception {
        List<Activity> screens = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(MyApplication.getInstance(), WelcomActivity.class);
        while (intent != null) {
            Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            screens.add(a);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            if (a instanceof GuidePageActivity) {
                ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager_guide);
                for (int i = 1; i < vp.getAdapter().getCount(); i++) {
                    vp.setCurrentItem(i);
                    ((GuidePageActivity) a).onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                }
            }
            intent = shadowOf(a).getNextStartedActivity();
        }
        return screens;
    }
}
