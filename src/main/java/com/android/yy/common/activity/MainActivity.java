/*
 * Hosts four bottom tabs in one content container. Switching tabs empties the fragment back stack
 * and replaces the container with a new fragment for that tab. replaceFragment pushes deeper pages
 * onto the back stack. A back-stack listener shows the left arrow only while such pages are
 * stacked, and tapping the arrow pops one page.
 */
package com.android.yy.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.android.yy.R;
import com.android.yy.diagnosis.fragment.CodeFragment;
import com.android.yy.doctor.fragment.DoctorFragment;
import com.android.yy.history.fragment.HistoryFragment;
import com.android.yy.personal.fragment.ProtocolFragment;

/**
 * 主界面：医生、诊断、病例、我的 四个页签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
		FragmentManager.OnBackStackChangedListener {

	/** 返回上一页，有页面压入时显示 */
	public ImageView mainTobLeft;
	private RadioGroup tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setLayout() {
		tobBar.setVisibility(View.GONE);
		view = getLayoutInflater().inflate(R.layout.activity_main, null);
		contentContext.addView(view, layoutParams);
	}

	@Override
	public void initView() {
		mainTobLeft = (ImageView) view.findViewById(R.id.main_tob_left);
		tabs = (RadioGroup) view.findViewById(R.id.main_tabs);
	}

	@Override
	public void setView() {
		mainTobLeft.setOnClickListener(this);
		// Registered before any fragment is shown, so the arrow's visibility follows every later
		// push and pop.
		getSupportFragmentManager().addOnBackStackChangedListener(this);
		// check() would report the change twice, so the first tab is shown by hand
		tabs.check(R.id.tab_doctor);
		tabs.setOnCheckedChangeListener(this);
		onCheckedChanged(tabs, R.id.tab_doctor);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		// Any id not listed, including tab_doctor, falls through to the doctor tab.
		switch (checkedId) {
		case R.id.tab_code:
			fragment = new CodeFragment();
			break;
		case R.id.tab_history:
			fragment = new HistoryFragment();
			break;
		case R.id.tab_me:
			fragment = new ProtocolFragment();
			break;
		default:
			fragment = new DoctorFragment();
			break;
		}
		FragmentManager fm = getSupportFragmentManager();
		// Popping with a null name and INCLUSIVE empties the whole stack, so pages pushed under
		// the previous tab do not survive the switch; this also hides the arrow through
		// onBackStackChanged.
		fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// Not added to the back stack, so the arrow never pops a tab's root page.
		fm.beginTransaction().replace(R.id.main_content, fragment).commit();
	}

	/** 压入一个页面 */
	public void replaceFragment(Fragment fragment) {
		// Added to the back stack, so the arrow or the system Back key returns to the previous
		// page.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment)
				.addToBackStack(null).commit();
	}

	@Override
	public void onBackStackChanged() {
		// At count 0 only a tab root is showing, so there is nothing to go back to.
		mainTobLeft.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// The arrow is the only view wired to this listener.
		if (v == mainTobLeft) {
			getSupportFragmentManager().popBackStackImmediate();
		}
	}
}
