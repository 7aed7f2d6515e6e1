/*
 * Shows the cached patient profile as a personal-information screen, where the user can change
 * gender in place and the other rows open editing fragments. Every value shown comes from the
 * shared CacheUtils.personalMessageRspBean. setViewDate reads that object without a null check, so
 * it must already hold data when setView runs. The gender dialog posts a ChangeGenderReqBean
 * through ServerAdaptor. Only when the server answers code "1" is the cached gender updated and
 * the labels redrawn from the cache. The address and phone fragments write their changes into the
 * same cached object.
 */
package com.android.yy.personal.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.android.yy.personal.bean.req.ChangeGenderReqBean;
import com.google.gson.reflect.TypeToken;

/**
 * 个人信息
 */
public class PersonalR1Fragment extends BaseFragment {

    /**
     * Clickable rows; onClick maps personalR1 to personalR4 to an action each.
     */
    private RelativeLayout personalR1;
    private RelativeLayout personalR2;
    private RelativeLayout personalR3;
    private RelativeLayout personalR4;
    private RelativeLayout personalR5;
    /**
     * Value labels filled by setViewDate: context1 holds the name, context2 the gender, context4
     * the mobile, context5 the confirm key and context_6 the address.
     */
    private TextView context_6,context1,context2,context4,context5;
    private Button out;

    /**
     * Kept in a field so the button listeners created inside showDialog can dismiss the same
     * dialog instance.
     */
    private Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and stored in the inherited view field, which initView
        // searches for every row and label.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_r1,
                null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Any clicked id without a case here, such as personal_r5, is ignored.
        switch (v.getId()) {
            case R.id.personal_r1:
                // The name, address and phone rows each replace this screen with their own editor
                // through mainActivity.
                mainActivity.replaceFragment(new personalR1NameFragment());
                break;
            case R.id.personal_r2:
                showDialog();
                break;
            case R.id.personal_r3:
                mainActivity.replaceFragment(new PersonalR1addressFragment());
                break;
            case R.id.personal_r4:
                mainActivity.replaceFragment(new PersonalR1iponeNoFragment());
                break;
        }
    }

    @Override
    public void initView() {
        tobTitle.setText("个人信息");
        tobBar.setVisibility(View.VISIBLE);

        // initView must run before setView, because setView attaches listeners to these fields.
        personalR1 = (RelativeLayout) view.findViewById(R.id.personal_r1);
        personalR2 = (RelativeLayout) view.findViewById(R.id.personal_r2);
        personalR3 = (RelativeLayout) view.findViewById(R.id.personal_r3);
        personalR4= (RelativeLayout) view.findViewById(R.id.personal_r4);
        personalR5= (RelativeLayout) view.findViewById(R.id.personal_r5);
        context_6=(TextView) view.findViewById(R.id.context_6);
        context1=(TextView) view.findViewById(R.id.context_1);
        context2=(TextView) view.findViewById(R.id.context_2);
        context4=(TextView) view.findViewById(R.id.context_4);
        context5=(TextView) view.findViewById(R.id.context_5);
    }

    @Override
    public void setView() {
        personalR1.setOnClickListener(this);
        personalR2.setOnClickListener(this);
        personalR3.setOnClickListener(this);
        personalR4.setOnClickListener(this);
        personalR5.setOnClickListener(this);
        // setViewDate reads only the cache, so passing null is enough to fill the labels right
        // away.
        setViewDate(null);
    }

    @Override
    public void setViewDate(Object object) {
        context1.setText(CacheUtils.personalMessageRspBean.getData().getPatientname());
        // Gender "1" shows 男; any other value shows 女, e.g. "0", "" or null, because equals is
        // called on the literal and never on a null field.
        if ("1".equals(CacheUtils.personalMessageRspBean.getData().getGender())){
            context2.setText("男");
        }else{
            context2.setText("女");
        }
        context4.setText(CacheUtils.personalMessageRspBean.getData().getMobile());
        context5.setText(CacheUtils.personalMessageRspBean.getData().getConfirmkey());
        context_6.setText(CacheUtils.personalMessageRspBean.getData().getPatientaddress());
    }

    /**
     * 显示性别
     */
    public void showDialog() {
        // A new Dialog is built and assigned to mDialog on each call, so the listeners below
        // always dismiss the one currently shown.
        mDialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_gender, null);
        mDialog.setContentView(v);

        // Touching outside does not close the dialog, so the user has to press nan, nv or no.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

        v.findViewById(R.id.nan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // The dialog is dismissed first, then "1" is sent; saveGender skips the request if
                // "1" is already the cached gender.
                saveGender("1");
            }
        });
        v.findViewById(R.id.nv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Same as above with "0"; this is the value that makes setViewDate show 女.
                saveGender("0");
            }
        });
        v.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is sent and the cache is untouched.
                mDialog.dismiss();
            }
        });
    }

    /**
     * 保存修改的性别
     * @param gender
     */
    private void saveGender(final String gender) {
        // Choosing the gender that is already cached does nothing: no progress dialog and no
        // request. gender is never null here, since only the literals "1" and "0" reach this
        // method.
        if (!gender.equals(CacheUtils.personalMessageRspBean.getData().getGender())) {
            showProgressDialog();
            final ChangeGenderReqBean changeGenderReqBean = new ChangeGenderReqBean();
            changeGenderReqBean.setGender(gender);
            // The JSON body comes from gson; the URL is built by AppUtils.getUrl from the patient
            // id and the device identifier; the result arrives in onSuccess or onError.
            ServerAdaptor.getInstance(getActivity()).doPostAction(
                    AppUtils.getUrl("https://www.clinic-app.example/api/patient/pinfo",
                            CacheUtils.Patientid,
                            DevicesUtils.getIMEI(getActivity())),
                    gson.toJson(changeGenderReqBean),
                    new ServiceSyncListener() {
                        @Override
                        public void onSuccess(String json) {
                            // The progress dialog is closed on both callback paths before the
                            // response is examined.
                            dissmissProgressDialog();
                            BaseBean rspBean = gson.fromJson(json,
                                    new TypeToken<BaseBean>() {
                                    }.getType());
                            // Only code "1" commits the change: the cache is updated and
                            // setViewDate redraws context2 from it. Any other code shows the
                            // server message and keeps the old gender.
                            if (rspBean.getCode().equals("1")) {
                                AppUtils.showToast(getActivity(), rspBean.getMessage());
                                CacheUtils.personalMessageRspBean.getData().setGender(gender);
                                setViewDate(null);

                            } else {
                                AppUtils.showToast(getActivity(), rspBean.getMessage());
                            }
                        }

                        @Override
                        public void onError(String json) {
                            // On a request failure only the progress dialog is closed; the cached
                            // gender and the labels stay as they were.
                            dissmissProgressDialog();
                        }
                    });
        }
    }
}
