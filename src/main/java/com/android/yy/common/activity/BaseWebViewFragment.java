/*
 * Shows one page in a WebView with JavaScript on, under the shared top bar titled from the
 * constructor. Clicked links load in the same WebView, and a chrome client drives a progress bar
 * that is removed when loading reaches 100.
 */
package com.android.yy.common.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.android.yy.R;

public abstract class BaseWebViewFragment extends BaseFragment implements
		View.OnClickListener {

	private WebView webView;

	private ProgressBar bar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated before delegating because BaseFragment.onCreateView reads the view field to
		// find the top bar and then calls initView.
		view = getActivity().getLayoutInflater().inflate(R.layout.fragment_base_web_view, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private String url;
	private String title;
	/**
	 * Stores the title and URL that initView uses.
	 */
	public BaseWebViewFragment(String title, String url){
		this.title = title;
		this.url = url;
	}

	@Override
	public void initView() {
		tobBar.setVisibility(View.VISIBLE);
		tobTitle.setText(title);
		webView = (WebView) view.findViewById(R.id.webView);
		bar = (ProgressBar) view.findViewById(R.id.myProgressBar);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		// Installed before the first loadUrl so progress from the initial load reaches the bar.
		changeTitleAndProgressBar();

		// 设置WebView为点击链接继续打开在WebView内，不跳转浏览器中
		WebViewClient wvc = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				// Returning true after loading the URL itself keeps navigation inside this WebView
				// instead of handing it to another app.
				return true;
			}
		};
		webView.setWebViewClient(wvc);

		webView.loadUrl(url);
		Log.e("url=========++++++++++", url);
	}

	@Override
	public void setView() {

	}

	private void changeTitleAndProgressBar() {
		webView.setWebChromeClient(new WebChromeClient() {
			// 获取loading进度
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is removed from layout; otherwise progress is set, and the bar is
				// made visible only if it was INVISIBLE.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
					Log.e("==========", newProgress + "");
				}
				super.onProgressChanged(view, newProgress);
			}

			// 获取Web页中的标题
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
	}

	@Override
	public void setViewDate(Object obj) {

	}

	@Override
	public void onClick(View v) {

	}

}
