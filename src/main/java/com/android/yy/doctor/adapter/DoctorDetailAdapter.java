/*
 * Binds Doctorss rows to a detail list and picks a layout for each row from its field value. The
 * four layouts are a blue header with a rounded photo loaded from the row's content, a "个人荣誉" row
 * that also fills a strip of thumbnails from the urls array, a row that puts the content in a text
 * below the label, and a default label-and-value row. Rows are recycled through a ViewHolder kept
 * in each view's tag. Tapping a thumbnail opens ImagePagerActivity1 at that image's index.
 */
package com.android.yy.doctor.adapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.yy.R;
import com.android.yy.common.utils.AppUtils;
import com.android.yy.common.utils.BitMapUtils;
import com.android.yy.find.bean.rsp.Doctorss;
import com.img1.activity.ImagePagerActivity1;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class DoctorDetailAdapter extends BaseAdapter {
	/**
	 * Replaced by the list passed to the constructor, so getCount and getItem read the caller's
	 * list directly.
	 */
	private List<Doctorss> listData = new ArrayList<Doctorss>();
	private Context context;
	private TextView text;
	/**
	 * Image addresses for the "个人荣誉" row; the same array goes to the image browser, so its indexes
	 * match the ids the thumbnails carry.
	 */
	private String[] urls;
	protected ImageLoader imageLoader;

	private DisplayImageOptions options;

	public DoctorDetailAdapter(Context context, List<Doctorss> listData,
			String[] urls) {
		this.context = context;
		this.listData = listData;

		this.urls = urls;

		// The loader is a singleton; the options built below apply to every image this adapter
		// requests: the launcher icon while loading, for an empty URI and on failure, with memory
		// caching only.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.ic_launcher) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(false) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0))
				.build();

	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id does not follow its row if the list changes.
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Doctorss bean = listData.get(position);
		ViewHolder holder;
		// Only a newly inflated row gets a holder and a rounded launcher bitmap as the photo
		// placeholder; a recycled row reuses the holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.doctor_detail_adapter_item, null);
			holder = new ViewHolder();
			holder.doctor_message = (RelativeLayout) convertView
					.findViewById(R.id.doctor_message);
			holder.doctor_img = (ImageView) convertView
					.findViewById(R.id.doctor_img);
			holder.left_text = (TextView) convertView
					.findViewById(R.id.left_text);
			holder.right_text = (TextView) convertView
					.findViewById(R.id.right_text);

			holder.img_con = (LinearLayout) convertView
					.findViewById(R.id.img_con);
			holder.blow_text = (TextView) convertView
					.findViewById(R.id.blow_text);
			Bitmap bitmap = BitMapUtils.decodeRawResource(context, R.drawable.ic_launcher);

			holder.doctor_img.setImageBitmap(BitMapUtils
					.getRoundedCornerBitmap(bitmap));
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may still hold thumbnails or a hidden label from an earlier row, so the
		// strip is emptied and the label shown again before a branch sets the rest.
		holder.img_con.removeAllViews();
		holder.left_text.setVisibility(View.VISIBLE);

		// Field "1" marks the header row showing the doctor's photo
		if (bean.getField().equals("1")) {
			// Here the content is used as the photo URI; on success the loaded bitmap is replaced
			// with a rounded copy.
			holder.doctor_message.setBackgroundColor(context.getResources()
					.getColor(R.color.blue));
			holder.left_text.setText(bean.getLabel());
			holder.right_text.setVisibility(View.GONE);
			holder.left_text.setVisibility(View.GONE);
			holder.right_text.setText("");
			holder.doctor_img.setVisibility(View.VISIBLE);
			holder.blow_text.setVisibility(View.GONE);
			final ViewHolder holder1 = holder;
			imageLoader.displayImage(bean.getContent(), holder.doctor_img,
					options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							Log.e("error image  get", "" + view.getId());

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							holder1.doctor_img.setImageBitmap(BitMapUtils
									.getRoundedCornerBitmap(loadedImage));
						}

					});

		} else if (bean.getField().equals("个人荣誉")) {
			// The strip was just emptied, so thumbnails are rebuilt on every bind of this row
			// instead of piling up.
			setImageList(urls, holder.img_con);
			holder.doctor_message.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			holder.left_text.setText(bean.getLabel());
			holder.doctor_img.setVisibility(View.GONE);
			holder.right_text.setVisibility(View.VISIBLE);
			holder.right_text.setText(bean.getContent());
			holder.doctor_img.setVisibility(View.GONE);
			holder.blow_text.setVisibility(View.GONE);
		} else if (bean.getField().equals("个人擅长")
				|| bean.getField().equals("从业经历")) {
			holder.doctor_message.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			holder.left_text.setText(bean.getLabel());
			holder.doctor_img.setVisibility(View.GONE);
			holder.right_text.setVisibility(View.GONE);
			holder.blow_text.setText(bean.getContent());
			holder.doctor_img.setVisibility(View.GONE);
			holder.blow_text.setVisibility(View.VISIBLE);
		} else {
			holder.doctor_message.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			holder.left_text.setText(bean.getLabel());
			holder.doctor_img.setVisibility(View.GONE);
			holder.right_text.setVisibility(View.VISIBLE);
			holder.right_text.setText(bean.getContent());
			holder.doctor_img.setVisibility(View.GONE);
			holder.blow_text.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Adds one thumbnail for each entry in urls that is not an empty string. Each thumbnail's id
	 * is its index in the array, not its count among the shown images. For {"a", "", "c"} two
	 * views get ids 0 and 2, so tapping the second one opens the browser at index 2, which is "c".
	 */
	@SuppressLint("NewApi")
	private void setImageList(final String[] urls, LinearLayout img_con) {
		for (int j = 0; j < urls.length; j++) {
			if (!urls[j].equals("")) {

				Log.e("img+item==================", "" + j);

				final ImageView imageView = new ImageView(context);
				imageView.setId(j);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						imageBrowser(imageView.getId(), urls);
					}
				});

				imageView.setScaleType(ImageView.ScaleType.FIT_XY); // 裁剪空间进行拉伸以适应视图
				// Each thumbnail is a square one quarter of this value; 1080 gives 270 by 270,
				// with the padding inside that box.
				final int width = AppUtils.getScreenDisplayMetrics(context, 0);
				ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(width / 4, width / 4);
				imageView.setLayoutParams(mParams);
				imageView.setPadding(10, 0, 10, 30);
				img_con.addView(imageView);

				// Thumbnails show the loaded bitmap as it is, unlike the header photo, which is
				// rounded.
				imageLoader.displayImage(urls[j], imageView, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								Log.e("error image  get", "" + view.getId());

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								imageView.setImageBitmap(loadedImage);

							}

						});

			}
		}

	}

	/**
	 * Passes the whole array and the tapped index so the pager can open at that image.
	 */
	private void imageBrowser(int position, String[] urls) {
		Intent intent = new Intent(context, ImagePagerActivity1.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	/**
	 * Caches one inflated row's view lookups so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public ImageView doctor_img;
		public TextView left_text;
		public TextView right_text;
		public TextView blow_text;
		private RelativeLayout doctor_message;
		private LinearLayout img_con;
	}
}
