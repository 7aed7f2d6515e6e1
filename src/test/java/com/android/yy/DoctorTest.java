/*
 * Drives the doctor tab, a doctor's detail page, the doctor chat and the system messages, starting
 * from a real sign-in. It checks list rows, the unread badge, the share and call intents, the
 * honours image pager and message deletion. Helpers wait for the list to fill, click rows by
 * adapter position, seed conversations with received messages, and press buttons in the latest
 * dialog. frames also advances the looper clock, so scrolling and layout move on between checks.
 */
package com.android.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.yy.common.activity.MainActivity;
import com.android.yy.common.utils.Constants;
import com.android.yy.common.utils.ShareUtils;
import com.android.yy.doctor.activity.DoctorDetailActivity;
import com.android.yy.doctor.activity.MessageActivity;
import com.android.yy.personal.activity.SystemMessageActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.img1.activity.ImagePagerActivity1;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

public class DoctorTest extends AppTestBase {

	/** Like waitFor, letting the clock run so layout and scroll frames happen. */
	static void frames(BooleanSupplier done) {
		waitFor(() -> {
			// Each poll advances the main looper by 20 ms of virtual time; waitFor still idles,
			// sleeps 10 ms and keeps its 10-second limit.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return done.getAsBoolean();
		});
	}

