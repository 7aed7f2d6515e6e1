/*
 * Top-level history response: the records plus Position, the index of the record the detail
 * screens read. HistoryFragment sets Position on a row tap, and HistoryDetailFragment sets it
 * again on each fresh response.
 */
package com.android.yy.history.bean;

import com.android.yy.common.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HistoryRspList extends BaseBean implements Serializable {
	List<HistoryRspBean> history =new ArrayList<HistoryRspBean>();
	/**
	 * Defaults to 0, so a response parsed without it points at the first record.
	 */
	int Position=0;
	
	public List<HistoryRspBean> getHistory() {
		return history;
	}

	public void setHistory(List<HistoryRspBean> history) {
		this.history = history;
	}

	public int getPosition() {
		return Position;
	}

	public void setPosition(int position) {
		Position = position;
	}


}
