/*
 * Produces a rounded-corner copy of a bitmap by masking it with a rounded rectangle on a new
 * canvas.
 */
package com.selmerix.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtils {

	/**
	 * 生成圆角图片(返回新的Bitmap，原图不变)
	 * @param bitmap 原图
	 * @param radiusPx 圆角半径(像素)
	 * @return
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, int radiusPx) {
		// ARGB_8888 keeps an alpha channel, so the corners that are cut away stay transparent in
		// the output.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// 先画圆角矩形，再以SRC_IN画原图，只保留圆角矩形内的部分
		canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Source and destination are the same full-size rect, so the image is drawn unscaled.
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
