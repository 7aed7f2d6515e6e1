/*
 * Response to the send-verification request; only the inherited code and message are read from it.
 */
package com.android.yy.logain.bean;

import com.android.yy.common.BaseBean;

import java.io.Serializable;

public class SendVerificationRspBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
