/*
 * Changes the patient's mobile number in two steps: first a verification SMS is requested for the
 * new number, then the number is posted together with the typed code. A successful send starts a
 * TimeCount on the get_code button. On the first success it also registers an SMS broadcast
 * receiver that fills the code field by itself. save posts a ChangeIponeNoReqBean, with the code
 * carried in the URL built by AppUtils.getUrl. On success it writes the number into
 * CacheUtils.personalMessageRspBean and navigates back. onDestroyView unregisters the receiver,
 * and the null check on mSMSBroadcastReceiver stops it from being registered twice.
 */
package com.android.yy.personal.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.yy.R;
import com.android.yy.common.BaseBean;
import com.android.yy.common.activity.BaseFragment;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.mBroadcastReceiver.SMSBroadcastReceiver;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.Constants;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.common.utils.TimeCount;
import com.android.yy.common.utils.VerifyUtils;
import com.android.yy.personal.bean.req.ChangeIponeNoReqBean;
import com.google.gson.reflect.TypeToken;

/**
 * 修改手机号
 */
public class PersonalR1iponeNoFragment extends BaseFragment {

    private EditText iponeNo;
    private EditText code;
    private Button gcode;
    private Button save;

    /**
     * Null until the first successful code request; once non-null it is registered with the
     * activity, and onDestroyView unregisters it.
     */
    private SMSBroadcastReceiver mSMSBroadcastReceiver = null;
    /**
     * The system SMS-received broadcast action that the receiver is filtered on.
     */
    private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_r4_ipone_no,
                null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // The phone number is passed untrimmed while the code is trimmed, so spaces around
                // the code do not fail VerifyCode.
                save(iponeNo.getText().toString(), code.getText().toString().trim());
                break;

            case R.id.get_code:
                // Requests a verification SMS for the number currently typed, which need not be
                // the number later saved.
                getPhoneNumReq(iponeNo.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        tobTitle.setText("联系方式");
        tobBar.setVisibility(View.VISIBLE);

        // gcode is also handed to TimeCount, which drives its countdown after a successful send.
        gcode = (Button) view.findViewById(R.id.get_code);
        save = (Button) view.findViewById(R.id.save);

        iponeNo = (EditText) view.findViewById(R.id.ipone);
        code = (EditText) view.findViewById(R.id.Code);
    }

