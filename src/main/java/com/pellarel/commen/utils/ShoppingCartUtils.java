/*
 * Draws the shopping-cart icon as a 48×48 bitmap: a white outlined box. When the "count" value in
 * the "shopping_cart" preferences is above zero, it adds a white circle with that count in red.
 * The last bitmap drawn is kept in the static badge field.
 */
package com.pellarel.commen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * 购物车图标上的数量
 */
public class ShoppingCartUtils {
	// 从哪个界面加入购物车
	public static String ADD_FROM = "";
	/**
	 * Replaced on every DrewNumberBitmap call; holds the most recently drawn icon.
	 */
	public static Bitmap badge = null;

	/**
	 * 把 SharedPreferences 里购物车的数量画在图标上
	 */
	public static void DrewNumberBitmap(Context context, ImageView imageView) {
		int count = context.getSharedPreferences("shopping_cart", Context.MODE_PRIVATE).getInt("count", 0);
		badge = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(badge);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		canvas.drawRect(8, 16, 36, 38, paint);
		// A zero or missing count (default 0) leaves just the box, with no badge.
		if (count > 0) {
			paint.setStyle(Paint.Style.FILL);
			// The circle, centred at (36, 12) with radius 11, sits over the box's top-right corner
			// at (36, 16). The text baseline at y 17 puts the 14 px digits roughly in its middle.
			canvas.drawCircle(36, 12, 11, paint);
			paint.setColor(Color.parseColor("#FE6161"));
			paint.setTextSize(14);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(String.valueOf(count), 36, 17, paint);
		}
		imageView.setImageBitmap(badge);
	}
}
