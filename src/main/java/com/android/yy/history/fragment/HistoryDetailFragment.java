/*
 * Shows the symptom rows of one history record, picked by the Position stored in the shared
 * CacheUtils.HistoryRspList. The constructor reads that record at once, so the cache must be
 * loaded and Position set before it is created, which HistoryFragment does on a row tap. initView
 * builds the list and title bar, and setView then binds the cached rows. Pulling down fetches the
 * whole history again and restores the index on the new response. It then re-reads the record,
 * returns to the list when the record is gone, or shows the server message and clears the cache.
 */
package com.android.yy.history.fragment;

import android.annotation.SuppressLint;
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
import com.android.yy.history.adapter.MyHistoryDetailAdapter;
import com.android.yy.history.bean.HistoryRspList;
import com.android.yy.history.bean.SymptomlistBean;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

@SuppressLint("ValidFragment")
public class HistoryDetailFragment extends BaseFragment {
	private List<SymptomlistBean> list;
	private MyHistoryDetailAdapter adapter;
	private PullToRefreshListView mListView;
	private String imgUrl;
	private int index;
	public HistoryDetailFragment(){
		initCache();
	}
	/**
	 * Throws NullPointerException on an empty cache and IndexOutOfBoundsException if index is
	 * outside the history list. After a refresh it runs only once index has been checked against
	 * the new list.
	 */
	private void initCache(){
		this.index=CacheUtils.HistoryRspList.getPosition();
		this.list=CacheUtils.HistoryRspList.getHistory().get(this.index).getSymptomlist();
		this.imgUrl=CacheUtils.HistoryRspList.getHistory().get(this.index).getTeethimg();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = this.getActivity().getLayoutInflater()
				.inflate(R.layout.fragment_history_detail, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void initView() {
		tobTitle.setText("详细");
		tobBar.setVisibility(View.VISIBLE);
		tobRightText.setText("牙位图");
		tobRightText.setVisibility(View.VISIBLE);
		initListView();
		tobRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// HistoryToothImgFragment reads the URL again from the cache itself, so it opens
				// only with an image and a loaded cache.
				if (imgUrl!=null && !imgUrl.equals("") && CacheUtils.HistoryRspList!=null) {
					mainActivity.replaceFragment(new HistoryToothImgFragment());
				}

			}
		});
	}

	@Override
	public void onDestroy() {
		// Drops the bitmap that HistoryToothImgFragment hands to the image pager through the
		// cache.
		CacheUtils.HistoryBitmap=null;
		super.onDestroy();
	}

	@Override
	public void setView() {
		setListView(list);
	}

	@Override
	public void setViewDate(Object object) {

	}

	// 初始化listview
	private void initListView() {
		mListView = (PullToRefreshListView) view.findViewById(R.id.list_view1);
		mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		// An adapter is set here already, and setView replaces it with a new one over the same
		// list.
		adapter = new MyHistoryDetailAdapter(this.getActivity(), list);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
			}
		});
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
	private void setListView(List<SymptomlistBean> list) {
		// A new adapter is built rather than the old one being notified, because after a refresh
		// list is a different object taken from the new response.
		adapter = new MyHistoryDetailAdapter(this.getActivity(), list);
		mListView.setAdapter(adapter);
	}
	
	/**
	 * 获取历史列表
	 */
	private void getHistory() {
		ServerAdaptor.getInstance(getActivity()).doGetAction(
				AppUtils.getUrl("https://www.clinic-app.example/api/patient/history", CacheUtils.Patientid,
						DevicesUtils.getIMEI(getActivity())),
				new ServiceSyncListener() {
					public void onSuccess(String response) {
						dissmissProgressDialog();
						CacheUtils.HistoryRspList = gson.fromJson(response,
								new TypeToken<HistoryRspList>() {
								}.getType());
						// Gson builds a new object whose Position is 0 or whatever the response
						// holds, so the shown index is put back before initCache reads it.
						CacheUtils.HistoryRspList.setPosition(index);
						// Example: with index 3, a response of 5 records re-reads record 3; a
						// response of 3 records takes the branch below and goes back to the list.
						if (CacheUtils.HistoryRspList.getCode().equals("1")
								&& index < CacheUtils.HistoryRspList.getHistory().size()) {
							initCache();
							setListView(list);
						} else if (CacheUtils.HistoryRspList.getCode().equals("1")) {
							// The record is gone from the refreshed history: back to the list.
							mainActivity.mainTobLeft.performClick();
						} else {
							AppUtils.showToast(getActivity(),
									CacheUtils.HistoryRspList.getMessage());
							// With a null cache, HistoryFragment shows a progress dialog and
							// reloads on its next setView.
							CacheUtils.HistoryRspList = null;
						}
						// Stops the pull-to-refresh indicator whichever branch ran.
						mListView.onRefreshComplete();
					}

					@Override
					public void onError(String result) {
						dissmissProgressDialog();
						// On a network error the cache and the shown rows stay as they were.
						mListView.onRefreshComplete();
					}

				});
	}
}
