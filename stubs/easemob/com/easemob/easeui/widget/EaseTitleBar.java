// Stand-in for the Easemob chat SDK (not served): in-memory, called members only.
package com.easemob.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 聊天页的标题栏: 居中的标题和右侧区域
 */
public class EaseTitleBar extends RelativeLayout {

	private final TextView titleView;
	private final RelativeLayout rightLayout;

	/**
	 * Builds only a title and an empty right area; Easemob's bar inflates a layout with left and
	 * right image buttons too.
	 */
	public EaseTitleBar(Context context) {
		super(context);
		int height = (int) (48 * getResources().getDisplayMetrics().density);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, height);
		titleParams.addRule(CENTER_IN_PARENT);
		addView(titleView, titleParams);

		rightLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(height, height);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		rightParams.addRule(CENTER_VERTICAL);
		addView(rightLayout, rightParams);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setRightLayoutVisibility(int visibility) {
		rightLayout.setVisibility(visibility);
	}
}
