/*
 * Tests MainActivity's tabs and the personal pages. It covers tab switching and when the back
 * button shows, the QR code on the code tab, and sign-out. It also covers loading the profile and
 * wallet, and editing gender, name, address and mobile. View lookups go through page(), which
 * first runs the main looper once so pending fragment changes apply. api calls the server's
 * patient endpoints directly, with the signed-in id and the device's IMEI, to check what each edit
 * stored.
 */
package com.android.yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yy.common.activity.MainActivity;
import com.android.yy.common.utils.CacheUtils;
import com.android.yy.common.utils.DevicesUtils;
import com.android.yy.diagnosis.fragment.CodeFragment;
import com.android.yy.doctor.fragment.DoctorFragment;
import com.android.yy.history.fragment.HistoryFragment;
import com.android.yy.logain.activity.LoginActivity;
import com.android.yy.logain.util.UserMessage;
import com.android.yy.personal.activity.SystemMessageActivity;
import com.android.yy.personal.fragment.PersonalR1Fragment;
import com.android.yy.personal.fragment.PersonalR1iponeNoFragment;
import com.android.yy.personal.fragment.ProtocolFragment;
import com.android.yy.personal.fragment.WalletFragment;
import com.android.yy.personal.fragment.personalR1NameFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeTest extends AppTestBase {
	private MainActivity main;
	/**
	 * Patient id used in api's URL, so it must be set by me() or by the test before api is called.
	 */
	private String id;

	private Fragment page() {
		// A condition that is always true makes waitFor idle the main looper exactly once and
		// return.
		waitFor(() -> true);
		return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
	}

	private View view(int vid) {
		page();
		return main.findViewById(vid);
	}

	private void click(int vid) {
		view(vid).performClick();
	}

	private String text(int vid) {
		return ((TextView) view(vid)).getText().toString();
	}

	private void type(int vid, String s) {
		((EditText) view(vid)).setText(s);
	}

	private static void act(View v, String toast) {
		// Resetting first makes the wait need a toast raised by this click, not an earlier one
		// with the same text.
		ShadowToast.reset();
		v.performClick();
		waitForToast(toast);
	}

	private void expect(int vid, String toast) {
		act(view(vid), toast);
	}

	private void me(String mobile) {
		main = signIn(mobile);
		id = CacheUtils.Patientid;
		click(R.id.tab_me);
	}

	/** The stand-in server's answer to name/id/imei, posted body if any. */
	private String api(String name, String body) throws Exception {
		// The URL is baseUrl/api/patient/name/id/IMEI. With a body, setDoOutput makes the request
		// a POST carrying the UTF-8 body; otherwise it is a GET. The reply is read whole as UTF-8.
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/patient/" + name + "/" + id + "/"
				+ DevicesUtils.getIMEI(app)).openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void tabsShowTheirPagesAndBackPops() {
		main = signIn("13900040001");
		assertTrue(page() instanceof DoctorFragment);
		click(R.id.tab_code);
		assertTrue(page() instanceof CodeFragment);
		click(R.id.tab_history);
		assertTrue(page() instanceof HistoryFragment);
		waitFor(() -> CacheUtils.HistoryRspList != null);
		click(R.id.tab_me);
		assertTrue(page() instanceof ProtocolFragment);
		// On a tab's top page the back button is GONE.
		assertEquals(View.GONE, main.mainTobLeft.getVisibility());

		// Each replaced fragment shows the back button, and each press pops one level until the
		// tab's page hides it again.
		main.replaceFragment(new PersonalR1Fragment());
		main.replaceFragment(new personalR1NameFragment());
		assertTrue(page() instanceof personalR1NameFragment);
		assertEquals(View.VISIBLE, main.mainTobLeft.getVisibility());
		main.mainTobLeft.performClick();
		assertTrue(page() instanceof PersonalR1Fragment);
		assertEquals(View.VISIBLE, main.mainTobLeft.getVisibility());
		main.mainTobLeft.performClick();
		assertTrue(page() instanceof ProtocolFragment);
		assertEquals(View.GONE, main.mainTobLeft.getVisibility());

		main.replaceFragment(new PersonalR1Fragment());
		// Cleared so the doctor tab must load it again; the test waits for that load before it
		// ends.
		CacheUtils.doctorRspBean = null;
		click(R.id.tab_doctor);
		assertTrue(page() instanceof DoctorFragment);
		assertEquals(View.GONE, main.mainTobLeft.getVisibility());
		waitFor(() -> CacheUtils.doctorRspBean != null);
	}

	@Test
	public void codeTabShowsQrOfMobileAndConfirmKey() throws Exception {
		main = signIn("13900040002");
		click(R.id.tab_code);
		Bitmap b = ((BitmapDrawable) ((ImageView) view(R.id.iv_scan_code)).getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		// Decodes the QR image from its ARGB pixels. The text must be the mobile, a slash, and the
		// confirm key of eight uppercase hex digits.
		String got = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px))))
				.getText();
		String key = CacheUtils.personalMessageRspBean.getData().getConfirmkey();
		assertTrue(key.matches("[0-9A-F]{8}"));
		assertEquals("13900040002/" + key, got);
	}

	@Test
	public void signOutClearsUserAndOpensLogin() throws Exception {
		me("13900040003");
		assertEquals("13900040003", text(R.id.ipone_no));
		click(R.id.out);
		assertTrue(next(main) instanceof LoginActivity);
		assertTrue(main.isFinishing());
		assertEquals("", new UserMessage(app).getuserMessage().getPatientid());
		// After sign-out the server refuses the old id, so the profile reply holds the
		// expired-login text.
		assertTrue(api("pinfo", null).contains("登录已失效"));
	}

	@Test
	public void meLoadsInfoAndOpensItsPages() throws Exception {
		main = signIn("13900040004");
		id = CacheUtils.Patientid;
		// The name is changed on the server and the cached profile cleared, so the tab must fetch
		// and show the new name.
		api("pinfo", "{\"patientname\":\"赵六\"}");
		CacheUtils.personalMessageRspBean = null;
		click(R.id.tab_me);
		waitFor(() -> CacheUtils.personalMessageRspBean != null);
		assertEquals("赵六", text(R.id.name));
		assertEquals("13900040004", text(R.id.ipone_no));

		click(R.id.personal_r1);
		assertTrue(page() instanceof PersonalR1Fragment);
		main.mainTobLeft.performClick();
		click(R.id.personal_r2);
		assertTrue(page() instanceof WalletFragment);
		waitFor(() -> CacheUtils.walletMessageRspBean != null);
		main.mainTobLeft.performClick();
		click(R.id.personal_r3);
		assertEquals(SystemMessageActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void genderDialogSavesAChangedGender() throws Exception {
		me("13900040005");
		click(R.id.personal_r1);
		assertEquals("男", text(R.id.context_2));
		assertEquals("13900040005", text(R.id.context_4));
		assertEquals(CacheUtils.personalMessageRspBean.getData().getConfirmkey(), text(R.id.context_5));
		assertTrue(text(R.id.context_5).matches("[0-9A-F]{8}"));

		click(R.id.personal_r2);
		Dialog d = ShadowDialog.getLatestDialog();
		// Declining closes the dialog. Picking the gender already set closes it too, opening no
		// other dialog and changing nothing.
		d.findViewById(R.id.no).performClick();
		assertFalse(d.isShowing());
		click(R.id.personal_r2);
		d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.nan).performClick();
		assertFalse(d.isShowing());
		assertSame(d, ShadowDialog.getLatestDialog());
		assertEquals("男", text(R.id.context_2));

		click(R.id.personal_r2);
		// Picking the other gender saves it; the server then holds gender "0".
		act(ShadowDialog.getLatestDialog().findViewById(R.id.nv), "修改成功");
		assertEquals("女", text(R.id.context_2));
		assertTrue(api("pinfo", null).contains("\"gender\":\"0\""));
	}

	@Test
	public void nameIsSavedAndShown() throws Exception {
		me("13900040006");
		click(R.id.personal_r1);
		// personal_r1 was clicked on the personal page and now opens the name editor. Ids repeat
		// across pages, so a click's effect depends on the page shown.
		click(R.id.personal_r1);
		type(R.id.et, "张三");
		expect(R.id.save, "修改成功");
		assertTrue(page() instanceof PersonalR1Fragment);
		assertEquals("张三", text(R.id.context_1));
		assertTrue(api("pinfo", null).contains("\"patientname\":\"张三\""));
	}

	@Test
	public void addressIsSavedAndShown() throws Exception {
		me("13900040007");
		click(R.id.personal_r1);
		click(R.id.personal_r3);
		type(R.id.et, "北京市朝阳区建国路1号");
		expect(R.id.save, "修改成功");
		assertTrue(page() instanceof PersonalR1Fragment);
		assertEquals("北京市朝阳区建国路1号", text(R.id.context_6));
		assertTrue(api("pinfo", null).contains("\"patientaddress\":\"北京市朝阳区建国路1号\""));
	}

	@Test
	public void mobileChangesWithTheSmsCode() throws Exception {
		me("13900040008");
		click(R.id.personal_r1);
		click(R.id.personal_r4);
		type(R.id.ipone, "13900040018");
		expect(R.id.get_code, "验证码已发送!");
		String code = server.lastCode("13900040018");
		app.sendBroadcast(sms("【阳光口腔】验证码" + code + "，2分钟内有效"));
		waitForToast("验证码已自动获取！");
		assertEquals(code, text(R.id.Code));
		expect(R.id.save, "修改成功");
		assertTrue(page() instanceof PersonalR1Fragment);
		assertEquals("13900040018", text(R.id.context_4));
		assertTrue(api("pinfo", null).contains("\"mobile\":\"13900040018\""));
	}

	@Test
	public void editPagesCheckTheirInput() {
		me("13900040009");
		click(R.id.personal_r1);
		// Set locally, so the same-as-before checks compare against known values.
		CacheUtils.personalMessageRspBean.getData().setPatientname("李四");
		CacheUtils.personalMessageRspBean.getData().setPatientaddress("旧地址");
		click(R.id.personal_r1);
		expect(R.id.save, "不能和原姓名一致!");
		// R.id.no empties the name field, so the next save reports a missing name.
		click(R.id.no);
		expect(R.id.save, "请输入姓名!");
		main.mainTobLeft.performClick();

		click(R.id.personal_r3);
		expect(R.id.save, "请输入地址!");
		type(R.id.et, "旧地址");
		expect(R.id.save, "不能和原地址一致!");
		main.mainTobLeft.performClick();

		click(R.id.personal_r4);
		expect(R.id.get_code, "请输入手机号!");
		type(R.id.ipone, "2390004000");
		expect(R.id.get_code, "手机号不正确!");
		type(R.id.ipone, "13900040009");
		expect(R.id.get_code, "手机号不能与当前手机号相同!");
		type(R.id.ipone, "");
		expect(R.id.save, "请输入手机号!");
		type(R.id.ipone, "1390004001");
		expect(R.id.save, "手机号不正确!");
		type(R.id.ipone, "13900040019");
		expect(R.id.save, "请输入验证码!");
		type(R.id.Code, "12345");
		expect(R.id.save, "验证码不正确!");
		type(R.id.Code, "000000");
		// A well-formed but wrong code is refused by the server, and the edit page stays open.
		expect(R.id.save, "验证码错误");
		assertTrue(page() instanceof PersonalR1iponeNoFragment);
		// The same-number check also runs on save, not only on get-code.
		type(R.id.ipone, "13900040009");
		expect(R.id.save, "手机号不能与当前手机号相同!");
	}
}
