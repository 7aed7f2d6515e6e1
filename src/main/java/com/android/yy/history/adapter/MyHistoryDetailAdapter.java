/*
 * Adapter for the rows of one case record. Each row shows its tooth position and either its
 * symptom text or its treatment text.
 */
package com.android.yy.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.yy.R;
import com.android.yy.history.bean.SymptomlistBean;

import java.util.List;

/**
 * 病例详情：牙位、症状或治疗（symptomOrTreament 为 "1" 时是治疗）、内容
 */
public class MyHistoryDetailAdapter extends BaseAdapter {
	private Context context;
	private List<SymptomlistBean> list;

	public MyHistoryDetailAdapter(Context context, List<SymptomlistBean> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the size attributes on the layout's root element are
			// not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.history_detail_item, null);
		}
		SymptomlistBean bean = list.get(position);
		// Any value other than "1", such as "0" or null, counts as a symptom; "1".equals handles
		// null without throwing.
		boolean treatment = "1".equals(bean.getSymptomOrTreament());
		((TextView) convertView.findViewById(R.id.tooth)).setText(bean.getToothImageTagStr());
		((TextView) convertView.findViewById(R.id.kind)).setText(treatment ? "治疗" : "症状");
		((TextView) convertView.findViewById(R.id.text)).setText(treatment ? bean.getToothTreamentStr() : bean.getToothSymptomStr());
		return convertView;
	}
}
