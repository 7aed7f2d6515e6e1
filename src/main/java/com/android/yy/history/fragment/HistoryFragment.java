/*
 * Lists the patient's history records and opens the detail of the tapped one. setView shows the
 * cached response at once if there is one, or a progress dialog if not, and in both cases fetches
 * fresh history; pulling down fetches again. A response with code "1" replaces the shared
 * CacheUtils.HistoryRspList and rebinds the list. Any other code shows the server message and
 * clears the cache. A tap stores the record's index as Position in that cache for
 * HistoryDetailFragment.
 */
package com.android.yy.history.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.yy.R;
import com.android.yy.common.activity.BaseFragment;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.history.adapter.MyHistoryAdapter;
import com.android.yy.history.bean.HistoryRspBean;
import com.android.yy.history.bean.HistoryRspList;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class HistoryFragment extends BaseFragment {
	private MyHistoryAdapter adapter;
	private PullToRefreshListView mListView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = this.getActivity().getLayoutInflater()
				.inflate(R.layout.fragment_history, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void initView() {
		tobTitle.setText("历史病例");
		tobBar.setVisibility(View.VISIBLE);
		initListView();
	}

	@Override
	public void setView() {
		if (CacheUtils.HistoryRspList!=null) {
			setListView(CacheUtils.HistoryRspList.getHistory());			
		}else{
			showProgressDialog();
		}
		// Fetches even when the cache is present, so the cached list is replaced once the new
		// response arrives.
		getHistory();
	}

	@Override
	public void setViewDate(Object object) {

	}

	// 初始化listview
	private void initListView() {
		mListView = (PullToRefreshListView) view.findViewById(R.id.list_view1);
		mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getHistory();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});

	}

	// 往listview添加item
	private void setListView(final List<HistoryRspBean> list) {
		// Each call builds a new adapter and a new click listener over the given list.
		adapter = new MyHistoryAdapter(this.getActivity(), list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// PullToRefreshListView puts its loading header at row 0, so click positions run
				// one above list indexes. Row 1 is record 0. After a refused refresh the cache is
				// null, and its rows open nothing until a later load succeeds.
				if (CacheUtils.HistoryRspList == null) return;
				CacheUtils.HistoryRspList.setPosition(position-1);
				// HistoryDetailFragment reads the cache in its constructor, so Position has to be
				// set before it is created.
				mainActivity.replaceFragment(new HistoryDetailFragment());
			}
		});
	}

	/**
	 * 获取历史列表
	 */
	private void getHistory() {
		// The request address comes from AppUtils.getUrl, given the base address, the cached
		// patient id and the device IMEI.
		ServerAdaptor.getInstance(getActivity()).doGetAction(
				AppUtils.getUrl("https://www.clinic-app.example/api/patient/history", CacheUtils.Patientid,
						DevicesUtils.getIMEI(getActivity())),
				new ServiceSyncListener() {
					public void onSuccess(String response) {
						dissmissProgressDialog();
						// The parsed response is stored in the shared cache before its code is
						// checked; a refused one is set back to null below.
						CacheUtils.HistoryRspList = gson.fromJson(response,
								new TypeToken<HistoryRspList>() {
								}.getType());
						if (CacheUtils.HistoryRspList.getCode().equals("1")) {
							setListView(CacheUtils.HistoryRspList.getHistory());
						} else {
							AppUtils.showToast(getActivity(),
									CacheUtils.HistoryRspList.getMessage());
							CacheUtils.HistoryRspList = null;
						}
						mListView.onRefreshComplete();
					}

					@Override
					public void onError(String result) {
						// On a network error the old cache and the shown list stay as they were.
						dissmissProgressDialog();
						mListView.onRefreshComplete();
					}

				});
	}
}
