/*
 * First-launch guide screen. Tapping its only button stores the current versionName in the "start"
 * preferences under "startTo". It then opens StartActivity and finishes, so Back cannot return
 * here.
 */
package com.android.yy.common.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.android.yy.R;
import com.android.yy.common.utils.AppUtils;

/**
 * 首次进入的引导页：记下当前版本，之后启动不再显示
 */
public class FristEnterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setLayout() {
		// The inherited top bar is hidden, and the inflated layout is added to the inherited
		// content container.
		tobBar.setVisibility(View.GONE);
		view = getLayoutInflater().inflate(R.layout.activity_frist_enter, null);
		contentContext.addView(view, layoutParams);
	}

	@Override
	public void initView() {
		view.findViewById(R.id.frist_enter).setOnClickListener(this);
	}

	@Override
	public void setView() {
	}

	@Override
	public void onClick(View v) {
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// commit() writes synchronously, so the version is saved before the activity finishes.
			getSharedPreferences("start", MODE_PRIVATE).edit().putString("startTo", version).commit();
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, nothing is saved, but the user still goes on to
			// StartActivity.
			e.printStackTrace();
		}
		AppUtils.getIntentToStartActivity(this, StartActivity.class);
		finish();
	}
}
