/*
 * Receives Xiaomi push SDK callbacks and keeps the latest topic, alias, account, registration id
 * and accepted time window in this receiver's fields. The three message callbacks (pass-through,
 * arrival, click) each log the message and store its topic, or its alias when the topic is empty.
 * The pass-through callback also parses the message content. The two command callbacks read up to
 * two command arguments and copy them into fields only when the result code is 0.
 */
package com.obbelix.whitehorse.push;

import android.content.Context;
import android.text.TextUtils;

import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.JsonUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 小米推送信息接收
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

	/**
	 * These values come from incoming messages or successful command results and are held only by
	 * this receiver instance.
	 */
	private String alias;
	private String topic;
	private String account;
	private String regId;

	/**
	 * Start and end of the accepted push time window, taken from the first and second arguments of
	 * a successful accept-time result.
	 */
	private String acceptTimeStart;
	private String acceptTimeEnd;

	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		Logger.debug("onReceivePassThroughMessage is called. "
				+ message.toString());

		// Topic takes priority: the alias is stored only when the message has no topic, so a
		// message carrying both leaves the alias field unchanged.
		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		}

		parsePassThroughContent(context, message);
	}

	private void parsePassThroughContent(Context context, MiPushMessage message) {
		// 解析透传消息内容，目前未作进一步处理
		final String payload = message.getContent();
		final PushBean pushBean = JsonUtil.parse(payload, PushBean.class);
	}

	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		Logger.debug("onNotificationMessageClicked is called. "
				+ message.toString());

		// Same topic-before-alias rule as for pass-through messages.
		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		Logger.debug("onNotificationMessageArrived is called. "
				+ message.toString());
		if (!TextUtils.isEmpty(message.getTopic())) {
			topic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			alias = message.getAlias();
		}
	}

	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		Logger.debug("onCommandResult is called. " + message.toString());

		String command = message.getCommand();

		List<String> arguments = message.getCommandArguments();

		// First and second command arguments, or null when the list is missing or too short; a
		// register result with one argument gives cmdArg1 as the id and cmdArg2 as null.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0)
				: null);

		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
				.get(1)
				: null);

		// logStr stays null for every recognised command; only an unrecognised command fills it
		// with the SDK's reason text before the final debug call.
		String logStr = null;
		if ("register".equals(command)) {
			// A result code of 0 marks success; on any other code the fields keep their previous
			// values.
			if (message.getResultCode() == 0L) { // 注册成功
				regId = cmdArg1;
				Logger.error("RegId", regId);
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) { // 设置别名成功
				alias = cmdArg1;
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) { // 取消设置别名成功
				alias = cmdArg1;
			}
		} else if ("set-account".equals(command)) {
			if (message.getResultCode() == 0L) { // 设置帐号成功
				account = cmdArg1;
			}
		} else if ("unset-account".equals(command)) {
			if (message.getResultCode() == 0L) { // 取消设置帐号成功
				account = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) { // 添加主题成功
				topic = cmdArg1;
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) { // 取消添加主题成功
				topic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) { // 设置推送时间成功
				// accept-time is the only command here that uses both arguments.
				acceptTimeStart = cmdArg1;
				acceptTimeEnd = cmdArg2;
			}
		} else {
			logStr = message.getReason();
		}
		Logger.debug(logStr);
	}

	/**
	 * Handles the register result in its own callback; only a register command with result code 0
	 * stores the first argument as regId.
	 */
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		Logger.debug("onReceiveRegisterResult is called. " + message.toString());

		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
				.get(0)
				: null);

		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) { // 注册成功
				regId = cmdArg1;
			}
		}
	}
}
