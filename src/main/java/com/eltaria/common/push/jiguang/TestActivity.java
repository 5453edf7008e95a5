/*
 * Shows a plain text screen built from the title and alert extras of the opening intent, then
 * listens for local broadcasts of custom messages while the activity lives. Each received message
 * is toasted and logged. When it carries a JSON extras payload, that payload is parsed into a
 * MessageItem, and its show type picks an apply dialog or a praise dialog. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives only as long as the activity.
 */
package com.eltaria.common.push.jiguang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.h5.WebActivity;
import com.eltaria.message.entity.MessageItem;
import com.eltaria.net.glide.GlideUtil;
import com.eltaria.util.AppToast;
import com.eltaria.util.log.LogUtil;

public class TestActivity extends Activity {

	/**
	 * Action the receiver filters on; the two literals join into one constant.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.bxmb.xqd" +
			".MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";


	/**
	 * Set true in onResume and false in onPause; being static, it is shared by all instances and
	 * holds whatever the last one set.
	 */
	public static boolean isForeground = false;

	private MessageReceiver mMessageReceiver;
	public static final String TAG = "TestActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView textView = new TextView(this);
		textView.setText("用户自定义打开的Activity");
		// If the extras bundle is null, both values stay null and the text shows "null" for title
		// and content.
		if (getIntent() != null) {
			String title = null;
			String content = null;
			Bundle bundle = getIntent().getExtras();
			if(bundle != null){
                title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                content = bundle.getString("cn.jpush.android.ALERT");
            }
			textView.setText("Title : " + title
					+ "  Content : " + content);
		}
		// No setContentView is called, so the text view is added straight to the window at full
		// size.
		addContentView(textView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// This sets mMessageReceiver, which onDestroy later unregisters.
		registerMessageReceiver();  //注册监听
	}

	@Override
	public void onDestroy() {
		// Unregisters the same instance created in registerMessageReceiver.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	public void onResume() {
		isForeground = true;
		super.onResume();
	}

	// receives custom messages forwarded via local broadcast
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Registered with LocalBroadcastManager, so only broadcasts sent through it inside this
		// process arrive here.
		LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
				filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any exception, such as malformed extras JSON or a null show type reaching the
			// switch, is caught and only its message is logged, so no toast appears then.
			try {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);
					StringBuilder showMsg = new StringBuilder();
					showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
					// Parsing and dialogs happen only for non-empty extras; the message line is
					// toasted either way, e.g. message "hi" with no extras gives "message : hi\n".
					if (!ExampleUtil.isEmpty(extras)) {
						showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
						MessageItem messageItem = JSON.parseObject(extras, MessageItem.class);
						LogUtil.e(TAG + messageItem.toString().trim());
						// Show type is compared as a string: "1" opens the apply dialog, "2" and
						// "3" open the praise dialog, and "4", "5" or any other value opens none.
						switch (messageItem.getShowType()) {
							case "1":
								showApply(TestActivity.this,messageItem);
								break;
							case "2":
								showPraise(TestActivity.this,messageItem);
								break;
							case "3":
								showPraise(TestActivity.this,messageItem);
								break;
							case "4":
							case "5":

								break;

						}
					}
					AppToast.showShortText(context,showMsg.toString());
					LogUtil.e(TAG + showMsg.toString());
				}
			} catch (Exception e) {
				LogUtil.e(TAG + e.getMessage());
			}
		}
	}

	private void showApply(Context context, MessageItem messageItem) {
		ADialog.newBuilder()
				.with(context)
				.withShadow(false)
				.layoutId(R.layout.dialog_message_apply)
				.viewFetcher(new OnViewFetcher() {
					@Override
					public void onFetcher(View view, DismissController controller) {
						TextView title = view.findViewById(R.id.titleTV);
						title.setText(messageItem.getNickname()+":"+messageItem.getContent());
						TextView time = view.findViewById(R.id.timeTV);
						time.setText(messageItem.getTime());
						TextView applyStatus = view.findViewById(R.id.applyTV);
						TextView agreeTV = view.findViewById(R.id.agreeTV);
						TextView refuseTV = view.findViewById(R.id.refuseTV);
						// Status 1 and 2 each set their own fixed label in applyTV; any other
						// status hides that label and shows the agree and refuse views instead.
						if(messageItem.getApplyStatus()==1){
							applyStatus.setText("已通过");
						}else if (messageItem.getApplyStatus()==2){
							applyStatus.setText("已拒绝");
						}else{
							applyStatus.setVisibility(View.GONE);
							agreeTV.setVisibility(View.VISIBLE);
							refuseTV.setVisibility(View.VISIBLE);
						}
					}
				})
				.outsideTouchable(true)
				.gravity(48)
				.create().show();
	}

	private void showPraise(Context context, MessageItem messageItem) {
		ADialog.newBuilder()
				.with(context)
				.withShadow(false)
				.layoutId(R.layout.dialog_message_praise)
				.width(0.8f)
				.height(ViewGroup.LayoutParams.WRAP_CONTENT)
				.viewFetcher(new OnViewFetcher() {
					@Override
					public void onFetcher(View view, DismissController controller) {
						// A tap anywhere on the dialog root calls openMessageDetail with this
						// item.
						view.setOnClickListener(v -> openMessageDetail(messageItem));
						ImageView headIView = view.findViewById(R.id.headIV);
						GlideUtil.loadImage(context,messageItem.getContentCover(),headIView,R.mipmap.ic_launcher);
						TextView time = view.findViewById(R.id.timeTV);
						time.setText(messageItem.getTime());
						TextView title = view.findViewById(R.id.titleTV);
						title.setText(messageItem.getNickname()+":"+messageItem.getContent());
					}
				})
				.outsideTouchable(true)
				.gravity(48)
				.create().show();
	}

	private void openMessageDetail(MessageItem messageItem) {
		// Requires a non-empty contentId, but the page gets the item's url under the "Web" key.
		if (messageItem != null && !TextUtils.isEmpty(messageItem.getContentId())) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("Web", messageItem.getUrl());
			startActivity(intent);
		}
	}
}
