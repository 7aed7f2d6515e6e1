/*
 * Fetches the current patient's doctor profile from the server and shows it as rows in a
 * pull-to-refresh list. The first load from setView shows a progress dialog, and a pull-down
 * refresh repeats the same request without one. On a success code the response is read twice: Gson
 * builds the bean, and raw JSON supplies four honor image URLs. setViewDate then rebuilds the
 * shared rows list as a header row, the server's info rows and three fixed rows. The item click
 * listener reads that same list, so a tap on the row whose field is "phone" opens a dialog that
 * can place the call.
 */
package com.android.yy.doctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.yy.R;
import com.android.yy.common.activity.BaseActivity;
import com.android.yy.common.http.ServerAdaptor;
import com.android.yy.common.http.ServiceSyncListener;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.doctor.adapter.DoctorDetailAdapter;
import com.android.yy.find.bean.rsp.DoctorInfoRspBean;
import com.android.yy.find.bean.rsp.Doctorss;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详情界面
 */
public class DoctorDetailActivity extends BaseActivity {
	
	/**
	 * Backs the list adapter and is read by the item click listener; it is replaced by a new list
	 * on every successful fetch.
	 */
	List<Doctorss> rows;
	
	private PullToRefreshListView mListView;//生成listview
	private DoctorDetailAdapter adapter;
	private Dialog mDDialog;
	private ImageView tob_img_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tob_img_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setLayout() {
		// Inflated without a parent and attached to contentContext at the end of this method;
		// initListView looks up the list inside this view.
		view=getLayoutInflater().inflate(R.layout.activity_doctor_detail, null);
		tobTitle.setText("医生信息");
		tobBar.setVisibility(View.VISIBLE);
		tob_img_left=(ImageView) findViewById(R.id.tob_img_left);
		tob_img_left.setOnClickListener(this);
		tob_img_left.setImageResource(R.drawable.main_tob_lift);
		tob_img_left.setVisibility(View.VISIBLE);
		contentContext.addView(view,layoutParams);
	}
	
	@Override
	public void initView() {
		initListView();
	}

	private void initListView() {
		mListView = (PullToRefreshListView) view.findViewById(R.id.list_view1);
		// Only the pull-down gesture triggers a refresh, so the pull-up callback below has nothing
		// to do.
		mListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Passes 0 so no progress dialog appears, because the pull-to-refresh header is
				// already showing progress.
				getDoctorMInfo(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by the pull-to-refresh header; the phone row dials its number
				if ("phone".equals(rows.get(position-1).getField())) {
					showDDialog(rows.get(position-1).getContent());
				}
			}
		});
	}
	
	@Override
	public void setView() {
		// The first load passes 1, which is the only value that shows the progress dialog.
		getDoctorMInfo(1);
	}
	
	private void setViewDate(DoctorInfoRspBean rspBean,String[] urls ){
		List<Doctorss> list= rspBean.getData().getInfosList();
		// A new list is built on each call, so a refresh replaces the rows rather than appending
		// to them; for example, 5 info rows from the server give 1 + 5 + 3 = 9 rows.
		rows=new ArrayList<Doctorss>();
		// Header row marked with field and label "1"; its content is the doctor's head image URL.
		Doctorss head = new Doctorss();  
		head.setField("1");  
		head.setLabel("1");  
		head.setContent(rspBean.getData().getHeadImageUrl());
		rows.add(head);
		rows.addAll(list);
		Doctorss skillful = new Doctorss();  
		skillful.setField("个人擅长");  
		skillful.setLabel("个人擅长");
		skillful.setContent(rspBean.getData().getSkillful());
		rows.add(skillful);
		
		Doctorss resume = new Doctorss();  
		resume.setField("从业经历");  
		resume.setLabel("从业经历");
		resume.setContent(rspBean.getData().getResume());
		rows.add(resume);
		
		// The honor row carries no content; its images reach the adapter through the separate urls
		// array.
		Doctorss honor = new Doctorss();  
		honor.setField("个人荣誉");  
		honor.setLabel("个人荣誉");
		rows.add(honor);
		
		adapter = new DoctorDetailAdapter(this, rows,urls);
		mListView.setAdapter(adapter);
	}
	
	/** 获得医生信息 */
	private void getDoctorMInfo(int showLoading) {
		if(showLoading==1){
			showProgressDialog();
		}
		// 封装请求参数
		ServerAdaptor.getInstance(DoctorDetailActivity.this).doGetAction(
				AppUtils.getUrl("https://www.clinic.example/api/patient/mydoctorinfo", CacheUtils.Patientid, DevicesUtils.getIMEI(this)),
				new ServiceSyncListener() {

					@Override
					public void onSuccess(String json) {
						dissmissProgressDialog();
						mListView.onRefreshComplete();
						DoctorInfoRspBean rspBean = gson.fromJson(json,new TypeToken<DoctorInfoRspBean>() {
						}.getType());
						// Only code "1" counts as success; any other code shows the server's
						// message as a toast and leaves the current rows unchanged.
						if (rspBean.getCode().equals("1")) {
							try {
								// The honor URLs are read from data.honorList under keys "1" to
								// "4"; a missing key throws JSONException, which is caught, so the
								// rows are not rebuilt.
								JSONObject data= (JSONObject) new JSONObject(json).get("data");
								JSONObject honorList=(JSONObject) data.get("honorList");
								String[] urls={(String) honorList.get("1"),(String) honorList.get("2"),
										(String) honorList.get("3"),(String) honorList.get("4")};
								setViewDate(rspBean,urls);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}else {
							AppUtils.showToast(DoctorDetailActivity.this, rspBean.getMessage());
						}
					}

					@Override
					public void onError(String json) {
						// Clears both the dialog and the refresh header, because either of them
						// may have been shown depending on which call started the load.
						dissmissProgressDialog();
						mListView.onRefreshComplete();
					}
				});
	}
	
	/**
	 * 显示拨打电话的dialog
	 */
	public void showDDialog(final String number) {
		// A new dialog is created on each call and kept in the field so the two button listeners
		// can dismiss it.
		mDDialog = new Dialog(this, R.style.CustomDialogTheme2);
		View v = LayoutInflater.from(this).inflate(
				R.layout.title_message_dailog, null);
		mDDialog.setContentView(v);
		mDDialog.setCanceledOnTouchOutside(true);
		mDDialog.show();
		final TextView title = (TextView) v.findViewById(R.id.title);
		TextView no = (TextView) v.findViewById(R.id.no);
		TextView yes = (TextView) v.findViewById(R.id.yes);
		title.setText("确定拨打" + number + "吗？");
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDDialog.dismiss();
			}
		});
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDDialog.dismiss();
				// The dialog is dismissed first; a null or empty number then ends the tap without
				// placing a call, and ACTION_CALL dials directly instead of opening the dialer.
				if (number != null && !number.equals("")) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + number));
					startActivity(intent);
				}
			}
		});
	}
}
