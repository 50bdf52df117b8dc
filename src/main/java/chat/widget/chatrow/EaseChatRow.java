/*
 * Base view for one message row: a LinearLayout that keeps the message, its list position and the
 * owning adapter for subclasses to use.
 */
package chat.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

/**
 * 聊天列表中一条消息的行
 */
public abstract class EaseChatRow extends LinearLayout {
	protected EMMessage message;
	protected int position;
	protected BaseAdapter adapter;

	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.message = message;
		this.position = position;
		this.adapter = adapter;
	}
}
