/*
 * Base screen that inflates a shared layout with a top bar and a content container, then drives
 * subclasses through setLayout, initView and setView in that order. Subclasses add their own view
 * into contentContext using layoutParams. One lazily created progress dialog is shared by the show
 * and dismiss helpers and the back-key listener.
 */
package com.android.yy.common.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.yy.R;
import com.google.gson.Gson;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public View view;//当前显示的view
	public ViewGroup.LayoutParams layoutParams; //view 的layout参数

	public RelativeLayout tobBar,contentContext;
	public TextView tobTitle, tobRightText;

	public Gson gson;//json解析
	public ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		tobTitle = (TextView)findViewById(R.id.tob_title);
		tobRightText = (TextView)findViewById(R.id.tob_right_text);
		contentContext = (RelativeLayout)findViewById(R.id.content_context);
		tobBar =  (RelativeLayout)findViewById(R.id.tob_bar);
		// Fills the parent in both directions; subclasses pass it when adding their view to
		// contentContext.
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		gson = new Gson();
		// The hooks run only after the header views, layoutParams and gson are set, so subclasses
		// can use them; views added in setLayout already exist when initView runs.
		setLayout();
		initView();
		setView();
	}

	public abstract void setLayout();
	/** 初始化view */
	public abstract void initView();
	/** sete view */
	public abstract  void setView();

	/**显示等待动画*/
	public void showProgressDialog(){
		// A null pd means no dialog is open, so repeated calls show only one dialog.
		if (pd == null) {
			pd = ProgressDialog.show(BaseActivity.this, "", "请求中...");
			pd.setOnKeyListener(onKeyListener);
		}
	}
	/**注销ProgressDialog*/
	public void dissmissProgressDialog() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
			// Clearing pd lets the next showProgressDialog create a fresh dialog.
			pd = null;
		}
	}

	public DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
					pd = null;
				}
			}
			// Returning false leaves the back key to the dialog's default handling after pd has
			// been cleared.
			return false;
		}
	};
}
