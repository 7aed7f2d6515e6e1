/*
 * Shows the patient's wallet balance and runs the withdrawal flow. The balance is fetched on setup
 * with a loading dialog, and again without one on every resume; the result is cached in
 * CacheUtils. The withdraw button calls getToken, which fetches a token and decrypts it with key
 * into the shared token field. Only after a successful decryption does showDialog offer two
 * choices: type 1 opens GetWalletActivity with the token, and type 2 opens a card form whose
 * checked input goes to cashReq together with that same token. A successful cash request calls
 * onResume to reload the balance.
 */
package com.android.yy.personal.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yy.R;
import com.android.yy.common.BaseBean;
import com.android.yy.common.activity.BaseFragment;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.utils.AESUtils;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.personal.EditTextInputListener;
import com.android.yy.personal.activity.GetWalletActivity;
import com.android.yy.personal.bean.req.CashReqBean;
import com.android.yy.personal.bean.rsp.GetTokenRspBean;
import com.android.yy.personal.bean.rsp.WalletMessageRspBean;
import com.google.gson.reflect.TypeToken;

public class WalletFragment extends BaseFragment{
	/**
	 * AES key that getToken uses to decrypt the server's token.
	 */
	public static String key="YOUR_AES_KEY_16B";
	private ImageView img;
	private TextView money;
	private Button tixian;

	
	private Dialog mDialog;
	private Dialog mCardDialog;
	/**
	 * Set to null at the start of each getToken call. It is filled only by a successful
	 * decryption, and is later passed both to GetWalletActivity and to cashReq.
	 */
	private String token;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is stored in the inherited view field, which initView searches with
		// findViewById.
		view = getActivity().getLayoutInflater().inflate(R.layout.fragment_wallet, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tixian:
			// Withdrawal never opens directly: a token has to be fetched and decrypted first.
			getToken();
			break;
		}
	}

	@Override
	public void initView() {
		tobTitle.setText("我的零钱");
		tobBar.setVisibility(View.VISIBLE);
		
		img = (ImageView) view.findViewById(R.id.img);
		money = (TextView) view.findViewById(R.id.money);
		tixian = (Button) view.findViewById(R.id.tixian);		
	}

	@Override
	public void setView() {
		tixian.setOnClickListener(this);
		
		// Passing 1 shows a loading dialog for this first load. The onResume refresh passes 0 and
		// runs silently.
		getWalletInfo(1);
	}

	@Override
	public void setViewDate(Object object) {
		WalletMessageRspBean bean = (WalletMessageRspBean) object;
		// For example, a balance of 12.50 is shown as "￥  12.50元".
		money.setText("￥  "+bean.getBalance()+"元");
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		getWalletInfo(0);
	}
	
	private void getWalletInfo(final int showLoading) {
		// Only 1 shows the progress dialog. Any other value loads silently, but the dialog is
		// still dismissed on every response.
		if(showLoading==1){
			showProgressDialog();
		}
		ServerAdaptor.getInstance(getActivity()).doGetAction(
				AppUtils.getUrl("https://www.app.example/api/patient/wallet", CacheUtils.Patientid, DevicesUtils.getIMEI(getActivity())),
				new ServiceSyncListener() {
					@Override
					public void onSuccess(String json) {
						dissmissProgressDialog();
						WalletMessageRspBean rspBean = gson.fromJson(json,
								new TypeToken<WalletMessageRspBean>() {
						}.getType());
						// A code of "1" means success. The bean is then kept in a static cache as
						// well as being shown.
						if (rspBean.getCode().equals("1")) {
							CacheUtils.walletMessageRspBean=rspBean;
							setViewDate(rspBean);
						} else {
							AppUtils.showToast(getActivity(), rspBean.getMessage());
						}
					}
					@Override
					public void onError(String json) {
						dissmissProgressDialog();
					}
				});
	}
	/**
	 * 选择提现方式
	 */
	public void showDialog() {
		mDialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_wallet, null);
		mDialog.setContentView(v);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();

		// The nan option takes path type 1, the activity screen. The nv option takes path type 2,
		// the card form.
		v.findViewById(R.id.nan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				toGetWalletActivity(1);
			}
		});
		v.findViewById(R.id.nv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				toGetWalletActivity(2);
			}
		});
		v.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
	
	public void showCardDialog() {
		mCardDialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom1);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_wallet_tx_card, null);
		mCardDialog.setContentView(v);
		mCardDialog.setCanceledOnTouchOutside(false);
		mCardDialog.show();
		
		ImageView dissmiss=(ImageView) v.findViewById(R.id.dissmiss);
		TextView name=(TextView) v.findViewById(R.id.name);
		
		// This local money field hides the balance TextView field of the same name.
		EditText money=(EditText) v.findViewById(R.id.money);
		money.addTextChangedListener(new EditTextInputListener(money));
		
		EditText id=(EditText) v.findViewById(R.id.id);
		EditText acc=(EditText) v.findViewById(R.id.acc);
		EditText card=(EditText) v.findViewById(R.id.card);
		
		dissmiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCardDialog.dismiss();
			}
		});
		v.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name_,money_,id_,acc_,card_;
				name_=name.getText().toString();
				money_=money.getText().toString();
				id_=id.getText().toString();
				acc_=acc.getText().toString();
				card_=card.getText().toString();
				// Every field must be non-empty before the amount is checked.
				if(name_==null||name_.equals("")
						||money_==null||money_.equals("")
						||id_==null||id_.equals("")
						||acc_==null||acc_.equals("")
						||acc_==null||acc_.equals("")
						||card_==null||card_.equals("")){
					AppUtils.showToast(getActivity(), "请将信息填写完整!");					
				}else{
					// An amount of "0" or "-5" shows the error toast and leaves the form open. An
					// amount of "10" closes the form and submits it.
					if(Double.valueOf(money_)>0){
						mCardDialog.dismiss();
						// The arguments map card to type, acc to account and id to identification.
						cashReq(card_,acc_,name_,id_,money_,token);
					}else{
						AppUtils.showToast(getActivity(), "请输入正确金额");	
					}
				}
			}
		});
		v.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		v.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the card form without submitting anything.
				mCardDialog.dismiss();
			}
		});
	}
	
	/**
	 * Type 1 starts GetWalletActivity, type 2 shows the card form, and any other value does
	 * nothing.
	 */
	private void toGetWalletActivity(int type){
		if(type==1){
			Intent intent = new Intent(getActivity(), GetWalletActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "提现到支付宝");
			bundle.putInt("type", 1);
			bundle.putString("token", token);
			// The title, type and token are wrapped in a Bundle under the "bundle" extra, so the
			// receiving screen has to read them from there.
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
		if(type==2){
			showCardDialog();
		}
	}
	
	//提现
	private void cashReq(String type,String account,String name,String identification,String amount,String token) {
		// Builds a CashReqBean from the form values and the decrypted token, then posts it as
		// JSON.
		showProgressDialog();
		CashReqBean reqBean=new CashReqBean();
		reqBean.setAccount(account);
		reqBean.setType(type);
		reqBean.setName(name);
		reqBean.setAmount(amount);
		reqBean.setIdentification(identification);
		reqBean.setToken(token);
		ServerAdaptor.getInstance(getActivity()).doPostAction(
				AppUtils.getUrl("https://www.app.example/api/patient/cash", CacheUtils.Patientid, DevicesUtils
						.getIMEI(getActivity())), gson.toJson(reqBean),
						new ServiceSyncListener() {
					@Override
					public void onSuccess(String json) {
						dissmissProgressDialog();
						BaseBean rspBean = gson.fromJson(json,
								new TypeToken<BaseBean>() {}.getType());
						if (rspBean.getCode().equals("1")) {
							AppUtils.showToast(getActivity(), "申请成功，请耐心等待！");
							// Calling onResume here runs getWalletInfo(0), which reloads the
							// balance silently after a successful request.
							onResume();
						} else {
							AppUtils.showToast(getActivity(), rspBean.getMessage());
						}
					}
					@Override
					public void onError(String json) {
						dissmissProgressDialog();
					}
				});
	}
	
	private void getToken() {
		// Clearing the token first means that if this fetch or its decryption fails, no earlier
		// token is left to be reused.
		token=null;
		showProgressDialog();
		ServerAdaptor.getInstance(getActivity()).doPostAction(
				AppUtils.getUrl("https://www.app.example/api/patient/cash", CacheUtils.Patientid, DevicesUtils
						.getIMEI(getActivity())), gson.toJson(""),
				new ServiceSyncListener() {
					@Override
					public void onSuccess(String json) {
						dissmissProgressDialog();
						GetTokenRspBean rspBean = gson.fromJson(json,
								new TypeToken<GetTokenRspBean>() {
						}.getType());
						if (rspBean.getCode().equals("1")) {
							try {
								// If decryption throws, the exception is only printed. The token
								// then stays null and the method dialog is never shown.
								token=AESUtils.AES_Decrypt(key, rspBean.getToken());
								if(token!=null){
									showDialog();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						} else {
							AppUtils.showToast(getActivity(), rspBean.getMessage());
						}
					}

					@Override
					public void onError(String json) {
						dissmissProgressDialog();
					}
				});
	}
}
