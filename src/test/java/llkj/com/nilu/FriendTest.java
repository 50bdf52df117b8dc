/*
 * Drives the friend screens (my friends, adding a friend and incoming requests) against the test
 * server, seeding user and friend rows in server.store and checking list counts, labels, toasts
 * and stored rows. In a friend row user_id is the asker and friend_id the asked, with state "0"
 * for a pending request and "1" for an accepted one, as the seeded rows and the assertions show.
 * send types a text and fires the IME send action, which each screen's search box takes as submit.
 */
package llkj.com.nilu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import application.MyApplication;
import java.util.Map;
import llkj.com.nilu.mine.AddingFriendActivity;
import llkj.com.nilu.mine.MyFriendActivity;
import llkj.com.nilu.mine.NewFriendActivity;
import llkj.com.nilu.notification.UserDetailActivity;
import org.junit.Test;
import server.LoginApi;

public class FriendTest extends NiluTest {

    /**
     * Sets gender and type on the map newUser returns, which the sex and identity filters below
     * depend on.
     */
    private Map<String, Object> user(String phone, String name, String gender, String type) {
        Map<String, Object> u = LoginApi.newUser(server.store, phone, name);
        u.put("gender", gender);
        u.put("type", type);
        return u;
    }

    private static void send(EditText et, String text) {
        et.setText(text);
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** My friends: list, page, refresh, search among them from the first page (a name not found is told), open one's profile. */
    @Test
    public void listsPagesSearchesAndOpensFriends() {
        Map<String, Object> me = login("13800000001");
        for (int i = 0; i < 12; i++) {
            // The phones run from 13900000010 to 13900000021 and the names from 好友0 to 好友11.
            Map<String, Object> u = LoginApi.newUser(server.store, "139000000" + (10 + i), "好友" + i);
            Object asker = i % 2 == 0 ? me.get("id") : u.get("id"), asked = i % 2 == 0 ? u.get("id") : me.get("id");
            server.store.insert("friend", "user_id", asker, "friend_id", asked, "state", "1");
        }
        MyFriendActivity a = start(MyFriendActivity.class);
        ListView lv = a.findViewById(R.id.lv_traindata);
        waitFor(() -> count(lv) == 10);
        a.onLoad();
        waitFor(() -> count(lv) == 12);
        EditText et = a.findViewById(R.id.et_friend_search);
        send(et, "好友0");
        waitFor(() -> count(lv) == 1);
        // A refresh drops the search and shows the first page of ten again.
        a.onRefresh();
        waitFor(() -> count(lv) == 10);
        send(et, "好友11");
        waitFor(() -> count(lv) == 1);
        // A name that matches nobody only toasts; the list keeps the previous 好友11 result, which
        // the item click below opens.
        send(et, "路人");
        waitForToast("你查找的用户不存在");
        lv.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(UserDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.store.first("user", "name", "好友11").get("id"), open.getStringExtra("find_user_id"));
    }

    /** Add a friend: find users by a typed key, by sex and by identity, and ask one. */
    @Test
    public void findsUsersAndAsksOne() {
        Map<String, Object> me = login("13800000001");
        user("13800000002", "小红", "2", "2");
        Map<String, Object> ming = user("13800000003", "小明", "1", "1");
        user("13800000004", "小刚", "1", "1");
        AddingFriendActivity a = start(AddingFriendActivity.class);
        ListView lv = a.findViewById(R.id.lv_traindata);
        // The key 小 matches all three users.
        send(a.findViewById(R.id.et_friend_search), "小");
        waitFor(() -> count(lv) == 3);
        click(a, R.id.ll_sex_choise);
        dialogButton(R.id.tv_chose2);
        // Sex choice 2 keeps only the gender "2" user, 小红.
        waitFor(() -> count(lv) == 1 && "小红".equals(text(lv, 0, R.id.tv_name)));
        click(a, R.id.ll_identity);
        dialogButton(R.id.tv_chose2);
        // Identity choice 2 gives the two type "1" users, so the earlier sex choice no longer
        // narrows the result.
        waitFor(() -> count(lv) == 2);
        assertEquals("小明", text(lv, 0, R.id.tv_name));
        row(lv, 0).findViewById(R.id.tv_add_friend).performClick();
        waitForToast("请求已发送,等待对方接受");
        // A request is stored as a friend row from me to 小明 with state "0".
        assertEquals("0", server.store.first("friend", "user_id", me.get("id"), "friend_id", ming.get("id")).get("state"));
    }

    /** New friends: accept one request (then both see each other as friends), delete another. */
    @Test
    public void acceptsAndDeletesRequests() {
        Map<String, Object> me = login("13800000001");
        Map<String, Object> hong = user("13800000002", "小红", "2", "2");
        Map<String, Object> ming = user("13800000003", "小明", "1", "1");
        server.store.insert("friend", "user_id", hong.get("id"), "friend_id", me.get("id"), "state", "0");
        server.store.insert("friend", "user_id", ming.get("id"), "friend_id", me.get("id"), "state", "0");
        NewFriendActivity a = start(NewFriendActivity.class);
        ListView lv = a.findViewById(R.id.lv_traindata);
        waitFor(() -> count(lv) == 2);
        // The later request, 小明's, is at row 0, so row 1 is 小红's.
        row(lv, 1).findViewById(R.id.tv_pass).performClick();
        waitForToast("同意");
        waitFor(() -> "已通过".equals(text(lv, 1, R.id.tv_pass)));
        // Row 0 is drawn into row 1's accepted view: it must reset to 通过 and enabled rather than
        // keep 已通过 from the recycled view.
        View pending = lv.getAdapter().getView(0, row(lv, 1), lv);
        assertEquals("通过 true", text(pending, R.id.tv_pass) + " " + pending.findViewById(R.id.tv_pass).isEnabled());
        longPressAndConfirm(lv, 0);
        waitFor(() -> count(lv) == 1);
        // Long-pressing row 0 and confirming deletes 小明's request row.
        assertEquals(null, server.store.first("friend", "user_id", ming.get("id")));

        ListView mine = start(MyFriendActivity.class).findViewById(R.id.lv_traindata);
        waitFor(() -> count(mine) == 1 && "小红".equals(text(mine, 0, R.id.tv_name)));
        // Switching the stored user_id makes the next screen load as 小红, who must list me, so
        // acceptance works in both directions.
        MyApplication.getInstance().sp.put("user_id", (String) hong.get("id"));
        ListView hers = start(MyFriendActivity.class).findViewById(R.id.lv_traindata);
        waitFor(() -> count(hers) == 1 && me.get("name").equals(text(hers, 0, R.id.tv_name)));
    }
}
