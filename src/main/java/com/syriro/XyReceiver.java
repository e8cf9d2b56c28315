/*
 * Responds to any broadcast it receives by logging it and starting MainActivity.
 */
package com.syriro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("alarm", "BroadcastReceiver, in onReceive:");
		Intent i = new Intent(context, MainActivity.class);
		// Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}
}
