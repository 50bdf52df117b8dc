/*
 * Shows one conversation with a single peer and sends text messages to it. Opening the screen,
 * sending, or a message arriving from that peer each call refresh, which reloads the whole
 * conversation from the chat client into mData and marks it read. The message listener is
 * registered in onCreate and removed in onDestroy, and it posts refresh to the UI thread because
 * refresh touches views.
 */
package chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import base.BaseActivity;

import chat.controller.EaseConstant;
import chat.utils.EaseUserUtils;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

import llkj.com.nilu.R;

import util.CommonAdapter;
import util.StringUtil;
import util.ViewHolder;

/**
 * 和一个用户聊天, 对方的 user_id 由 "userId" 传入
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private String toChatUsername;
	private ListView lvMessage;
	private EditText etContent;
	private List<EMMessage> mData = new ArrayList<EMMessage>();
	private CommonAdapter<EMMessage> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// The peer's user id; it is both the conversation key and the recipient of sent messages.
		toChatUsername = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
		initTitle(true, true, false, false, false, R.drawable.icon_leftarrow,
				EaseUserUtils.getUserNick(toChatUsername), -1, null, null);

		lvMessage = (ListView) findViewById(R.id.lv_message);
		etContent = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_send).setOnClickListener(this);
		adapter = new CommonAdapter<EMMessage>(this, mData, R.layout.item_chat_message) {
			@Override
			public void convert(ViewHolder holder, EMMessage item) {
				// Messages whose sender is the peer show the peer's nick; every other message,
				// including the user's own sent ones, is labelled 我.
				holder.setText(R.id.tv_nick, toChatUsername.equals(item.getFrom()) ? EaseUserUtils.getUserNick(item.getFrom()) : "我")
						.setText(R.id.tv_content, item.getBody().getMessage());
			}
		};
		lvMessage.setAdapter(adapter);

		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		refresh();
	}

	/** 显示这个会话的全部消息, 并标为已读 */
	private void refresh() {
		// Clearing first keeps repeated refreshes from duplicating rows; with no conversation yet
		// the list stays empty.
		mData.clear();
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
		if (conversation != null) {
			mData.addAll(conversation.getAllMessages());
			conversation.markAllMessagesAsRead();
		}
		adapter.notificatinData(mData);
		// Scrolls to the newest message, which is last.
		lvMessage.setSelection(mData.size() - 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {
			String content = etContent.getText().toString();
			if (StringUtil.isEmpty(content)) {
				return;
			}
			// Empty text returned above, so no blank message is sent; the reload that follows
			// picks the new message up from the conversation.
			EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
			etContent.setText("");
			refresh();
		}
	}

	EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				// Only the first message from this peer triggers a refresh, since one refresh
				// reloads the whole conversation; messages from other users are ignored here.
				if (toChatUsername.equals(message.getFrom())) {
					runOnUiThread(new Runnable() {
						public void run() {
							refresh();
						}
					});
					return;
				}
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps the client from calling refresh on a destroyed screen.
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
	}
}
