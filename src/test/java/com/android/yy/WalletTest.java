/*
 * Drives the wallet screen reached from the Me tab, where a signed-in patient starts with a
 * balance of 200.00. Choice nan opens GetWalletActivity to withdraw to an account, and choice nv
 * opens a bank-card dialog form. All helpers use the main field set by wallet(), so wallet() must
 * run first in every test. choose() opens the choice dialog, fill() and card() type into forms,
 * and yes() returns the toast a submit shows. Successful requests must lower the displayed
 * balance, and missing fields, zero or too-large amounts must be refused.
 */
package com.android.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.yy.common.activity.MainActivity;
import com.android.yy.personal.activity.GetWalletActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTestBase {

	private MainActivity main;

	private void wallet(String mobile) {
		main = signIn(mobile);
		main.findViewById(R.id.tab_me).performClick();
		waitFor(() -> main.findViewById(R.id.personal_r2) != null);
		main.findViewById(R.id.personal_r2).performClick();
		// Matches the balance text exactly, with two spaces after the yuan sign; each test signs
		// in with its own mobile number and expects a balance of 200.00.
		waitFor(() -> main.findViewById(R.id.tixian) != null && balance().equals("￥  200.00元"));
	}

	private String balance() {
		return ((TextView) main.findViewById(R.id.money)).getText().toString();
	}

	/** 提现, then a choice in the dialog; returns the latest dialog after it. */
	private Dialog choose(int choice) {
		main.findViewById(R.id.tixian).performClick();
		// The choice dialog is recognised by its nan view, and requiring isShowing keeps a dialog
		// from an earlier choice from matching.
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.nan) != null;
		});
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		// Fetches the latest dialog again; after nv this is the bank-card form opened by the
		// click.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * ids and values pair by index, so values needs at least as many entries as ids.
	 */
	private static void fill(View v, int[] ids, String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) v.findViewById(ids[i])).setText(values[i]);
		}
	}

	/**
	 * Field order shared by card() and the refusal test: holder name, amount, ID number, card
	 * number, bank.
	 */
	private static final int[] CARD = {R.id.name, R.id.money, R.id.id, R.id.acc, R.id.card};

	private static void card(Dialog d, String money) {
		fill(d.getWindow().getDecorView(), CARD, "张三", money, "110101199001011234", "6222020000000000", "工商银行");
		d.findViewById(R.id.yes).performClick();
	}

	@Test
	public void alipayWithdrawalLowersTheBalance() {
		wallet("13900005001");
		choose(R.id.nan);
		// Android pauses the wallet's activity under GetWalletActivity and resumes it after
		Instrumentation ins = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
		// Pausing by hand lets the later resume trigger the balance reload that the final waitFor
		// depends on.
		ins.callActivityOnPause(main);
		GetWalletActivity pay = next(main);
		assertEquals("提现到支付宝", pay.tobTitle.getText().toString());
		assertEquals("当前余额200.00元", ((EditText) pay.findViewById(R.id.money)).getHint().toString());
		// pay.view is the screen's root view; withdrawing 50.5 should leave 200.00 − 50.50 =
		// 149.50.
		fill(pay.view, new int[] {R.id.zh, R.id.money}, "pay@example.com", "50.5");
		pay.findViewById(R.id.yes).performClick();
		waitForToast("申请成功，请耐心等待！");
		assertTrue(pay.isFinishing());
		ins.callActivityOnResume(main);
		waitFor(() -> balance().equals("￥  149.50元"));
	}

	@Test
	public void bankCardWithdrawalLowersTheBalance() {
		wallet("13900005002");
		// Withdraws 120 through the card form, leaving 200.00 − 120 = 80.00.
		card(choose(R.id.nv), "120");
		waitForToast("申请成功，请耐心等待！");
		waitFor(() -> balance().equals("￥  80.00元"));
	}

	@Test
	public void moneyInputsKeepTwoDecimals() {
		wallet("13900005004");
		Dialog d = choose(R.id.nv);
		// Runs the same two-decimal checks on the card dialog's amount field and on
		// GetWalletActivity's, closing the dialog with no in between.
		check((EditText) d.findViewById(R.id.money));
		d.findViewById(R.id.no).performClick();
		assertFalse(d.isShowing());
		choose(R.id.nan);
		check((EditText) next(main).findViewById(R.id.money));
	}

	/**
	 * Expects the amount field to cut a third decimal ("12.345" becomes "12.34"), drop digits
	 * typed past two decimals while keeping the cursor at the end (1.2, then 5 gives 1.25, then 9
	 * is ignored, cursor at 4), put 0 before a leading dot, and leave whole numbers as typed.
	 */
	private static void check(EditText e) {
		e.setText("12.345");
		assertEquals("12.34", e.getText().toString());
		e.setText("1.2");
		e.append("5");
		e.append("9");
		assertEquals("1.25", e.getText().toString());
		assertEquals(4, e.getSelectionEnd());
		e.setText(".5");
		assertEquals("0.5", e.getText().toString());
		e.setText(".567");
		assertEquals("0.56", e.getText().toString());
		e.setText("30");
		assertEquals("30", e.getText().toString());
	}

	@Test
	public void refusesIncompleteZeroAndOverBalance() {
		wallet("13900005003");
		Dialog d = choose(R.id.nv);
		View v = d.getWindow().getDecorView();
		fill(v, CARD, "张三", "5", "110101199001011234", "6222020000000000", "");
		// An empty bank field gives the incomplete message, and an amount of 0 is refused as an
		// amount.
		assertEquals("请将信息填写完整!", yes(v));
		fill(v, CARD, "张三", "0", "110101199001011234", "6222020000000000", "工商银行");
		assertEquals("请输入正确金额", yes(v));
		// A refused submit leaves the dialog open so the fields can be corrected.
		assertTrue(d.isShowing());
		// 200.01 is one cent over the balance: it passes the form, but the request is refused with
		// 余额不足 and the balance stays 200.00.
		card(d, "200.01");
		waitForToast("余额不足");
		assertEquals("￥  200.00元", balance());

		choose(R.id.nan);
		GetWalletActivity pay = next(main);
		int[] ids = {R.id.zh, R.id.money};
		fill(pay.view, ids, "pay@example.com", "");
		assertEquals("请将信息填写完整!", yes(pay.view));
		fill(pay.view, ids, "", "5");
		assertEquals("请将信息填写完整!", yes(pay.view));
		// 0.00 also counts as zero; 300 passes the form checks, is refused as too large, and the
		// screen stays open.
		fill(pay.view, ids, "pay@example.com", "0.00");
		assertEquals("请输入正确金额", yes(pay.view));
		fill(pay.view, ids, "pay@example.com", "300");
		yes(pay.view);
		waitForToast("余额不足");
		assertFalse(pay.isFinishing());
	}

	private static String yes(View v) {
		// Resets the recorded toasts first, so the returned text belongs to this click and not to
		// an earlier toast.
		ShadowToast.reset();
		v.findViewById(R.id.yes).performClick();
		return ShadowToast.getTextOfLatestToast();
	}
}
