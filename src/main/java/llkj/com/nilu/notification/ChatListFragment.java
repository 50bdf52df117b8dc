/*
 * Shows every conversation known to the Hyphenate EMClient chat manager as a row with nickname,
 * last message text and unread count, sorted so the conversation with the newest last message
 * comes first. The list is rebuilt from the client in onResume, when the fragment is shown again,
 * and in refresh(), which posts the reload to the main looper. mData is the adapter's own list and
 * is also read by the click handler, so a row position maps straight to a conversation. Tapping a
 * row opens ChatActivity with that conversation's id.
 */
package llkj.com.nilu.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import base.BaseFragment;

import chat.ChatActivity;
import chat.controller.EaseConstant;
import chat.utils.EaseUserUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import llkj.com.nilu.R;

import util.CommonAdapter;
import util.ViewHolder;

/**
 * 聊天会话列表: 每个会话一行, 昵称、最后一条消息和未读数
 */
public class ChatListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lvConversation;
    private CommonAdapter<EMConversation> adapter;
    private List<EMConversation> mData = new ArrayList<>();
    /**
     * Bound to the main looper so refresh() can hand the reload over from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_chat_list, container, false);
        lvConversation = (ListView) root.findViewById(R.id.lv_conversation);
        lvConversation.setEmptyView(root.findViewById(R.id.tv_empty));
        adapter = new CommonAdapter<EMConversation>(getActivity(), mData, R.layout.item_chat_conversation) {
            @Override
            public void convert(ViewHolder holder, EMConversation item) {
                // The unread badge shows the count and is hidden at zero: 0 gives GONE, while 3
                // shows "3".
                int unread = item.getUnreadMsgCount();
                holder.setText(R.id.tv_nick, EaseUserUtils.getUserNick(item.conversationId()))
                        .setText(R.id.tv_message, item.getLastMessage().getBody().getMessage())
                        .setText(R.id.tv_unread, String.valueOf(unread));
                holder.getView(R.id.tv_unread).setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            }
        };
        lvConversation.setAdapter(adapter);
        lvConversation.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadConversations();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadConversations();
        }
    }

    /** 可在任意线程调用, 在主线程重新加载 */
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadConversations();
            }
        });
    }

    /** 新消息的会话排在前面; 视图还没建好时不加载, 等 onResume */
    private void loadConversations() {
        // adapter is only set in onCreateView, so onHiddenChanged or refresh before the view
        // exists does nothing.
        if (adapter == null) {
            return;
        }
        // Clearing and refilling keeps the same list object the adapter was built with, so
        // notificatinData below re-sets that same list and redraws.
        mData.clear();
        mData.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(mData, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                // The arguments are swapped to sort in descending order: a last message at time
                // 200 sorts before one at 100.
                return Long.compare(rhs.getLastMessage().getMsgTime(), lhs.getLastMessage().getMsgTime());
            }
        });
        adapter.notificatinData(mData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // position indexes mData directly because it is the adapter's list and no header views are
        // added here.
        intent.putExtra(EaseConstant.EXTRA_USER_ID, mData.get(position).conversationId());
        startActivity(intent);
    }
}
