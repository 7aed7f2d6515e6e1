/*
 * Shows a profile summary with the patient's name and mobile, rows leading to the personal-info,
 * wallet and system-message screens, and a sign-out button. setView renders the cached
 * CacheUtils.personalMessageRspBean when it exists. When it is null, setView fetches the profile
 * and stores it in the cache before rendering, which gives the other fragments their data. Row
 * listeners are attached in setViewDate, so the rows respond only once profile data is shown. On
 * success, sign-out clears the stored user message, the patient id and the cached profile,
 * finishes the main activity and opens LoginActivity.
 */
package com.android.yy.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.yy.R;
import com.android.yy.common.BaseBean;
import com.android.yy.common.activity.BaseFragment;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.logain.activity.LoginActivity;
import com.android.yy.logain.util.UserMessage;
import com.android.yy.personal.activity.SystemMessageActivity;
import com.android.yy.personal.bean.rsp.personalMessageRspBean;
import com.google.gson.reflect.TypeToken;

public class ProtocolFragment extends BaseFragment {

    private RelativeLayout personalR1;
    private RelativeLayout personalR2;
    private RelativeLayout personalR3;
    private RelativeLayout personalR4;
    private RelativeLayout personalR5;
    private ImageView img;
    private TextView name;
    private TextView iponeNo;

    /**
     * Sign-out button, wired in setView independently of whether profile data has loaded.
     */
    private Button out;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent into the inherited view field, which initView
        // searches.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_about,
                null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // personal_r4 and personal_r5 get listeners in setViewDate but have no case here, so
        // clicks on them do nothing.
        switch (v.getId()) {
            case R.id.personal_r1:
                // Opens the personal-info screen, which reads the profile cache that this fragment
                // fills.
                mainActivity.replaceFragment(new PersonalR1Fragment());
                break;
            case R.id.personal_r2:
                mainActivity.replaceFragment(new WalletFragment());
                break;
            case R.id.personal_r3:
                // System messages open as a separate activity rather than a fragment inside
                // mainActivity.
                AppUtils.getIntentToStartActivity(getActivity(), SystemMessageActivity.class);
                break;
            case R.id.out:
                out();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        tobTitle.setText("关于我们");

        tobBar.setVisibility(View.VISIBLE);

        img = (ImageView) view.findViewById(R.id.img);
        name = (TextView) view.findViewById(R.id.name);
        iponeNo = (TextView) view.findViewById(R.id.ipone_no);

        personalR1 = (RelativeLayout) view.findViewById(R.id.personal_r1);
        personalR2 = (RelativeLayout) view.findViewById(R.id.personal_r2);
        personalR3 = (RelativeLayout) view.findViewById(R.id.personal_r3);
        personalR4= (RelativeLayout) view.findViewById(R.id.personal_r4);
        personalR5= (RelativeLayout) view.findViewById(R.id.personal_r5);

        out = (Button) view.findViewById(R.id.out);


    }

    @Override
    public void setView() {
        out.setOnClickListener(this);
        // A null cache triggers a network fetch; otherwise the cached bean is rendered with no
        // request.
        if (CacheUtils.personalMessageRspBean == null) {
            getUserInfo();
        } else {
            setViewDate(CacheUtils.personalMessageRspBean);
        }

    }

    @Override
    public void setViewDate(Object object) {
        // Listeners are set here rather than in setView, so while a fetch is pending, or after it
        // fails, the rows do not react.
        personalR1.setOnClickListener(this);
        personalR2.setOnClickListener(this);
        personalR3.setOnClickListener(this);
        personalR4.setOnClickListener(this);
        personalR5.setOnClickListener(this);
        // The cast requires a personalMessageRspBean; both callers pass one, either the cache or
        // the freshly parsed response.
        personalMessageRspBean rspBean = (personalMessageRspBean) object;
        name.setText(rspBean.getData().getPatientname());
        iponeNo.setText(rspBean.getData().getMobile());
    }

    private void out() {
        showProgressDialog();
        ServerAdaptor.getInstance(getActivity()).doGetAction(
                AppUtils.getUrl("https://www.clinic-app.example/api/patient/signout",
                        CacheUtils.Patientid,
                        DevicesUtils.getIMEI(getActivity())),
                new ServiceSyncListener() {
                    @Override
                    public void onSuccess(String json) {
                        dissmissProgressDialog();
                        BaseBean rspBean = gson.fromJson(json,
                                new TypeToken<BaseBean>() {
                                }.getType());
                        // Only code "1" signs out locally; any other code shows the server message
                        // and keeps the session.
                        if (rspBean.getCode().equals("1")) {
                            // Overwrites the stored user message with an empty JSON object.
                            new UserMessage(getActivity()).setUserMessage("{}");
                            // Patient id and cached profile are cleared so no later request or
                            // screen reuses the old session's data.
                            CacheUtils.Patientid = "";
                            CacheUtils.personalMessageRspBean = null;//销毁个人信息对象。
                            // The main activity is finished and the login screen is started, so
                            // going back does not return to the signed-in screens.
                            mainActivity.finish();
                            AppUtils.getIntentToStartActivity(getActivity(), LoginActivity.class);
                        } else {
                            AppUtils.showToast(getActivity(), rspBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(String json) {
                        // On failure only the progress dialog closes; the user stays signed in.
                        dissmissProgressDialog();
                    }
                });
    }

    /**
     * 获取个人信息
     */
    private void getUserInfo() {
        showProgressDialog();
        ServerAdaptor.getInstance(getActivity()).doGetAction(
                AppUtils.getUrl("https://www.clinic-app.example/api/patient/pinfo",
                        CacheUtils.Patientid,
                        DevicesUtils.getIMEI(getActivity())),
                new ServiceSyncListener() {
                    @Override
                    public void onSuccess(String json) {
                        dissmissProgressDialog();
                        // Parsed straight into personalMessageRspBean, whose getCode decides
                        // whether the data is used.
                        personalMessageRspBean rspBean = gson.fromJson(json,
                                new TypeToken<personalMessageRspBean>() {
                                }.getType());
                        if (rspBean.getCode().equals("1")) {
                            // Stored in the shared cache first, so later visits and the
                            // personal-info screen skip this request.
                            CacheUtils.personalMessageRspBean = rspBean;
                            setViewDate(rspBean);
                        } else {
                            // On a failure code the message is shown, the cache stays null and the
                            // rows keep no listeners; the next setView will fetch again.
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
