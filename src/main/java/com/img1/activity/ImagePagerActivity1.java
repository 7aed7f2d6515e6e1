/*
 * Opens the image pager with addresses and start index read straight from top-level Intent extras
 * (index 0 if absent), and returns no bitmap.
 */
package com.img1.activity;

import android.graphics.Bitmap;

import com.image.activity.ImagePagerActivity;

/**
 * 医生荣誉的大图浏览：地址和起始页直接放在 Intent 的 "image_urls"、"image_index" 中，
 * 起始页按包括空地址在内的下标计
 */
public class ImagePagerActivity1 extends ImagePagerActivity {

	@Override
	protected void readExtras() {
		urls = getIntent().getStringArrayExtra("image_urls");
		index = getIntent().getIntExtra("image_index", 0);
	}

	@Override
	protected Bitmap getBitmap() {
		return null;
	}
}