	static ListView doctorList(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.list_view1);
		// The tests below use five rows, clicking positions 0 to 4.
		waitFor(() -> list.getChildCount() == 5);
		return list;
	}

	static void click(ListView list, int pos) {
		// getChildAt takes an on-screen index, so the adapter position is shifted by the first
		// visible position. With position 8 and row 5 first on screen, that is child 3. The
		// position also serves as the id.
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
	}

	static EMConversation chat(String id, String... texts) {
		EMConversation c = EMChatManager.getInstance().getConversation(id);
		for (String t : texts) {
			// Each text becomes a received message from id. The badge test expects one such
			// message to show as 1 unread.
			c.addMessage(EMMessage.createReceivedTextMessage(id, t));
		}
		return c;
	}

	static void dialogClick(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		// The click must close the dialog.
		assertFalse(d.isShowing());
	}

	static String dialogTitle() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void doctorTabRowsBadgeAndShare() {
		MainActivity main = signIn("13900001601");
		ListView list = doctorList(main);
		assertTrue(texts(list).containsAll(List.of("王建国", "职称", "主治医师", "在线咨询", "推荐给好友")));
		// Row 3's badge follows conversation d2001 and starts INVISIBLE while nothing is unread.
		View badge = list.getChildAt(3).findViewById(R.id.unread_msg_);
		waitFor(() -> badge.getVisibility() == View.INVISIBLE);

		chat("d2001", "你好");
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		// A pause then resume makes MainActivity show the new unread count on the badge.
		in.callActivityOnPause(main);
		in.callActivityOnResume(main);
		waitFor(() -> badge.getVisibility() == View.VISIBLE && ((TextView) badge).getText().toString().equals("1"));

		click(list, 0);
		// Each started intent is consumed here, so every assertion sees only the intent from the
		// click just before.
		assertEquals(DoctorDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(list, 3);
		assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(list, 4);
		// Row 4 shares: a chooser that wraps an ACTION_SEND carrying ShareUtils.SHARE_TEXT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(ShareUtils.SHARE_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	static void scrollTo(ListView list, int pos) {
		list.setSelection(pos);
		// For position 0 it accepts a first visible position of 0 or 1; for any other position it
		// waits until pos is on screen.
		frames(() -> pos == 0 ? list.getFirstVisiblePosition() <= 1 : list.getLastVisiblePosition() >= pos);
	}

	static void pullDown(View v) {
		// Sends DOWN at y=10, a MOVE every 20 px and UP at y=410, all at x=100: 21 events dragging
		// 400 px down.
		for (int y = 10; y <= 410; y += 20) {
			long t = SystemClock.uptimeMillis();
			int action = y == 10 ? MotionEvent.ACTION_DOWN : y == 410 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
		}
	}

	@Test
	public void doctorDetailHonoursRefreshDialAndBack() {
		MainActivity main = signIn("13900001701");
		click(doctorList(main), 0);
		DoctorDetailActivity d = next(main);
		PullToRefreshListView ptr = (PullToRefreshListView) d.findViewById(R.id.list_view1);
		ListView list = ptr.getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertTrue(texts(list).containsAll(List.of("电话", "010-88886666", "个人擅长", "牙体牙髓治疗、牙周病治疗、儿童龋齿预防")));
		// Row 1's view is reused to bind position 4, and left_text must still be VISIBLE
		// afterwards.
		View row = list.getAdapter().getView(1, null, list);
		list.getAdapter().getView(4, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.left_text).getVisibility());
		ListAdapter old = list.getAdapter();
		pullDown(ptr);
		// A refresh counts as done once a new adapter is set and the refreshing state has ended.
		frames(() -> list.getAdapter() != old && !ptr.isRefreshing());

		// Row 8 goes off screen and comes back before its honour images are checked.
		scrollTo(list, 8);
		scrollTo(list, 0);
		scrollTo(list, 8);
		assertTrue(texts(list).containsAll(List.of("从业经历", "2005年毕业于口腔医学院，从事口腔临床工作十余年。", "个人荣誉")));
		ViewGroup img = (ViewGroup) list.getChildAt(8 - list.getFirstVisiblePosition()).findViewById(R.id.img_con);
		assertEquals(3, img.getChildCount());
		// Three image views with ids 0, 2 and 3. Clicking the second one sends four addresses and
		// index 2, so the index counts the entry the row leaves out. The pager shows 3/4, that is
		// index plus one over the count.
		assertEquals(List.of(0, 2, 3), List.of(img.getChildAt(0).getId(), img.getChildAt(1).getId(), img.getChildAt(2).getId()));
		img.getChildAt(1).performClick();
		// peek leaves the intent queued, so next(d) can still start it.
		Intent i = shadowOf(d).peekNextStartedActivity();
		assertEquals(4, i.getStringArrayExtra("image_urls").length);
		assertEquals(2, i.getIntExtra("image_index", -1));
		Activity pager = next(d);
		assertTrue(pager instanceof ImagePagerActivity1);
		assertEquals("3/4", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());

		scrollTo(list, 0);
		Dialog loading = ShadowDialog.getLatestDialog();
		click(list, 4);
		// Clicking row 4 must open no dialog: the latest is still the one shown before.
		assertSame(loading, ShadowDialog.getLatestDialog());
		click(list, 5);
		assertEquals("确定拨打010-88886666吗？", dialogTitle());
		// Declining the call starts nothing. Confirming starts ACTION_CALL with a tel: URI of the
		// shown number.
		dialogClick(R.id.no);
		assertNull(shadowOf(d).getNextStartedActivity());
		click(list, 5);
		dialogClick(R.id.yes);
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-88886666", call.getDataString());

		d.findViewById(R.id.tob_img_left).performClick();
		// The top-left image finishes the detail activity.
		assertTrue(d.isFinishing());
	}

	static ViewGroup chatRoot(Activity a) {
		// Takes the view of the fragment in message_content; a wrapper with a single child is
		// unwrapped. The tests treat child 1 as the message list and child 2 as the input bar.
		ViewGroup v = (ViewGroup) ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.message_content).getView();
		return v.getChildCount() == 1 ? (ViewGroup) v.getChildAt(0) : v;
	}

	@Test
	public void doctorChatMarksReadAndSends() {
		MainActivity main = signIn("13900001801");
		EMConversation c = chat("d2001", "请按时复诊");
		click(doctorList(main), 3);
		MessageActivity m = next(main);
		// Opening the chat marks the conversation read at once.
		assertEquals(0, c.getUnreadMsgCount());
		ViewGroup root = chatRoot(m);
		ViewGroup input = (ViewGroup) root.getChildAt(2);
		((EditText) input.getChildAt(0)).setText("好的");
		input.getChildAt(1).performClick();
		waitFor(() -> texts(root.getChildAt(1)).equals(List.of("请按时复诊", "好的")));
	}

	@Test
	public void systemMessagesReadOnlyLongPressDeletes() {
		EMConversation c = chat(Constants.system_message_id, "消息一", "消息二");
		SystemMessageActivity s = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
		ViewGroup root = chatRoot(s);
		// System messages cannot be answered: the input bar is GONE.
		assertEquals(View.GONE, root.getChildAt(2).getVisibility());
		ListView list = (ListView) root.getChildAt(1);
		waitFor(() -> list.getChildCount() == 2);
		// A long press on the first message asks for confirmation; yes removes it from the
		// conversation, and the list then shows only the second.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		assertEquals("确定删除吗？", dialogTitle());
		dialogClick(R.id.yes);
		assertEquals(1, c.getAllMessages().size());
		waitFor(() -> texts(list).equals(List.of("消息二")));
	}
}
