/*
 * Shows the tooth image of the record at the cache's Position, turned a quarter turn, and opens it
 * in ImagePagerActivity on tap. The constructor reads the URL from CacheUtils.HistoryRspList, so
 * the cache and Position must be valid when it is created. setView starts the load through
 * Universal Image Loader with memory and disk caching off. On completion the bitmap is rotated and
 * shown, and a click listener is attached that passes the URL and the rotated bitmap to the pager.
 * The bitmap travels through CacheUtils.HistoryBitmap, which onDestroy clears.
 */
package com.android.yy.history.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.yy.R;
import com.android.yy.common.activity.BaseFragment;
import com.android.yy.common.utils.CacheUtils;
import com.image.activity.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

@SuppressLint("ValidFragment")
public class HistoryToothImgFragment extends BaseFragment {
	private ImageView imageView;
	private String imgUrl;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options; 
	public HistoryToothImgFragment(){
		this.imgUrl=CacheUtils.HistoryRspList.getHistory().get(CacheUtils.HistoryRspList.getPosition()).getTeethimg();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = this.getActivity().getLayoutInflater()
				.inflate(R.layout.fragment_history_tooth_img, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onDestroy() {
		CacheUtils.HistoryBitmap=null;
		super.onDestroy();
	}

	private void imageBrowser(int position, String[] urls, Bitmap bitmap) {
		Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArray("image_urls", urls);
		bundle.putInt("image_index", position);
		// The bitmap goes through the static cache rather than the Bundle, which carries only the
		// URL array and the index.
		CacheUtils.HistoryBitmap=bitmap;
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	@Override
	public void initView() {
		tobTitle.setText("牙位图");
		tobBar.setVisibility(View.VISIBLE);
		imageView = (ImageView) view.findViewById(R.id.bg);
	}

	@Override
	public void setView() {
		initViewImg(imgUrl);
		// Attaches the fragment's empty onClick, which stays until a load completes and replaces
		// it with the pager listener.
		imageView.setOnClickListener(this);
	}

	@Override
	public void setViewDate(Object object) {

	}
	private void initViewImg(String url) {
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		options = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisc(false)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// Logs only the view id; the fail reason is not used.
				Log.e("error image  get", view.getId() + "");
			}

			@Override
			@SuppressLint("NewApi")
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// the tooth image is shown rotated by 90 degrees
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				// Passing the rotation matrix swaps width and height, so an 800x600 image becomes
				// 600x800; the final true turns on filtering for the transformed pixels.
				final Bitmap b = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight(), matrix, true);
				imageView.setImageBitmap(b);
				imageView.setClickable(true);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A single-entry array, so index 0 opens its only page.
						String[] urls = {imgUrl};
						imageBrowser(0, urls, b);
					}
				});
			}
		});

	}

}
