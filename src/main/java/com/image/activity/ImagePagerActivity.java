/*
 * Full-screen image pager. readExtras takes the URL array and the start index from the Intent's
 * nested bundle, and a ViewPager creates one ImageView per URL. Each page shows
 * CacheUtils.HistoryBitmap when it is set; otherwise it loads its URL through Universal Image
 * Loader. A text indicator shows the current page as "current/total". Subclasses can override
 * readExtras and getBitmap to supply other sources.
 */
package com.image.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yy.R;
import com.android.yy.common.utils.CacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 大图浏览：Intent 的 "bundle" 中 "image_urls" 为图片地址，"image_index" 为起始页；
 * 有 CacheUtils.HistoryBitmap 时直接显示它
 */
public class ImagePagerActivity extends FragmentActivity {

	protected String[] urls;
	protected int index;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		// Must run before the adapter is set, because getCount and setIndicator read urls.
		readExtras();
		final ImageLoader imageLoader = ImageLoader.getInstance();
		// Set up with the default configuration only if nothing has initialised the loader yet.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		}
		indicator = (TextView) findViewById(R.id.indicator);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The page count comes from urls even when the cached bitmap is shown, so the
				// array must be non-null in that case too.
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(ImagePagerActivity.this);
				// While a bitmap is cached, every page shows that same image.
				Bitmap bitmap = getBitmap();
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					imageLoader.displayImage(urls[position], imageView);
				}
				container.addView(imageView);
				// The ImageView itself serves as the page key, which is why isViewFromObject
				// compares by identity.
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicator(position);
			}
		});
		pager.setCurrentItem(index);
		// Set directly because setCurrentItem reports no page change when the index is already
		// current, as with 0.
		setIndicator(index);
	}

	protected void readExtras() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		urls = bundle.getStringArray("image_urls");
		// getInt returns 0 when "image_index" is missing.
		index = bundle.getInt("image_index");
	}

	protected Bitmap getBitmap() {
		return CacheUtils.HistoryBitmap;
	}

	private void setIndicator(int position) {
		// Shows a 1-based position, so page 0 of 3 reads "1/3".
		indicator.setText((position + 1) + "/" + urls.length);
	}
}
