/*
 * Drives the messages tab of MainActivity under Robolectric against the test server's store. Rows
 * are seeded with server.store.insert, the tab is opened through the helpers inherited from
 * NiluTest, and waitFor polls until the asynchronous loads settle before anything is asserted. The
 * list tests share one paging pattern: a negative pull distance loads the next page and a positive
 * one refreshes back to the first page, as the asserted counts show. The chat test renames the
 * logged-in user and, in a finally block, unregisters the fragment's chat listener and logs out so
 * later tests start without them.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import chat.ChatActivity;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import llkj.com.nilu.notification.NotificationFragment;
import llkj.com.nilu.notification.RecommendDetailActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;
import server.Req;

public class MessageTest extends NiluTest {

    /** A logged-in user opens the messages tab. */
    private MainActivity openMessages() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ll_tag4);
        // rl_chat exists only once the messages tab has been built, so returning earlier would
        // hand callers a MainActivity whose tab views are still missing.
        waitFor(() -> main.findViewById(R.id.rl_chat) != null);
        return main;
    }

    private static ListView list(MainActivity main, int id) {
        return (ListView) main.findViewById(id);
    }

    /** The tab page that holds this list is on screen. */
    private static boolean shown(MainActivity main, int id) {
        View v = main.findViewById(id);
        // The list's parent is checked rather than the list itself, since a hidden tab page keeps
        // its list in the view tree; a failed lookup counts as not shown instead of throwing.
        return v != null && ((View) v.getParent()).isShown();
    }

    /** The tabs show the chats (first), the recommendations and the system messages in turn. */
    @Test
    public void tabsSwitch() {
        login("13800000001");
        // The controller is kept, not just the activity, because the test later recreates and
        // destroys the same activity through it.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        click(main, R.id.ll_tag4);
        waitFor(() -> shown(main, R.id.lv_conversation));
        // The selected tab's header is disabled, so a disabled rl_chat confirms the chats page is
        // the one shown by default.
        assertFalse(main.findViewById(R.id.rl_chat).isEnabled());
        click(main, R.id.rl_recommend);
        waitFor(() -> shown(main, R.id.lv_recommend));
        assertFalse(shown(main, R.id.lv_conversation));
        click(main, R.id.rl_system_notify);
        waitFor(() -> shown(main, R.id.lv_system_msg));
        assertFalse(shown(main, R.id.lv_recommend));
        assertFalse(main.findViewById(R.id.rl_system_notify).isEnabled());
        click(main, R.id.rl_chat);
        waitFor(() -> shown(main, R.id.lv_conversation));
        assertFalse(shown(main, R.id.lv_system_msg));

        // 重建 (比如旋转) 后每个标签页只有一份
        click(main, R.id.rl_system_notify);
        waitFor(() -> shown(main, R.id.lv_system_msg));
        // After recreate, c.get() returns the new activity while main still points at the old one,
        // which is why the checks below use c.get().
        c.recreate();
        waitFor(() -> c.get().findViewById(R.id.content_notification) != null);
        // Three children means one page per tab; a restore that added the pages again on top of
        // the restored ones would raise this count.
        assertEquals(3, ((ViewGroup) c.get().findViewById(R.id.content_notification)).getChildCount());
        assertEquals(2, ((ViewGroup) c.get().findViewById(R.id.content)).getChildCount());

        // the closed screen's tab no longer takes events
        View red = c.get().findViewById(R.id.iv_system_notify);
        c.destroy();
        EventBus.getDefault().post("1", "evenbus_push_sucess");
        // Idling the main looper runs whatever the post queued, so a subscriber that was still
        // registered would have shown the dot before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, red.getVisibility());
    }

    /** Own and broadcast system messages, newest first; load more, delete one of one's own, refresh. */
    @Test
    public void systemMessages() {
        String me = (String) login("13800000001").get("id");
        for (int i = 1; i <= 10; i++) {
            // Ten rows for the logged-in user with increasing titles; the last inserted, "通知10",
            // is expected at the top.
            server.store.insert("xitong", "user_id", me, "title", "通知" + i, "content", "内容" + i, "pic", "", "addtime", Req.now());
        }
        // A row for user "99", so the list must filter by user rather than show the whole table.
        server.store.insert("xitong", "user_id", "99", "title", "别人的", "content", "", "pic", "", "addtime", Req.now());
        MainActivity main = openMessages();
        click(main, R.id.rl_system_notify);
        waitFor(() -> list(main, R.id.lv_system_msg) != null && list(main, R.id.lv_system_msg).getCount() == 10);
        ListView lv = list(main, R.id.lv_system_msg);
        assertEquals("通知10", text(lv, 0, R.id.tv_system_title));
        // The offline pull must not advance the page: if it did, the online pull that follows
        // would skip rows and the count would never reach 12.
        pullOffline(lv, -300);
        pull(lv, -300);
        waitFor(() -> lv.getCount() == 12);
        // Count trace: the first page holds 10 rows and loading more adds 2, the last being the
        // "欢迎加入" row, which is shown without a delete button.
        assertEquals("欢迎加入", text(lv, 11, R.id.tv_system_title));
        assertEquals(View.GONE, row(lv, 11).findViewById(R.id.tv_delete).getVisibility());

        row(lv, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        waitForToast("删除成功");
        // The row is removed from the list at once: 12 - 1 = 11, with no reload in between.
        assertEquals(11, lv.getCount());
        assertEquals(0, server.store.count("xitong", "title", "通知10"));
        pull(lv, 300);
        // Refreshing reloads only the first page, so the 11 remaining rows become 10, with "通知9"
        // now the newest.
        waitFor(() -> lv.getCount() == 10);
        assertEquals("通知9", text(lv, 0, R.id.tv_system_title));
    }

    /** Recommendations, newest first; load more, refresh, open one's page. */
    @Test
    public void recommendations() throws Exception {
        login("13800000001");
        for (int i = 1; i <= 10; i++) {
            // Every row has the same fields except the numbered title and content; "推荐10" is
            // inserted last and so is expected first.
            server.store.insert("tuijian", "title", "推荐" + i, "content", "看看" + i, "music", "清晨", "author", "小鹿",
                    "logo", "", "addtime", Req.now());
        }
        MainActivity main = openMessages();
        click(main, R.id.rl_recommend);
        waitFor(() -> list(main, R.id.lv_recommend) != null && list(main, R.id.lv_recommend).getCount() == 10);
        ListView lv = list(main, R.id.lv_recommend);
        assertEquals("推荐10", text(lv, 0, R.id.tv_recommend_title));
        pullOffline(lv, -300);
        pull(lv, -300);
        waitFor(() -> lv.getCount() == 12);
        pull(lv, 300);
        waitFor(() -> lv.getCount() == 10);

        lv.performItemClick(row(lv, 0), 0, 0);
        RecommendDetailActivity detail = start(RecommendDetailActivity.class, next(main));
        String url = page(detail, R.id.webview_aboutus);
        // The top row's id is 12: the count of 12 after loading more shows two recommendation rows
        // were already in the store, so the ten inserted here took ids 3 to 12.
        assertEquals(server.origin() + "/index.php?r=default/message/tjDetail&tj_id=12", url);
        // Fetches the detail page itself and checks that it carries that row's content, "看看10";
        // the \A delimiter makes Scanner return the whole stream as one token.
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("看看10"));
    }

    /**
     * Builds a text message addressed to 'to', sets its sender, and hands it to the chat manager
     * as an incoming message, which is how the test has another user write.
     */
    private static void receive(String from, String to, String text) {
        EMMessage m = EMMessage.createTxtSendMessage(text, to);
        m.setFrom(from);
        EMClient.getInstance().chatManager().receiveMessage(m);
    }

    /** Conversations with their last message and unread count; a new one refreshes the list; a chat sends text, not an empty one. */
    @Test
    public void chats() throws Exception {
        login("13800000001");
        // the chat stand-in keeps conversations between tests: chat under names of this test's own
        application.MyApplication.getInstance().sp.put("user_id", "chat-test");
        MainActivity main = start(MainActivity.class);
        try {
            receive("chat-peer7", "chat-test", "你好");
            click(main, R.id.ll_tag4);
            waitFor(() -> list(main, R.id.lv_conversation) != null && list(main, R.id.lv_conversation).getCount() == 1);
            ListView lv = list(main, R.id.lv_conversation);
            receive("chat-peer8", "chat-test", "在吗");
            receive("chat-peer7", "chat-test", "出发了");
            // Waits both for the second conversation and for chat-peer7's new last message;
            // chat-peer7 stays on top because its last message is the newest.
            waitFor(() -> lv.getCount() == 2 && "出发了".equals(text(lv, 0, R.id.tv_message)));
            // The unread counts follow the arrivals: chat-peer7 received two messages and
            // chat-peer8 one.
            assertEquals("chat-peer7 2", text(lv, 0, R.id.tv_nick) + " " + text(lv, 0, R.id.tv_unread));
            assertEquals("chat-peer8 在吗 1", text(lv, 1, R.id.tv_nick) + " " + text(lv, 1, R.id.tv_message) + " "
                    + text(lv, 1, R.id.tv_unread));

            lv.performItemClick(row(lv, 0), 0, 0);
            ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, next(main)).setup();
            ListView messages = (ListView) chat.get().findViewById(R.id.lv_message);
            // Position 0 holds the earlier "你好", so the latest message sits at position 1.
            assertEquals("出发了", text(messages, 1, R.id.tv_content));
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation("chat-peer7");
            // Opening the chat marks the conversation's messages as read.
            assertEquals(0, conversation.getUnreadMsgCount());
            click(chat.get(), R.id.btn_send);
            // Sending with an empty input adds nothing, so the conversation still holds only the
            // two received messages.
            assertEquals(2, conversation.getAllMessages().size());
            type(chat.get(), R.id.et_content, "马上到");
            click(chat.get(), R.id.btn_send);
            // The sent message is appended at position 2 under the nick "我".
            assertEquals("我 马上到", text(messages, 2, R.id.tv_nick) + " " + text(messages, 2, R.id.tv_content));
            assertEquals("马上到", conversation.getLastMessage().getBody().getMessage());
            chat.destroy();
        } finally {
            // The fragment's listener is read by reflection from its private field, because
            // removing it needs the same instance that was registered.
            Field listener = NotificationFragment.class.getDeclaredField("messageListener");
            listener.setAccessible(true);
            Object tab = main.getSupportFragmentManager().findFragmentByTag("notificationFragment");
            // If the tab was never created there is no listener to remove, and Field.get on a null
            // target fails for an instance field.
            if (tab != null) {
                EMClient.getInstance().chatManager().removeMessageListener((EMMessageListener) listener.get(tab));
            }
            // Logging out in finally leaves the client signed out for the next test even when an
            // assertion above fails.
            EMClient.getInstance().logout(true, null);
        }
    }
}