    @Override
    public void setView() {
        gcode.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void setViewDate(Object object) {

    }

    /**
     * 获取验证码请求
     *
     * @param iponeNo
     */
    private void getPhoneNumReq(final String iponeNo) {
        // Checks run in order: empty, then format by VerifyUtils.VerifyIponeNo, then equality with
        // the cached mobile. The first check that fails shows its toast and stops, with no
        // request.
        if (VerifyUtils.strIsnull(iponeNo)) {
            AppUtils.showToast(getActivity(), "请输入手机号!");
        } else if (!VerifyUtils.VerifyIponeNo(iponeNo)) {
            AppUtils.showToast(getActivity(), "手机号不正确!");
        } else if (CacheUtils.personalMessageRspBean.getData().getMobile() != null
                && CacheUtils.personalMessageRspBean.getData().getMobile().equals(iponeNo)) {
            AppUtils.showToast(getActivity(), "手机号不能与当前手机号相同!");
        } else {
            showProgressDialog();
            // A GET with the new number added as a URL argument after the patient id and device
            // identifier; no body is sent.
            ServerAdaptor.getInstance(getActivity()).doGetAction(
                    AppUtils.getUrl("https://www.clinic-app.example/api/patient/sendverify",
                            CacheUtils.Patientid,
                            DevicesUtils.getIMEI(getActivity()),
                            iponeNo),
                    new ServiceSyncListener() {
                        @Override
                        public void onSuccess(String json) {
                            dissmissProgressDialog();
                            BaseBean rspBean = gson.fromJson(json,
                                    new TypeToken<BaseBean>() {
                                    }.getType());
                            if (rspBean.getCode().equals("1")) {
                                // A new TimeCount is created on every successful send, counting
                                // Constants.VERIFY_LONG down on gcode with a 1000 ms tick.
                                TimeCount timeCount = new TimeCount(
                                        gcode, Constants.VERIFY_LONG,
                                        1000);
                                timeCount.start();
                                AppUtils.showToast(getActivity(),
                                        "验证码已发送!");
                                // The receiver is registered only on the first successful send;
                                // later resends reuse the same one.
                                if (mSMSBroadcastReceiver==null){
                                    getSmsGetCode();
                                }
                            } else {
                                // A failure code shows the server message, and no countdown or
                                // receiver is started.
                                AppUtils.showToast(getActivity(),
                                        rspBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(String json) {
                            dissmissProgressDialog();
                        }
                    });
        }
    }

    /**
     * 修改手机号
     *
     * @param iponeNo
     * @param verifyCode
     */
    private void save(final String iponeNo, final String verifyCode) {
        // Same phone checks as getPhoneNumReq plus a presence and VerifyCode format check on the
        // code. The duplicate-number check comes last, so a bad code is reported first.
        if (VerifyUtils.strIsnull(iponeNo)) {
            AppUtils.showToast(getActivity(), "请输入手机号!");
        } else if (!VerifyUtils.VerifyIponeNo(iponeNo)) {
            AppUtils.showToast(getActivity(), "手机号不正确!");
        } else if (VerifyUtils.strIsnull(verifyCode)) {
            AppUtils.showToast(getActivity(), "请输入验证码!");
        } else if (!VerifyUtils.VerifyCode(verifyCode)) {
            AppUtils.showToast(getActivity(), "验证码不正确!");
        } else if (CacheUtils.personalMessageRspBean.getData().getMobile() != null
                && CacheUtils.personalMessageRspBean.getData().getMobile().equals(iponeNo)) {
            AppUtils.showToast(getActivity(), "手机号不能与当前手机号相同!");
        } else {
            showProgressDialog();
            final ChangeIponeNoReqBean changeIponeNoReqBean = new ChangeIponeNoReqBean();
            changeIponeNoReqBean.setMobile(iponeNo);
            // verifyCode travels as a URL argument, while the new mobile number goes in the JSON
            // body.
            ServerAdaptor.getInstance(getActivity()).doPostAction(
                    AppUtils.getUrl("https://www.clinic-app.example/api/patient/mobile",
                            CacheUtils.Patientid,
                            DevicesUtils.getIMEI(getActivity()),
                            verifyCode),
                    gson.toJson(changeIponeNoReqBean),
                    new ServiceSyncListener() {
                        @Override
                        public void onSuccess(String json) {
                            dissmissProgressDialog();
                            BaseBean rspBean = gson.fromJson(json,
                                    new TypeToken<BaseBean>() {
                                    }.getType());
                            // Only code "1" updates the cache; any other code shows the server
                            // message and keeps the old mobile.
                            if (rspBean.getCode().equals("1")) {
                                AppUtils.showToast(getActivity(),
                                        rspBean.getMessage());
                                // The cache gets the new number before navigating back, so the
                                // profile and summary screens read it from there.
                                CacheUtils.personalMessageRspBean.getData().setMobile(iponeNo);
                                // Clicking mainTobLeft from code leaves this editor the same way a
                                // user tap would.
                                mainActivity.mainTobLeft.performClick();

                            } else {
                                AppUtils.showToast(getActivity(),
                                        rspBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(String json) {
                            // On failure only the progress dialog closes; both fields keep their
                            // text.
                            dissmissProgressDialog();
                        }
                    });
        }
    }

    /**
     * 获取验证码
     */
    private void getSmsGetCode() {
        // The receiver is created and registered with the hosting activity, not with the fragment,
        // which is why onDestroyView unregisters it from getActivity().
        mSMSBroadcastReceiver = new SMSBroadcastReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter(ACTION);
        // Integer.MAX_VALUE is the highest priority an IntentFilter can carry, placing this
        // receiver early among ordered receivers of the SMS broadcast.
        intentFilter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(mSMSBroadcastReceiver, intentFilter);
        mSMSBroadcastReceiver
                .setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {
                    @Override
                    public void onReceived(String message) {
                        // The code field's text is replaced by whatever string
                        // SMSBroadcastReceiver hands over.
                        code.setText(message);
                        Toast.makeText(getActivity(),"验证码已自动获取！",Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // super runs first; the receiver is then unregistered only if getSmsGetCode ran.
        super.onDestroyView();
        // Any exception from unregistering is caught and dropped, so view teardown always
        // finishes.
        try {
            if (mSMSBroadcastReceiver!=null){
                getActivity().unregisterReceiver(mSMSBroadcastReceiver);
            }
        } catch (Exception e) {
        }

    }
}
