/*
 * Tests the history tab: the visit list, one visit's detail, the tooth chart and the image pager.
 * These are fed by the clinic server and by the HistoryRspList and HistoryBitmap caches. Helpers
 * find the page shown in main_content and read every adapter row, on screen or not. They trigger a
 * pull-to-refresh by calling the library's listener directly. The tests check that cached rows
 * show first and are then replaced, that a refresh rebuilds the adapter, and that a refused
 * request keeps the rows and blocks moving on.
 */
package com.android.yy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.yy.common.activity.MainActivity;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.history.bean.HistoryRspBean;
import com.android.yy.history.bean.HistoryRspList;
import com.android.yy.history.fragment.HistoryDetailFragment;
import com.android.yy.history.fragment.HistoryFragment;
import com.android.yy.history.fragment.HistoryToothImgFragment;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.image.activity.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HistoryTest extends AppTestBase {

	/**
	 * The twelve texts of the detail for list position 1: four rows of three texts each.
	 */
	private static final List<String> REC0 = List.of("右上6", "症状", "龋齿", "右上6", "治疗", "树脂充填",
			"左上6", "症状", "牙龈炎", "左上6", "治疗", "超声波洁治");
	private MainActivity main;

	private Fragment page() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private PullToRefreshListView ptr() {
		return (PullToRefreshListView) page().getView().findViewById(R.id.list_view1);
	}

	/** Texts of all rows of the shown list. */
	private List<String> rows() {
		ListView lv = ptr().getRefreshableView();
		List<String> t = new ArrayList<>();
		// Builds every row's view fresh from the adapter, so rows off screen count too; getCount
		// includes the wrapping adapter's header.
		for (int i = 0; i < lv.getCount(); i++) {
			t.addAll(texts(lv.getAdapter().getView(i, null, lv)));
		}
		return t;
	}

	/** What letting go of a pull does: refreshing state, then the listener. */
	@SuppressWarnings("unchecked")
	private void pull() {
		PullToRefreshListView p = ptr();
		// setRefreshing(false) enters the refreshing state without scrolling. The listener is then
		// read from the private field and called, as a released pull would.
		p.setRefreshing(false);
		((OnRefreshListener2<ListView>) ReflectionHelpers.getField(p, "mOnRefreshListener2")).onPullDownToRefresh(p);
	}

	private ListAdapter shown() {
		// The list's adapter wraps the fragment's own adapter for its headers; identity checks
		// compare the wrapped one.
		return ((HeaderViewListAdapter) ptr().getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private void openList(String mobile) {
		main = signIn(mobile);
		main.findViewById(R.id.tab_history).performClick();
		// Six texts are two visits of three texts each.
		waitFor(() -> rows().size() == 6);
	}

	private void openRow(int position) {
		// The header takes position 0, so position n opens history entry n-1; openRow(3) opens the
		// third entry.
		ptr().getRefreshableView().performItemClick(null, position, 0);
		waitFor(() -> page() instanceof HistoryDetailFragment);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void listShowsTheCacheAtOnceThenRefreshes() {
		main = signIn("13900006001");
		// One visit is cached before the tab opens, so the first rows come from it and the
		// server's answer replaces them.
		CacheUtils.HistoryRspList = new Gson().fromJson("{code:'1',history:[{historytime:'2015-12-01 09:00',"
				+ "doctorname:'李明',alltreatment:'拔牙'}]}", HistoryRspList.class);
		main.findViewById(R.id.tab_history).performClick();
		// Runs the tab switch now, so the fragment's view exists and the cached rows are read
		// before any looper pass lets the server answer.
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals(List.of("2015-12-01 09:00", "李明", "拔牙"), rows());
		waitFor(() -> rows().equals(List.of("2016-03-12 10:30", "王建国", "龋齿充填、牙周洁治",
				"2016-01-05 15:00", "王建国", "口腔检查")));
		ListView lv = ptr().getRefreshableView();
		DoctorTest.frames(() -> lv.getChildCount() > 1);
		View row = lv.getChildAt(1);
		// On a laid-out row, the time ends above where the treatment text begins.
		assertTrue(row.findViewById(R.id.history_time).getBottom() <= row.findViewById(R.id.history_treatment).getTop());

		ListAdapter before = shown();
		pull();
		waitFor(() -> !ptr().isRefreshing());
		// A refresh installs a new adapter with the same six texts.
		assertNotSame(before, shown());
		assertEquals(6, rows().size());

		openRow(1);
		assertEquals(REC0, rows());
	}

	@Test
	public void detailShowsTheRecordsRowsAndKeepsItOnRefresh() {
		openList("13900006002");
		openRow(2);
		assertEquals(List.of("左下1", "症状", "牙结石"), rows());
		ListAdapter before = shown();
		pull();
		waitFor(() -> !ptr().isRefreshing());
		assertNotSame(before, shown());
		assertEquals(List.of("左下1", "症状", "牙结石"), rows());

		Fragment detail = page();
		detail.getView().findViewById(R.id.tob_right_text).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		// Here the top-right text must leave the detail page in place.
		assertSame(detail, page());

		// a record the server has dropped since: its refresh goes back to the list
		main.mainTobLeft.performClick();
		// The extra entry exists only in the cache, so the server knows no record at position 3.
		// Refreshing that detail returns to the list with the server's six texts.
		CacheUtils.HistoryRspList.getHistory().add(new Gson().fromJson("{symptomlist:[]}", HistoryRspBean.class));
		openRow(3);
		pull();
		waitFor(() -> page() instanceof HistoryFragment);
		assertEquals(6, rows().size());
	}

	@Test
	public void toothChartShowsTheImageTurnedAndOpensThePager() {
		openList("13900006003");
		openRow(1);
		page().getView().findViewById(R.id.tob_right_text).performClick();
		waitFor(() -> page() instanceof HistoryToothImgFragment);
		ImageView img = (ImageView) page().getView().findViewById(R.id.bg);
		waitFor(() -> {
			Drawable d = img.getDrawable();
			// Waits until the ImageView holds a bitmap of exactly 120 by 200 pixels.
			return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 120
					&& ((BitmapDrawable) d).getBitmap().getHeight() == 200;
		});
		Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
		img.performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), i.getComponent().getClassName());
		// This pager gets its addresses and index inside a Bundle under "bundle". The bitmap shown
		// is also left in HistoryBitmap.
		Bundle b = i.getBundleExtra("bundle");
		assertArrayEquals(new String[] {server.baseUrl() + "/img/teeth1.png"}, b.getStringArray("image_urls"));
		assertEquals(0, b.getInt("image_index"));
		assertSame(shown, CacheUtils.HistoryBitmap);
	}

	@Test
	public void pagerShowsTheCachedBitmap() {
		// With HistoryBitmap set, the single page must show that very bitmap object.
		CacheUtils.HistoryBitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
		Bundle b = new Bundle();
		b.putStringArray("image_urls", new String[] {"http://x/t.png"});
		b.putInt("image_index", 0);
		Intent i = new Intent(app, ImagePagerActivity.class).putExtra("bundle", b);
		ImagePagerActivity p = Robolectric.buildActivity(ImagePagerActivity.class, i).setup().get();
		waitFor(() -> ((ViewPager) p.findViewById(R.id.pager)).getChildCount() == 1);
		ImageView page = (ImageView) ((ViewPager) p.findViewById(R.id.pager)).getChildAt(0);
		assertSame(CacheUtils.HistoryBitmap, ((BitmapDrawable) page.getDrawable()).getBitmap());
		assertEquals("1/1", ((TextView) p.findViewById(R.id.indicator)).getText().toString());
	}

	@Test
	public void serverRefusalShowsItsMessage() {
		main = signIn("13900006005");
		// An id the server refuses: its message shows as a toast and the list stays empty.
		CacheUtils.Patientid = "99999999";
		main.findViewById(R.id.tab_history).performClick();
		waitForToast("用户不存在，请重新登录");
		assertEquals(List.of(), rows());
	}

	@Test
	public void refusedRefreshLeavesTheRowsAndTheChartShut() {
		openList("13900006004");
		String id = CacheUtils.Patientid;
		CacheUtils.Patientid = "99999999";
		pull();
		waitForToast("用户不存在，请重新登录");
		// After a refused refresh, a row click must not open the detail.
		ptr().getRefreshableView().performItemClick(null, 1, 0);
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(page() instanceof HistoryFragment);

		CacheUtils.Patientid = id;
		pull();
		waitFor(() -> CacheUtils.HistoryRspList != null);
		openRow(1);
		CacheUtils.Patientid = "99999999";
		// Reset so the wait below needs a new toast, not the earlier one with the same text.
		ShadowToast.reset();
		pull();
		waitForToast("用户不存在，请重新登录");
		// After a refused detail refresh, the chart button must keep the detail page.
		page().getView().findViewById(R.id.tob_right_text).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		assertTrue(page() instanceof HistoryDetailFragment);
	}
}
