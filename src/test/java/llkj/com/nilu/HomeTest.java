/*
 * Checks the home tab, the activities overview, search and the music list against the test server.
 * Each test seeds fx, hd or search rows, starts a screen, waits for its asynchronous load, then
 * clicks views and checks the Intent each click starts through next or assertOpens. Images are
 * checked through the URI that ImageLoader is loading into a view. Music is checked through the
 * Robolectric MediaPlayer shadow, which plays only sources registered with addMediaInfo.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import llkj.com.nilu.homepage.ActionActivity;
import llkj.com.nilu.homepage.AllJiShiActivity;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.homepage.FindListActivity;
import llkj.com.nilu.homepage.JiShiDetailActivity;
import llkj.com.nilu.homepage.JourneyDetailActivity;
import llkj.com.nilu.homepage.MusicListActivity;
import llkj.com.nilu.homepage.SearchingActivity;
import llkj.com.nilu.homepage.ZhongChouDetailActivity;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Home, the activities overview, search and music. */
public class HomeTest extends NiluTest {

    /** The home tab shows the newest find and activity pictures and opens finds, activities, search and music. */
    @Test
    public void homeTabShowsTilesAndOpensScreens() {
        String pic = server.origin() + "/upload/";
        server.store.insert("fx", "name", "海边", "pic", Arrays.asList(pic + "fx1.jpg"));
        // The later find has an empty picture list, yet the find tile must still load fx1.jpg.
        server.store.insert("fx", "name", "山里", "pic", new ArrayList<String>());
        server.store.insert("hd", "type", "2", "name", "露营", "pic", Arrays.asList(pic + "hd1.jpg"));
        MainActivity a = start(MainActivity.class);
        waitFor(() -> loading(a, R.id.iv_action) != null);
        // The loading URI is ImageLoader's memory-cache key, which appends an underscore and the
        // target size to the image URI, so only the prefix is compared.
        assertTrue(loading(a, R.id.iv_find).startsWith(pic + "fx1.jpg_"));
        assertTrue(loading(a, R.id.iv_action).startsWith(pic + "hd1.jpg_"));
        // The two arrays are parallel: clicking views[i] must start screens[i].
        int[] views = {R.id.ll_find, R.id.ll_action, R.id.iv_left, R.id.iv_right};
        Class<?>[] screens = {FindListActivity.class, ActionActivity.class, SearchingActivity.class, MusicListActivity.class};
        for (int i = 0; i < views.length; i++) {
            click(a, views[i]);
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
    }

    /** The overview shows a banner per kind and opens one; without instant activities it offers all of them. */
    @Test
    public void actionBannersOpenActivities() {
        // Two type "1" rows, one type "3" row and no type "2" row.
        server.store.insert("hd", "type", "1", "name", "众筹一", "pic", Arrays.asList("zc1.jpg"));
        Map<String, Object> zc = server.store.insert("hd", "type", "1", "name", "众筹二", "pic", Arrays.asList("zc2.jpg"));
        Map<String, Object> lt = server.store.insert("hd", "type", "3", "name", "旅途", "pic", Arrays.asList("lt.jpg"));
        ActionActivity a = start(ActionActivity.class);
        ViewPager zcPager = (ViewPager) a.findViewById(R.id.vp_zhongchou);
        waitFor(() -> zcPager.getAdapter() != null);
        assertEquals(2, zcPager.getAdapter().getCount());
        // With no type "2" activity the jishi pager never gets an adapter.
        assertNull(((ViewPager) a.findViewById(R.id.vp_jishi)).getAdapter());
        // Advancing the main looper by 100 ms lets posted work run before a page is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        zcPager.getChildAt(0).performClick();
        // The first page opens 众筹二, the later-inserted row.
        assertOpens(a, ZhongChouDetailActivity.class, "action_id", zc.get("id"), "action_type", "1");
        ((ViewGroup) a.findViewById(R.id.vp_lvtu)).getChildAt(0).performClick();
        assertOpens(a, JourneyDetailActivity.class, "action_id", lt.get("id"), "action_type", "3");
        // Without instant activities, tv_no_action opens the full list of type "2".
        click(a, R.id.tv_no_action);
        assertOpens(a, AllJiShiActivity.class, "action_type", "2");
    }

    /** Past searches give the hot and other keys; a typed or tapped key finds activities and finds, page by page. */
    @Test
    public void searchByKeyAndOpenResults() {
        String[] keys = {"露营", "海边", "日落", "古镇", "徒步", "骑行", "星空"};
        for (int i = 0; i < keys.length; i++) {
            // Key i is inserted 7 - i times, so 露营 counts 7, 海边 6, and so on down to 星空 with 1.
            for (int j = i; j < keys.length; j++) {
                server.store.insert("search", "key", keys[i]);
            }
        }
        List<Map<String, Object>> js = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Twelve type "2" rows named 露营0 to 露营11 give the key 露营 a first page of ten and a
            // second of two.
            js.add(server.store.insert("hd", "type", "2", "name", "露营" + i, "money", "-1", "enddate", "2030-01-01"));
        }
        Map<String, Object> zc = server.store.insert("hd", "type", "1", "name", "海边众筹", "pic", Arrays.asList("zc.jpg"));
        Map<String, Object> lt = server.store.insert("hd", "type", "3", "name", "海边旅途", "money", "300");
        Map<String, Object> fx = server.store.insert("fx", "name", "海边日落", "addtime", "1700000000");
        SearchingActivity a = start(SearchingActivity.class);
        ViewGroup hot = (ViewGroup) a.findViewById(R.id.flow_layout2);
        ViewGroup other = (ViewGroup) a.findViewById(R.id.flow_layout);
        // The six most searched keys become hot chips, most searched first; 星空, with a single
        // search, is left for the other layout.
        waitFor(() -> hot.getChildCount() == 6);
        assertEquals("露营", chip(hot, 0).getText().toString());
        assertEquals(1, other.getChildCount());
        assertEquals("星空", chip(other, 0).getText().toString());

        EditText et = (EditText) a.findViewById(R.id.et_friend_search);
        // An empty key only toasts.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        et.setText("海边");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView lv = (ListView) a.findViewById(R.id.lv_traindata);
        // 海边 matches the journey, the crowdfunding activity and the find, listed in that order.
        waitFor(() -> count(lv) == 3);
        // Once results show, the search history panel is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_search).getVisibility());
        lv.performItemClick(null, 0, 0);
        assertOpens(a, JourneyDetailActivity.class, "action_id", lt.get("id"));
        lv.performItemClick(null, 1, 1);
        assertOpens(a, ZhongChouDetailActivity.class, "action_id", zc.get("id"));
        lv.performItemClick(null, 2, 2);
        assertOpens(a, FindDetailActivity.class, "find_id", fx.get("id"));

        // Tapping the hot 露营 chip searches it; twelve matches give a page of ten and then twelve
        // after onLoad.
        chip(hot, 0).performClick();
        waitFor(() -> count(lv) == 10);
        a.onLoad();
        waitFor(() -> count(lv) == 12);
        // Row 11 is the first-inserted 露营0, so the newest come first.
        lv.performItemClick(null, 11, 11);
        assertOpens(a, JiShiDetailActivity.class, "action_id", js.get(0).get("id"));
        et.setText("海边");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> count(lv) == 3);
        // A refresh repeats the last typed key and keeps its three results.
        a.onRefresh();
        waitFor(() -> count(lv) == 3);
    }

    /** The music list from the home title bar lists the stored music; a tap plays a track, a second one stops it. */
    @Test
    public void musicListPlaysATrack() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.iv_right);
        MusicListActivity a = start(MusicListActivity.class, next(main));
        ListView lv = (ListView) a.findViewById(R.id.lv_music);
        // The list holds the two stored tracks, with 清晨 first.
        waitFor(() -> count(lv) == 2);
        assertEquals("清晨", text(lv, 0, R.id.tv_music_name));
        String url = server.origin() + "/upload/music1.mp3";
        // The track is registered with a 3000 ms duration so the shadow can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener captures each MediaPlayer the screen builds, since the screen
        // exposes none.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        lv.performItemClick(null, 0, 0);
        // Idling the main looper runs the preparation and start that the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.get(0).isPlaying());
        assertEquals(R.drawable.icon_playing, icon(lv, 0));
        lv.performItemClick(null, 0, 0);
        // A second tap on the same row releases the player, which leaves its shadow in the END
        // state, and the play icon returns.
        assertEquals(ShadowMediaPlayer.State.END, ((ShadowMediaPlayer) Shadow.extract(players.get(0))).getState());
        assertEquals(R.drawable.icon_vedio_play, icon(lv, 0));
    }

    private static String loading(Activity a, int id) {
        // Returns the URI ImageLoader is loading for the view, or null before any load starts.
        return ImageLoader.getInstance().getLoadingUriForView((ImageView) a.findViewById(id));
    }

    private static TextView chip(ViewGroup flow, int i) {
        // Returns the label inside child i of a flow layout.
        return (TextView) flow.getChildAt(i).findViewById(R.id.name_tv);
    }

    private static int icon(ListView lv, int i) {
        // Returns the drawable resource id of row i's play-state icon.
        return shadowOf(((ImageView) row(lv, i).findViewById(R.id.iv_play_state)).getDrawable()).getCreatedFromResId();
    }

    /** The activity a started next is cls, with these String extras. */
    private static void assertOpens(Activity a, Class<?> cls, Object... extras) {
        // The extras alternate key and expected value; getStringExtra returns null for a missing
        // or non-String extra, so each expected value must be a String.
        Intent intent = next(a);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra((String) extras[i]));
        }
    }
}
