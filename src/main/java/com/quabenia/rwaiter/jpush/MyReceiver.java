package com.quabenia.rwaiter.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.quabenia.rwaiter.store.OrderFoodActivity;
import com.quabenia.rwaiter.store.StoreFragment;
import com.quabenia.rwaiter.takeaway.TakeAwayFragment;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's custom messages and hands each one on to the store tables, the
 * takeaways and, while it is in front, the order screen, which reload from the server.
 */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			send(context, intent, StoreFragment.MESSAGE_RECEIVED_ACTION);
			send(context, intent, TakeAwayFragment.MESSAGE_RECEIVED_ACTION);
			if (OrderFoodActivity.isForeground) {
				send(context, intent, OrderFoodActivity.MESSAGE_RECEIVED_ACTION);
			}
		}
	}

	private void send(Context context, Intent intent, String action) {
		Intent msgIntent = new Intent(action);
		msgIntent.putExtra(StoreFragment.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		msgIntent.putExtra(StoreFragment.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
		LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
	}
}
