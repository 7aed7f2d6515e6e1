/*
 * Lets the patient request a withdrawal from the wallet to an entered account. setView reads a
 * title and token from the launching intent's "bundle" extra and shows the cached balance as a
 * hint. Confirming checks that both fields are filled and the amount is above zero, then posts a
 * CashReqBean carrying the token. A server code of "1" closes the screen and other codes show the
 * server message. The right title-bar text also closes it.
 */
package com.android.yy.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.yy.R;
import com.android.yy.common.BaseBean;
import com.android.yy.common.activity.BaseActivity;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.personal.GetMonryEditTextInputListener;
import com.android.yy.personal.bean.req.CashReqBean;
import com.google.gson.reflect.TypeToken;

public class GetWalletActivity extends BaseActivity {

	private EditText money = null;
	private EditText account = null;
	private Button yes = null;
	private String title;
	private int type;
	/**
	 * Set from the launching bundle in setView and forwarded unchanged in the cash request; it
	 * stays null if no bundle was passed.
	 */
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yes:
			String money_ = money.getText().toString().trim();
			String account_ = account.getText().toString().trim();
			// Both strings are already trimmed, so input made only of whitespace counts as empty.
			if (money_ != null && !money_.equals("") && account_ != null
					&& !account_.equals("")) {
				// Zero or negative amounts are refused; for example "0.00" parses to 0.0 and shows
				// the amount toast.
				if (Double.valueOf(money_) > 0) {
					// 调用提款申请请求
					cashReq("支付宝", account_, "", "", money_, token);
				} else {
					AppUtils.showToast(this, "请输入正确金额");
				}
			} else {
				AppUtils.showToast(this, "请将信息填写完整!");
			}
			break;
		case R.id.tob_right_text:
			finish();
			break;
		}
	}

	// 提款申请请求
	private void cashReq(String type, String account, String name,
			String identification, String amount, String token) {
		// The channel label comes from onClick, while name and identification are sent as empty
		// strings. The patient id and IMEI go in the URL and the bean goes as the JSON body.
		showProgressDialog();
		CashReqBean reqBean = new CashReqBean();
		reqBean.setAccount(account);
		reqBean.setType(type);
		reqBean.setName(name);
		reqBean.setAmount(amount);
		reqBean.setIdentification(identification);
		reqBean.setToken(token);
		ServerAdaptor.getInstance(this).doPostAction(
				AppUtils.getUrl("https://www.clinic.example/api/patient/cash",
						CacheUtils.Patientid,
						DevicesUtils.getIMEI(GetWalletActivity.this)),
				gson.toJson(reqBean), new ServiceSyncListener() {
					@Override
					public void onSuccess(String json) {
						dissmissProgressDialog();
						BaseBean rspBean = gson.fromJson(json,
								new TypeToken<BaseBean>() {
								}.getType());
						if (rspBean.getCode().equals("1")) {
							AppUtils.showToast(GetWalletActivity.this,"申请成功，请耐心等待！");
							finish();
						} else {
							AppUtils.showToast(GetWalletActivity.this,
									rspBean.getMessage());
						}
					}

					@Override
					public void onError(String json) {
						dissmissProgressDialog();
					}
				});
	}

	@Override
	public void setLayout() {
		tobRightText.setVisibility(View.VISIBLE);
		tobBar.setVisibility(View.VISIBLE);
		view = getLayoutInflater().inflate(R.layout.activity_get_wallet, null);
		contentContext.addView(view, layoutParams);
	}

	@Override
	public void initView() {
		account = (EditText) view.findViewById(R.id.zh);
		money = (EditText) view.findViewById(R.id.money);
		// Watches every text change in the amount field.
		money.addTextChangedListener(new GetMonryEditTextInputListener(money));
		yes = (Button) view.findViewById(R.id.yes);
	}

	@Override
	public void setView() {
		yes.setOnClickListener(this);
		tobRightText.setOnClickListener(this);
		// The balance hint appears only when a wallet response has already been cached; otherwise
		// the field keeps its layout hint.
		if (CacheUtils.walletMessageRspBean != null) {
			money.setHint("当前余额" + CacheUtils.walletMessageRspBean.getBalance()
					+ "元");
		}
		Intent i = getIntent();
		// Without the bundle, the title is left unset and the token stays null, and that null
		// token is what cashReq sends.
		if (i.getBundleExtra("bundle") != null) {
			Bundle b = i.getBundleExtra("bundle");
			title = b.getString("title");
			type = b.getInt("type");
			token = b.getString("token");
			tobTitle.setText(title);
		}
	}

}
