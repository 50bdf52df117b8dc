/*
 * Lets a caller supply its own chat rows: a type per message, the number of types, and the row
 * itself.
 */
package chat.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {
	EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
	
	int getCustomChatRowType(EMMessage message);
	
	int getCustomChatRowTypeCount();
}
