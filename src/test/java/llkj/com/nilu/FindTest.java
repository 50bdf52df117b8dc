/*
 * Drives the find screens (the list, the detail, the full comment list and the author's profile)
 * against the in-process test server, seeding users, fx rows, friend rows and comments through
 * server.store before each screen starts. Each test logs in first, builds its data with the two
 * helpers below, starts one screen and waits on its asynchronous loads with waitFor before acting.
 * Checks look at both the rendered rows and the stored rows after each click. Ids follow insertion
 * order, so the first fx inserted in a test is the one opened with find_id "1". A dialog is
 * answered by dialogButton or confirm right after the click that opens it.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;
import application.MyApplication;
import chat.ChatActivity;
import chat.controller.DemoHelper;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import llkj.com.nilu.homepage.FindCommentActivity;
import llkj.com.nilu.homepage.FindDetailActivity;
import llkj.com.nilu.homepage.FindListActivity;
import llkj.com.nilu.notification.UserDetailActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import server.LoginApi;
import server.Req;

public class FindTest extends NiluTest {

    /**
     * Creates a user through LoginApi.newUser and sets its type on the returned map; the filter
     * assertions below rely on type "2" being the kind kept by the tribe filter's first choice and
     * "1" the kind kept by its second.
     */
    private Map<String, Object> user(String phone, String name, String type) {
        Map<String, Object> u = LoginApi.newUser(server.store, phone, name);
        u.put("type", type);
        return u;
    }

    /**
     * Inserts an fx row whose bewrite and content are derived from the name; for example, name 雪山
     * gives content "<p>雪山</p>". The extra arguments are key/value pairs put onto the row in
     * order, so a pair can override a default.
     */
    private Map<String, Object> fx(Map<String, Object> author, String name, Object... more) {
        Map<String, Object> fx = server.store.insert("fx", "user_id", author.get("id"), "name", name, "bewrite", name + "的描述",
                "content", "<p>" + name + "</p>", "addtime", Req.now());
        // The i + 1 < length bound drops a trailing key that has no value instead of reading past
        // the array.
        for (int i = 0; i + 1 < more.length; i += 2) {
            fx.put((String) more[i], more[i + 1]);
        }
        return fx;
    }

    /** The banner shows the finds with pictures; the list pages, refreshes and filters by tribe and by friends. */
    @Test
    public void browsesPagesAndFiltersFinds() {
        Map<String, Object> me = login("13800000001");
        Map<String, Object> star = user("13800000002", "网红甲", "2");
        Map<String, Object> plain = user("13800000003", "素人乙", "1");
        fx(star, "雪山", "pic", Arrays.asList("http://127.0.0.1/a.jpg"));
        // Eleven plain finds plus the star's one make twelve, so the first page of ten leaves two
        // for the pull-up.
        for (int i = 0; i < 11; i++) {
            fx(plain, "街景" + i);
        }
        server.store.insert("friend", "user_id", me.get("id"), "friend_id", star.get("id"), "state", "1");
        FindListActivity a = start(FindListActivity.class);
        ListView lv = a.findViewById(R.id.lv_action);
        // The banner only becomes visible once a find with a picture has loaded, which here is the
        // star's 雪山.
        waitFor(() -> count(lv) == 10 && a.findViewById(R.id.viewpager).getVisibility() == View.VISIBLE);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the pull must not load and only toasts; the saved NetworkInfo is
        // put back so the next pull reaches the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(lv, -300);
        assertEquals("请检查您的网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(net);
        pull(lv, -300);
        // Twelve is the first page of 10 plus the remaining 2.
        waitFor(() -> count(lv) == 12);
        // A refresh goes back to the first page, so the count falls from 12 to 10 instead of
        // growing.
        a.onRefresh();
        waitFor(() -> count(lv) == 10);

        click(a, R.id.ll_bu_luo);
        dialogButton(R.id.tv_chose1);
        // Tribe choice 1 leaves only the type "2" author's single find, and the label switches to
        // 网红.
        waitFor(() -> count(lv) == 1);
        assertEquals("网红", text(a, R.id.tv_buluo));
        click(a, R.id.ll_bu_luo);
        dialogButton(R.id.tv_chose2);
        // Choice 2 keeps the type "1" author's eleven finds, shown as a first page of ten.
        waitFor(() -> count(lv) == 10);
        click(a, R.id.ll_bu_luo);
        dialogButton(R.id.tv_all);
        waitFor(() -> count(lv) == 10);
        click(a, R.id.ll_friend);
        dialogButton(R.id.tv_chose1);
        // The friend filter keeps the star, the only accepted friend (state "1"), so one row
        // remains.
        waitFor(() -> count(lv) == 1);
        assertEquals("雪山", text(lv, 0, R.id.tv_find_title));
    }

    /** From a row: add or delete its author as friend, open the author or the find; a find deleted there leaves the list. */
    @Test
    public void addsDeletesFriendsAndOpensFromTheList() {
        Map<String, Object> me = login("13800000001");
        Map<String, Object> star = user("13800000002", "网红甲", "2");
        Map<String, Object> plain = user("13800000003", "素人乙", "1");
        fx(star, "雪山");
        fx(plain, "街景");
        server.store.insert("friend", "user_id", me.get("id"), "friend_id", star.get("id"), "state", "1");
        FindListActivity a = start(FindListActivity.class);
        ListView lv = a.findViewById(R.id.lv_action);
        // The list shows the later-inserted find at row 0, so the plain author is row 0 and the
        // star is row 1.
        waitFor(() -> count(lv) == 2);

        // The plain author is not a friend yet: one click sends a request without a dialog and
        // stores a friend row with state "0".
        row(lv, 0).findViewById(R.id.ll_add_friend).performClick();
        waitForToast("申请已发送，等待对方添加");
        assertEquals("0", server.store.first("friend", "user_id", me.get("id"), "friend_id", plain.get("id")).get("state"));

        // The star is already a friend, so the same button asks for confirmation and then deletes
        // the friendship; the label returns to 加好友.
        row(lv, 1).findViewById(R.id.ll_add_friend).performClick();
        confirm();
        waitFor(() -> "加好友".equals(text(lv, 1, R.id.tv_friend_state)));
        assertEquals(0, server.store.count("friend", "friend_id", star.get("id")));

        row(lv, 1).findViewById(R.id.iv_head).performClick();
        Intent profile = next(a);
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // The author id travels as a String extra, which UserDetailActivity reads as find_user_id.
        assertEquals(star.get("id"), profile.getStringExtra("find_user_id"));

        // The star's find was inserted first, so its detail is opened with find_id "1", and for a
        // result.
        lv.performItemClick(row(lv, 1), 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(FindDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("find_id"));
        // Returning RESULT_OK as if the detail had deleted the find makes the list drop that row,
        // leaving one.
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        assertEquals(1, count(lv));
    }

    /** Like and unlike, save and unsave, share (counted at the screen's next start), play the music and the video. */
    @Test
    public void likesSavesSharesAndPlaysAFind() {
        login("13800000001");
        String music = "http://127.0.0.1/upload/music1.mp3", video = "http://127.0.0.1/upload/v.mp4";
        // The media shadows only play sources registered in advance: the music gets a MediaInfo
        // with a 1000 ms duration and no preparation delay, and the video gets a frame so its
        // thumbnail can be drawn.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video, new HashMap<String, String>()), 1,
                Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
        Map<String, Object> fx = fx(user("13800000002", "网红甲", "2"), "雪山", "music", music, "record_user", "小鹿乐队",
                "record_name", "清晨", "vedio", video);
        // An ActivityController is used instead of start so the test can later drive pause, stop,
        // restart and resume.
        ActivityController<FindDetailActivity> c = Robolectric.buildActivity(FindDetailActivity.class,
                new Intent(MyApplication.getInstance(), FindDetailActivity.class).putExtra("find_id", "1")).setup();
        FindDetailActivity a = c.get();
        // The header is row 0 of the comment list and stays hidden until the find has loaded.
        View h = row(a.findViewById(R.id.lv_comment), 0);
        waitFor(() -> h.getVisibility() == View.VISIBLE);
        assertEquals("雪山", text(h, R.id.tv_find_title));
        assertEquals("清晨", text(h, R.id.tv_mucic_title));
        // The thumbnail comes from the frame registered for the video above.
        waitFor(() -> ((ImageView) h.findViewById(R.id.iv_scan)).getDrawable() != null);
        assertEquals(server.origin() + "/index.php?r=default/homepage/fxPage&fx_id=1",
                shadowOf((WebView) h.findViewById(R.id.webview_aboutus)).getLastLoadedUrl());
        h.findViewById(R.id.rl_music).performClick();
        // The detail's mediaPlayer field is read directly, and playback starts after the click
        // returns, hence waitFor.
        waitFor(() -> a.mediaPlayer.isPlaying());
        VideoView vv = h.findViewById(R.id.videoView1);
        h.findViewById(R.id.iv_start_vedio).performClick();
        assertEquals(ShadowVideoView.START, shadowOf(vv).getCurrentVideoState());
        assertEquals(video, shadowOf(vv).getVideoURIString());

        h.findViewById(R.id.ll_praise).performClick();
        // Praise and save are toggles: the first click shows 1 and the second brings it back to 0.
        waitFor(() -> "1".equals(text(h, R.id.tv_praise_count)));
        h.findViewById(R.id.ll_save).performClick();
        waitFor(() -> "1".equals(text(h, R.id.tv_save_count)));
        // Between the toggles the like is stored as one dianzan row with kind fx against target 1.
        assertEquals(1, server.store.count("dianzan", "kind", "fx", "target_id", "1"));
        h.findViewById(R.id.ll_praise).performClick();
        waitFor(() -> "0".equals(text(h, R.id.tv_praise_count)));
        h.findViewById(R.id.ll_save).performClick();
        waitFor(() -> "0".equals(text(h, R.id.tv_save_count)));
        // After both toggles neither dianzan nor shoucang keeps any row.
        assertEquals(0, server.store.count("dianzan") + server.store.count("shoucang"));

        // ll_huifu opens the share dialog, and ll_qq shares and toasts.
        h.findViewById(R.id.ll_huifu).performClick();
        dialogButton(R.id.ll_qq);
        waitForToast("分享成功 !");
        // The share count is only shown after the screen starts again, so the controller restarts
        // it; the share is stored as a zhuanfa row with kind fx.
        c.pause().stop().restart().resume();
        waitFor(() -> "1".equals(text(h, R.id.tv_huifu_count)));
        assertEquals(1, server.store.count("zhuanfa", "kind", "fx", "target_id", "1"));
        // the player was released at onStop: a pause, then a play on a new player
        h.findViewById(R.id.rl_music).performClick();
        h.findViewById(R.id.rl_music).performClick();
        waitFor(() -> a.mediaPlayer.isPlaying());
    }

    /** An empty comment is refused; reply to a comment, like one, delete one's own, and open all comments. */
    @Test
    public void commentsRepliesLikesAndDeletesOnTheDetail() {
        login("13800000001");
        Map<String, Object> other = user("13800000002", "网红甲", "2");
        fx(other, "雪山");
        server.store.insert("comment", "kind", "fx", "target_id", "1", "user_id", other.get("id"), "content", "好看", "addtime", Req.now());
        FindDetailActivity a = start(FindDetailActivity.class, new Intent().putExtra("find_id", "1"));
        ListView lv = a.findViewById(R.id.lv_comment);
        // Three rows are the header, the one stored comment and a footer row that carries tv_more.
        waitFor(() -> count(lv) == 3);
        EditText et = a.findViewById(R.id.et_keyword);
        // Sending with an empty box only toasts, and nothing is posted.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForToast("请输入搜索内容");
        // Tapping comment row 1 makes the next message a reply to its author, shown prefixed with
        // 回复：网红甲.
        lv.performItemClick(row(lv, 1), 1, 1);
        et.setText("谢谢");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The reply goes in at row 1 above the older comment, pushing the footer to row 3.
        waitFor(() -> count(lv) == 4);
        assertEquals("回复：网红甲 谢谢", text(lv, 1, R.id.tv_comment_content));
        assertEquals(View.VISIBLE, row(lv, 3).findViewById(R.id.tv_more).getVisibility());

        // Row 2 now holds the other user's comment; liking it stores a dianzan row with kind fxpl.
        row(lv, 2).findViewById(R.id.ll_praise).performClick();
        waitFor(() -> "1".equals(text(lv, 2, R.id.tv_praise_count)));
        // Long-pressing one's own reply and confirming deletes it; the other comment and its like,
        // on target 1, stay.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 1, 1);
        confirm();
        waitFor(() -> count(lv) == 3);
        assertEquals(1, server.store.count("comment"));
        assertEquals(1, server.store.count("dianzan", "kind", "fxpl", "target_id", "1"));

        // tv_more opens FindCommentActivity for a result with the same find_id.
        row(lv, 2).findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(FindCommentActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("find_id"));
        // the footer row is no comment
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 2), 2, 2);
        // Tapping the footer still lets the next message post, raising the count to 4.
        lv.performItemClick(row(lv, 2), 2, 2);
        et.setText("赞");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> count(lv) == 4);
    }

    /** The author is deleted as friend and asked again from the detail; one's own find is deleted from it. */
    @Test
    public void handlesTheAuthorAndDeletesOwnFind() {
        Map<String, Object> me = login("13800000001");
        Map<String, Object> other = user("13800000002", "网红甲", "2");
        fx(other, "雪山");
        fx(me, "我的");
        // The friend row runs from the other user to me, so the detail finds the friendship from
        // either side.
        server.store.insert("friend", "user_id", other.get("id"), "friend_id", me.get("id"), "state", "1");
        FindDetailActivity a = start(FindDetailActivity.class, new Intent().putExtra("find_id", "1"));
        View h = row(a.findViewById(R.id.lv_comment), 0);
        // A befriended author's header button reads 删除好友.
        waitFor(() -> "删除好友".equals(text(h, R.id.tv_friend_state)));
        h.findViewById(R.id.ll_add_friend).performClick();
        confirm();
        waitForToast("成功删除好友");
        assertEquals(0, server.store.count("friend"));
        // Once the friendship is gone the same button sends a request without a dialog, stored
        // with state "0" towards the author.
        h.findViewById(R.id.ll_add_friend).performClick();
        waitForToast("申请已发送，等待对方添加");
        assertEquals(other.get("id"), server.store.first("friend", "state", "0").get("friend_id"));

        // find_id "2" is my own find, so the button reads 删除作品 and praising it is refused with a
        // toast.
        FindDetailActivity mine = start(FindDetailActivity.class, new Intent().putExtra("find_id", "2"));
        View h2 = row(mine.findViewById(R.id.lv_comment), 0);
        waitFor(() -> "删除作品".equals(text(h2, R.id.tv_friend_state)));
        h2.findViewById(R.id.ll_praise).performClick();
        waitForToast("不能点赞自己的发现哦!");
        h2.findViewById(R.id.ll_add_friend).performClick();
        confirm();
        // Confirming the delete finishes the screen with RESULT_OK and removes fx 2 from the
        // store, which is the result the list reacts to.
        waitFor(mine::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        assertEquals(null, server.store.find("fx", "2"));
    }

    /** The comments screen pages, posts, replies, likes and deletes one's own comment. */
    @Test
    public void pagesPostsLikesAndDeletesComments() {
        login("13800000001");
        Map<String, Object> other = user("13800000002", "网红甲", "2");
        fx(other, "雪山");
        // Twelve comments give a first page of ten and a second page of two.
        for (int i = 0; i < 12; i++) {
            server.store.insert("comment", "kind", "fx", "target_id", "1", "user_id", other.get("id"), "content", "评论" + i, "addtime", Req.now());
        }
        FindCommentActivity a = start(FindCommentActivity.class, new Intent().putExtra("find_id", "1"));
        ListView lv = a.findViewById(R.id.lv_comment);
        waitFor(() -> count(lv) == 10);
        a.onLoad();
        waitFor(() -> count(lv) == 12);
        EditText et = a.findViewById(R.id.et_keyword);
        et.setText("不错");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Posting reloads from the first page: the count returns to 10 and the new comment is at
        // row 0.
        waitFor(() -> count(lv) == 10 && "不错".equals(text(lv, 0, R.id.tv_comment_content)));
        row(lv, 1).findViewById(R.id.ll_praise).performClick();
        waitFor(() -> "1".equals(text(lv, 1, R.id.tv_praise_count)));
        // Row 1 is the other user's comment, so the next message is a reply shown with the 回复：网红甲
        // prefix.
        lv.performItemClick(row(lv, 1), 1, 1);
        et.setText("同意");
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(() -> "回复：网红甲 同意".equals(text(lv, 0, R.id.tv_comment_content)));
        // Deleting one's own reply brings 不错 back to the top; the store keeps the 12 seeded
        // comments plus 不错, which makes 13.
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 0), 0, 0);
        confirm();
        waitFor(() -> "不错".equals(text(lv, 0, R.id.tv_comment_content)));
        assertEquals(13, server.store.count("comment"));
    }

    /** A profile shows the user's tags, finds and activities; ask them as friend, chat once friends, delete them. */
    @Test
    public void showsAProfileAddsChatsAndDeletes() {
        Map<String, Object> me = login("13800000001");
        Map<String, Object> other = user("13800000002", "网红甲", "2");
        // Two seltags give two children in the flow layout.
        other.put("seltags", Arrays.asList("摄影", "徒步"));
        fx(other, "雪山", "pic", Arrays.asList("http://127.0.0.1/a.jpg"));
        fx(other, "街景");
        // One hd row of type "1" and one of type "3" give the two rows of the profile's activity
        // list.
        server.store.insert("hd", "type", "1", "user_id", other.get("id"), "name", "众筹", "money", "100", "enddate", "2030-01-01");
        server.store.insert("hd", "type", "3", "user_id", other.get("id"), "name", "川西行", "money", "100", "enddate", "2030-01-01");
        Intent open = new Intent().putExtra("find_user_id", other.get("id").toString());
        UserDetailActivity a = start(UserDetailActivity.class, open);
        waitFor(() -> "网红甲".equals(text(a, R.id.tv_user_name)));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.flow_layout)).getChildCount());
        assertEquals(2, count(a, R.id.lv_find));
        assertEquals("报名截止时间:2030-01-01", text(a, R.id.lv_action, 0, R.id.tv_content2));
        ListView acts = a.findViewById(R.id.lv_action);
        // Row 1 is drawn with getView and row 0 as the convertView, so the check also covers a
        // recycled view; the visibility printed as 0 is View.VISIBLE.
        View zc = acts.getAdapter().getView(1, row(acts, 0), acts);
        assertEquals("组团报名:0人 0", text(zc, R.id.tv_content1) + " " + zc.findViewById(R.id.tv_content1).getVisibility());
        click(a, R.id.iv_delete_friend);
        waitForToast("申请已发送，等待对方添加");
        // While the state "0" request is pending, a second tap only toasts that a request was
        // already sent.
        click(a, R.id.iv_delete_friend);
        waitForToast("已发送过好友申请");

        // The request is accepted by hand by setting the only friend row to state "1", and a new
        // profile screen then shows the chat button.
        server.store.first("friend").put("state", "1");
        UserDetailActivity b = start(UserDetailActivity.class, open);
        waitFor(() -> b.findViewById(R.id.iv_chat).getVisibility() == View.VISIBLE);
        click(b, R.id.iv_chat);
        Intent chat = next(b);
        // The chat Intent carries the other user's id as userId, and ChatActivity shows their name
        // as its title.
        assertEquals(other.get("id"), chat.getStringExtra("userId"));
        assertEquals("网红甲", text(start(ChatActivity.class, chat), R.id.tv_title));
        DemoHelper.getInstance().logout(false, null);
        // For a friend the same button deletes after a confirm, hides the chat button and removes
        // the friend row.
        click(b, R.id.iv_delete_friend);
        confirm();
        waitFor(() -> b.findViewById(R.id.iv_chat).getVisibility() == View.GONE);
        assertEquals(0, server.store.count("friend"));
    }
}
