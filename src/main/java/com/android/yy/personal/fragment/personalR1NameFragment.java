/*
 * Lets the patient edit their name. The field is pre-filled from the cached profile in CacheUtils,
 * and a clear button empties it. Saving rejects an empty name or one equal to the cached name.
 * Otherwise it posts a ChangeNameReqBean, and on a success code it writes the new name into the
 * cache and clicks the main activity's top-left button.
 */
package com.android.yy.personal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.yy.R;
import com.android.yy.common.BaseBean;
import com.android.yy.common.activity.BaseFragment;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.personal.bean.req.ChangeNameReqBean;
import com.google.gson.reflect.TypeToken;

public class personalR1NameFragment extends BaseFragment{

	private Button save;
	private EditText name;
	private ImageButton no;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_r1_name, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			saveName(name.getText().toString());
			break;
		case R.id.no:
			// Only clears the text field; nothing is sent to the server.
			name.setText(null);
			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		tobTitle.setText("姓名");
		tobBar.setVisibility(View.VISIBLE);
		save = (Button) view.findViewById(R.id.save);
		name = (EditText) view.findViewById(R.id.et);
		no = (ImageButton) view.findViewById(R.id.no);
	}

	@Override
	public void setView() {
		save.setOnClickListener(this);
		no.setOnClickListener(this);
		// Prefilling is skipped when no profile has been cached yet.
		if(CacheUtils.personalMessageRspBean!=null){
			name.setText(CacheUtils.personalMessageRspBean.getData().getPatientname());
		}
	}

	@Override
	public void setViewDate(Object object) {
		
	}
	/**
	 * Here the parameter name is the entered String, which hides the EditText field of the same
	 * name.
	 */
	private void saveName(final String name) {	
		if(name==null||name.equals("")){
			AppUtils.showToast(getActivity(), "请输入姓名!");
		}else{
			// The new name is compared with the cached name, so entering an unchanged name never
			// makes a request.
			if(CacheUtils.personalMessageRspBean.getData().getPatientname()!=null&&CacheUtils.personalMessageRspBean.getData().getPatientname().equals(name)){
				AppUtils.showToast(getActivity(), "不能和原姓名一致!");
			}else{
				showProgressDialog();
				ChangeNameReqBean changeNameReqBean=new ChangeNameReqBean();
				changeNameReqBean.setPatientname(name);
				ServerAdaptor.getInstance(getActivity()).doPostAction(
						AppUtils.getUrl("https://www.app.example/api/patient/pinfo", CacheUtils.Patientid, DevicesUtils.getIMEI(getActivity())), gson.toJson(changeNameReqBean),
						new ServiceSyncListener() {
							@Override
							public void onSuccess(String json) {
								dissmissProgressDialog();
								BaseBean rspBean = gson.fromJson(json,
										new TypeToken<BaseBean>() {}.getType());
								if (rspBean.getCode().equals("1")) {
									AppUtils.showToast(getActivity(), rspBean.getMessage());
									// The cache is updated only after the server reports code "1",
									// so it always matches what the server accepted.
									CacheUtils.personalMessageRspBean.getData().setPatientname(name);
									// Clicking the main activity's top-left button leaves this
									// screen once the save succeeds.
									mainActivity.mainTobLeft.performClick();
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
	}
}
