/*
 * Shows a QR code built from the cached user's mobile and confirm key, joined as mobile + "/" +
 * key. initView hides the top bar and finds the image view, and setView then encodes the string
 * and displays the bitmap. Encoding failures leave the image unset.
 */
package com.android.yy.diagnosis.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Zxing.encoding.EncodingHandler;
import com.android.yy.R;
import com.android.yy.common.activity.BaseFragment;
import com.android.yy.common.utils.CacheUtils;
import com.google.zxing.WriterException;

public class CodeFragment extends BaseFragment {
	private ImageView imgCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout goes into the inherited view field before the base onCreateView
		// runs, and initView later looks up views in it.
		view = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_code, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		mainActivity.mainTobLeft.setVisibility(View.GONE);
		tobTitle.setText("诊断结果");
		tobBar.setVisibility(View.GONE);

		imgCode = (ImageView) view.findViewById(R.id.iv_scan_code);
	}

	@Override
	public void setView() {
		// The bitmap is set only when encoding returns non-null. The string is built from
		// CacheUtils.personalMessageRspBean, which must already hold data here.
		if (createQRBitmap(CacheUtils.personalMessageRspBean.getData()
				.getMobile()
				+ "/"
				+ CacheUtils.personalMessageRspBean.getData().getConfirmkey()) != null) {
			imgCode.setImageBitmap(createQRBitmap(CacheUtils.personalMessageRspBean
					.getData().getMobile()
					+ "/"
					+ CacheUtils.personalMessageRspBean.getData()
							.getConfirmkey()));
		}

	}

	@Override
	public void setViewDate(Object object) {

	}

	/**
	 * This returns null when EncodingHandler throws WriterException, and setView relies on that
	 * null to skip the image.
	 */
	private Bitmap createQRBitmap(String content) {
		Bitmap qrBitmap = null;
		try {
			qrBitmap = EncodingHandler.createQRCode(content, 150);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return qrBitmap;
	}

}
