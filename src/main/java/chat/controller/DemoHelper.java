/*
 * Holds app-wide chat state in one eagerly created singleton: a contact map cached from
 * DemoDBManager, a list of pushed activities, and a notifier. Logout drops the contact cache
 * together with the database connection, and getContactList reloads it lazily on next use. The
 * notifier posts a system notification for a new message only when every pushed activity is
 * finishing.
 */
package chat.controller;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import application.MyApplication;

import chat.ChatActivity;
import chat.db.DemoDBManager;
import chat.domain.EaseUser;
import chat.utils.EaseUserUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import llkj.com.nilu.R;

public class DemoHelper {
	private static DemoHelper instance = new DemoHelper();

	private Map<String, EaseUser> contactList;
	private List<Activity> activityList = new ArrayList<Activity>();
	private EaseNotifier notifier = new EaseNotifier();

	public static DemoHelper getInstance() {
		return instance;
	}

	/** 重新从数据库读联系人 */
	public void init(Context context) {
		contactList = DemoDBManager.getInstance().getContactList();
	}

	public boolean isLoggedIn() {
		return EMClient.getInstance().isLoggedInBefore();
	}

	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, callback);
		// Clearing the cache and closing the database lets the next user's contacts load from
		// their own database file.
		contactList = null;
		DemoDBManager.getInstance().closeDB();
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	public void pushActivity(Activity activity) {
		// An activity already in the list is not added again; nothing in this class removes
		// entries.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public Map<String, EaseUser> getContactList() {
		if (contactList == null) {
			contactList = DemoDBManager.getInstance().getContactList();
		}
		return contactList;
	}

	/**
	 * 新消息提醒: 界面在前台时由聊天列表显示, 都关掉了才发通知
	 */
	public class EaseNotifier {
		public void onNewMsg(EMMessage message) {
			// Any activity still not finishing means a live screen exists, so no notification is
			// posted; with an empty list the notification always goes out.
			for (Activity activity : activityList) {
				if (!activity.isFinishing()) {
					return;
				}
			}
			Context context = MyApplication.getInstance();
			Intent intent = new Intent(context, ChatActivity.class).putExtra(EaseConstant.EXTRA_USER_ID, message.getFrom());
			// Using the sender's hashCode as request code and notification id gives one
			// notification per sender: a newer message replaces the older one, and
			// FLAG_UPDATE_CURRENT refreshes the intent extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, message.getFrom().hashCode(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(EaseUserUtils.getUserNick(message.getFrom()))
					.setContentText(message.getBody().getMessage())
					.setContentIntent(pendingIntent)
					.setAutoCancel(true);
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(message.getFrom().hashCode(), builder.build());
		}
	}
}
