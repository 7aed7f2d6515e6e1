/*
 * Adapter for the list of case records. It binds each HistoryRspBean's date, doctor name and
 * treatment to a recycled row. The list is the caller's own object, so changes to it show up after
 * notifyDataSetChanged.
 */
package com.android.yy.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.yy.R;
import com.android.yy.history.bean.HistoryRspBean;

import java.util.List;

/**
 * 历史病例列表：日期、医生、治疗
 */
public class MyHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<HistoryRspBean> list;

	public MyHistoryAdapter(Context context, List<HistoryRspBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false gives the row the parent's layout params without
			// attaching it; the ListView attaches it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.history_item, parent, false);
		}
		// All three texts are overwritten on every call, so a recycled row keeps no old values.
		HistoryRspBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.history_time)).setText(bean.getHistorytime());
		((TextView) convertView.findViewById(R.id.history_doctor)).setText(bean.getDoctorname());
		((TextView) convertView.findViewById(R.id.history_treatment)).setText(bean.getAlltreatment());
		return convertView;
	}
}
