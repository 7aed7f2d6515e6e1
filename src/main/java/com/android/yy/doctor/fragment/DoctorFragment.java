/*
 * Shows the patient's doctor as a list of rows. Cached data in CacheUtils.doctorRspBean is drawn
 * at once; otherwise a progress dialog is shown. A fresh request always follows, and a successful
 * reply replaces the cache and redraws the list. Tapping a row opens the doctor details, the chat
 * or the share chooser, depending on the row's field. After each layout of new data, and on
 * resume, the unread count of the doctor's chat conversation is pushed into the adapter.
 */
package com.android.yy.doctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.yy.R;
import com.android.yy.common.activity.BaseFragment;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.common.utils.ShareUtils;
import com.android.yy.doctor.activity.DoctorDetailActivity;
import com.android.yy.doctor.activity.MessageActivity;
import com.android.yy.doctor.adapter.DoctorAdapter;
import com.android.yy.doctor.bean.DoctorItemBean;
import com.android.yy.doctor.bean.DoctorRspBean;
import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;

/**
 * 我的医生
 */
public class DoctorFragment extends BaseFragment {

	private ListView listView;
	private DoctorAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = getActivity().getLayoutInflater().inflate(R.layout.fragment_doctor, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		tobTitle.setText("我的医生");
		tobBar.setVisibility(View.VISIBLE);
		listView = (ListView) view.findViewById(R.id.list_view1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row kind comes from Doctorss.field; rows with any other field do nothing
				// when tapped.
				String field = ((DoctorItemBean) adapter.getItem(position)).getField();
				if (field.equals("doctorHead")) {
					AppUtils.getIntentToStartActivity(getActivity(), DoctorDetailActivity.class);
				} else if (field.equals("message")) {
					AppUtils.getIntentToStartActivity(getActivity(), MessageActivity.class);
				} else if (field.equals("share")) {
					// Depends on ShareUtils.initShare having run, since shareIntent is null before
					// that.
					startActivity(Intent.createChooser(ShareUtils.shareIntent, "分享"));
				}
			}
		});
	}

	@Override
	public void setView() {
		// Drawing the cache first avoids an empty list while the request is running.
		if (CacheUtils.doctorRspBean != null) {
			setViewDate(CacheUtils.doctorRspBean);
		} else {
			showProgressDialog();
		}
		// Requested even when cached, so every setView call refreshes the list.
		getDoctor();
	}

	@Override
	public void setViewDate(Object obj) {
		// Every result builds a new adapter, replacing the rows rather than merging them.
		adapter = new DoctorAdapter(getActivity(), ((DoctorRspBean) obj).getData());
		listView.setAdapter(adapter);
		setMessageSize();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skipped until data has arrived once, because setMessageSize needs the adapter and the
		// cached doctor.
		if (adapter != null) {
			setMessageSize();
		}
	}

	/** 与医生会话的未读消息数，列表排好（消息行显示）后才能设置 */
	private void setMessageSize() {
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed straight away, so the count is set once per call and not on every later
				// layout.
				listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int count = EMChatManager.getInstance()
						.getConversation("d" + CacheUtils.doctorRspBean.getDoctorId()).getUnreadMsgCount();
				// Passes 1 when there are unread messages and 2 when there are none, with the
				// count as text: 3 unread gives (1, "3").
				adapter.setMessageSize(count > 0 ? 1 : 2, String.valueOf(count));
			}
		});
		// Forces a layout pass, so the listener fires even if nothing else changes.
		listView.requestLayout();
	}

	/** 获取我的医生 */
	private void getDoctor() {
		// The path gets the patient id and then the device id, each URL-encoded.
		ServerAdaptor.getInstance(getActivity()).doGetAction(
				AppUtils.getUrl("https://www.clinic.example/api/patient/mydoctor", CacheUtils.Patientid,
						DevicesUtils.getIMEI(getActivity())),
				new ServiceSyncListener() {
					@Override
					public void onSuccess(String json) {
						// Dismissed on both paths, so the dialog never stays open.
						dissmissProgressDialog();
						DoctorRspBean rspBean = gson.fromJson(json, new TypeToken<DoctorRspBean>() {
						}.getType());
						// Only code "1" counts as success. Any other code shows the server message
						// and keeps the old cache and list.
						if (rspBean.getCode().equals("1")) {
							CacheUtils.doctorRspBean = rspBean;
							setViewDate(rspBean);
						} else {
							AppUtils.showToast(getActivity(), rspBean.getMessage());
						}
					}

					@Override
					public void onError(String json) {
						// A failure only closes the dialog; the user sees no message.
						dissmissProgressDialog();
					}
				});
	}
}
