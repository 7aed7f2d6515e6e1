/*
 * Binds a list of DoctorItemBean to rows of doctor_adapter_item and picks a layout for each row
 * from its field value. A "doctorHead" row loads a rounded doctor image from its content URL. A
 * "message" or "share" row shows its label and an arrow, and a "message" row also shows an unread
 * badge. Every other field shows the label with its content as text. getView keeps the badge of
 * the last bound "message" row in a field so that setMessageSize can update it later.
 */
package com.android.yy.doctor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.yy.R;
import com.android.yy.common.utils.BitMapUtils;
import com.android.yy.doctor.bean.DoctorItemBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class DoctorAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this default with the caller's own list, so later changes to that
	 * list show up on the next refresh of the list view.
	 */
	private List<DoctorItemBean> listData=new ArrayList<DoctorItemBean>();	
    private Context context;
    protected ImageLoader imageLoader; 
    private DisplayImageOptions options;
    /**
     * Badge view of the most recently bound "message" row; it stays null until such a row has been
     * bound.
     */
    private TextView text;
    public DoctorAdapter(Context context,List<DoctorItemBean> listData){
    	this.context=context;
    	this.listData= listData;
    	imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// Images are cached in memory only, and the rounded displayer uses a corner radius of 0;
		// the rounding itself is done in the load callback.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true) 
		.cacheOnDisc(false)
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
	
		return position;
	}
	/**
	 * Holds the views found once per inflated row; it is stored in the row's tag so recycled rows
	 * skip findViewById.
	 */
	private static class ViewHolder {
		public ImageView message_img;
		public ImageView right_img;
		public ImageView doctor_img;
		public TextView left_text;
		public TextView right_text;
		public TextView unread_msg_;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DoctorItemBean dto = listData.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.doctor_adapter_item, null);
			ViewHolder holder = new ViewHolder();
			holder.message_img=(ImageView) convertView.findViewById(R.id.message_img);
			holder.right_img=(ImageView) convertView.findViewById(R.id.right_img);
			holder.doctor_img=(ImageView) convertView.findViewById(R.id.doctor_img);
			holder.left_text=(TextView) convertView.findViewById(R.id.left_text);
			holder.right_text=(TextView) convertView.findViewById(R.id.right_text);
			holder.unread_msg_ = (TextView) convertView.findViewById(R.id.unread_msg_);
			// The rounded launcher icon is set only when a row is first inflated, so a recycled
			// row shows its previous image until a new load finishes.
			holder.doctor_img.setImageBitmap(BitMapUtils.getRoundedCornerBitmap(BitMapUtils.decodeRawResource(context, R.drawable.ic_launcher)));
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Each branch sets the visibility of all five toggled views because rows are recycled
		// across types; field must not be null, since equals is called on it.
		if(dto.getField().equals("doctorHead")){
			holder.message_img.setVisibility(View.GONE);
			holder.left_text.setText(dto.getLabel());
			holder.doctor_img.setVisibility(View.GONE);
			holder.right_text.setVisibility(View.GONE);
			holder.right_text.setText("");
			
			holder.doctor_img.setVisibility(View.VISIBLE);
			holder.right_img.setVisibility(View.VISIBLE);
			holder.unread_msg_.setVisibility(View.GONE);
			
			final ViewHolder holder1=holder;
			// Loads the content URL asynchronously, then rounds the loaded bitmap and sets it on
			// the image view captured through holder1.
			imageLoader.displayImage(dto.getContent(), holder.doctor_img, options,new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					// A failed load is only logged, and the view keeps whatever image it already
					// had.
					Log.e("error image  get", view.getId()+"");
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					holder1.doctor_img.setImageBitmap(BitMapUtils.getRoundedCornerBitmap(loadedImage));
				}
			});
			
		}else if(dto.getField().equals("message")||dto.getField().equals("share")){
			holder.left_text.setText(dto.getLabel());
			if(dto.getField().equals("message")){
				holder.message_img.setVisibility(View.VISIBLE);
				holder.unread_msg_.setVisibility(View.VISIBLE);
				// Records this badge so setMessageSize can change it outside getView.
				text=holder.unread_msg_;
			}else{
				holder.message_img.setVisibility(View.GONE);
				holder.unread_msg_.setVisibility(View.GONE);
			}
			
			holder.doctor_img.setVisibility(View.GONE);
			holder.right_text.setVisibility(View.GONE);
			holder.right_text.setText("");
			
			holder.doctor_img.setVisibility(View.GONE);
			holder.right_img.setVisibility(View.VISIBLE);
			
		}else{
			holder.message_img.setVisibility(View.GONE);
			holder.left_text.setText(dto.getLabel());
			holder.doctor_img.setVisibility(View.GONE);
			holder.right_text.setVisibility(View.VISIBLE);
			holder.right_text.setText(dto.getContent());
			
			holder.doctor_img.setVisibility(View.GONE);
			holder.unread_msg_ .setVisibility(View.GONE);
			holder.right_img.setVisibility(View.GONE);
		}
		
		

		return convertView;
	}
	
	
	/**
	 *  设置未读消息
	 * @param type 1 设置消息可见  2不可见
	 * @param content 消息的 内容
	 */
	public void setMessageSize(int type,String content) {
		// Type 1 shows content in the badge, type 2 hides it but keeps its space, and any other
		// value does nothing; getView makes the badge visible again whenever it rebinds a
		// "message" row.
		switch (type) {
		case 1:
			text.setVisibility(View.VISIBLE);
			text.setText(content);
			break;
		case 2:
			text.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}
}
