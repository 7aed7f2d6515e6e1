/*
 * Handles incoming SMS broadcasts. It decodes each PDU with the broadcast's format and passes the
 * first six-digit run in each message body to the registered listener.
 */
package com.android.yy.common.mBroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收到短信时取出其中的 6 位验证码
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The lookarounds require exactly six digits: "code 123456." matches, but "1234567" does not.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
	private MessageListener mMessageListener;

	@Override
	public void onReceive(Context context, Intent intent) {
		Object[] pdus = (Object[]) intent.getExtras().get("pdus");
		String format = intent.getStringExtra("format");
		// Each PDU is matched on its own, so each part of a multi-part message is searched
		// separately.
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, format);
			Matcher matcher = CODE.matcher(sms.getMessageBody());
			// Messages without a code, and those that arrive before a listener is set, are
			// ignored.
			if (matcher.find() && mMessageListener != null) {
				mMessageListener.onReceived(matcher.group());
			}
		}
	}

	public interface MessageListener {
		void onReceived(String message);
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}
}
