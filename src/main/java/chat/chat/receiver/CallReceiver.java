/*
 * Handles an incoming-call broadcast: it returns at once unless the shared helper reports a
 * logged-in user, otherwise reads the from and type extras and only logs the event.
 */
package chat.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import chat.controller.DemoHelper;

import com.hyphenate.util.EMLog;

public class CallReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DemoHelper.getInstance().isLoggedIn()) {
			return;
		}
		String callID = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		
		EMLog.d("CallReceiver", "app received a incoming call");
	}
}
