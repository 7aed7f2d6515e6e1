/*
 * Edits the patient's address. Text from the et field is checked, posted as a ChangeAddressReqBean
 * and, on a success code, written into the shared cached profile before leaving the screen.
 * Control runs from onClick through saveAddress to the ServerAdaptor callback. Empty input and an
 * address equal to the cached one are rejected locally, so no request is sent in those cases. The
 * screen is left by clicking mainActivity.mainTobLeft from code.
 */
package com.android.yy.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.yy.R;
import com.android.yy.common.BaseBean;
import com.android.yy.common.activity.BaseFragment;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.personal.bean.req.ChangeAddressReqBean;
import com.google.gson.reflect.TypeToken;

/**
 * 修改地址
 */
public class PersonalR1addressFragment extends BaseFragment {

    /**
     * Save button, wired to this fragment's onClick in setView.
     */
    private Button save;
    private EditText address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent into the inherited view field, which initView
        // searches for the button and the edit field.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_r3_address, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // The text is passed untrimmed, so input of spaces only, e.g. "  ", passes the
                // empty check and is sent as is.
                saveAddress(address.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        tobTitle.setText("地址");
        tobBar.setVisibility(View.VISIBLE);

        save = (Button) view.findViewById(R.id.save);
        // The editable address field is the view with id et in this layout.
        address = (EditText) view.findViewById(R.id.et);
    }

    @Override
    public void setView() {
        save.setOnClickListener(this);
    }

    @Override
    public void setViewDate(Object object) {

    }

    private void saveAddress(final String address) {
            // Only the empty string is rejected here; the null test guards the parameter itself.
            if (address == null || address.equals("")) {
                AppUtils.showToast(getActivity(), "请输入地址!");
            } else {
                // The null check lets a profile with no address accept any non-empty input. The
                // comparison is exact, so "Road 1" and "Road 1 " count as different addresses.
                if (CacheUtils.personalMessageRspBean.getData().getPatientaddress() != null
                        && CacheUtils.personalMessageRspBean.getData().getPatientaddress().equals(address)) {
                    AppUtils.showToast(getActivity(), "不能和原地址一致!");
                } else {
                    // From here on one POST is sent, and the progress dialog stays up until a
                    // callback closes it.
                    showProgressDialog();
                    final ChangeAddressReqBean changeAddressReqBean = new ChangeAddressReqBean();
                    changeAddressReqBean.setPatientaddress(address);
                    // The URL carries the patient id and the device identifier; the new address
                    // goes only in the JSON body.
                    ServerAdaptor.getInstance(getActivity()).doPostAction(
                            AppUtils.getUrl("https://www.clinic-app.example/api/patient/pinfo",
                                    CacheUtils.Patientid,
                                    DevicesUtils.getIMEI(getActivity())),
                            gson.toJson(changeAddressReqBean),
                            new ServiceSyncListener() {
                                @Override
                                public void onSuccess(String json) {
                                    dissmissProgressDialog();
                                    BaseBean rspBean = gson.fromJson(json,
                                            new TypeToken<BaseBean>() {
                                            }.getType());
                                    // Code "1" alone counts as success; any other code shows the
                                    // server message and leaves the cache unchanged.
                                    if (rspBean.getCode().equals("1")) {
                                        AppUtils.showToast(getActivity(),
                                                rspBean.getMessage());
                                        // The cache is written before navigating back, so the
                                        // profile screen shows the new address when it reads the
                                        // cache.
                                        CacheUtils.personalMessageRspBean.getData().setPatientaddress(address);
                                        // Clicking mainTobLeft from code leaves this editor
                                        // through the same handler as a user tap.
                                        mainActivity.mainTobLeft.performClick();

                                    } else {
                                        AppUtils.showToast(getActivity(),
                                                rspBean.getMessage());
                                    }
                                }

                                @Override
                                public void onError(String json) {
                                    // On failure only the progress dialog closes; the typed
                                    // address stays in the field for another attempt.
                                    dissmissProgressDialog();
                                }
                            });
                }
            }
    }

}
