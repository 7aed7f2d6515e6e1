/*
 * Bitmap helpers. One clips an image to rounded corners by drawing a rounded mask and compositing
 * the source into it. The other decodes a raw resource and closes its stream.
 */
package com.android.yy.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

public class BitMapUtils {

	/** 圆角图片，圆角半径为短边的 1/8 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// For a 200 x 120 image, the radius is 120 / 8 = 15 pixels.
		float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f;
		// The mask is drawn first, and its alpha decides where the picture survives.
		canvas.drawRoundRect(rect, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the mask was drawn, so the area outside the
		// rounded corners stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/** 按原始像素解码资源图片，解码后关闭资源流 */
	public static Bitmap decodeRawResource(Context context, int id) {
		InputStream in = context.getResources().openRawResource(id);
		// Returns null if the resource cannot be decoded as an image.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
