/*
 * Converts between dp and pixels using the display density, and reads the default display's width
 * and height in pixels.
 */
package com.cyvatix.sdk.inner.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {

	/*
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 */
	public static int dpToPx(Context context, float dp){
		float scale = context.getResources().getDisplayMetrics().density;
		// Math.round rounds halves up: at density 2.0, 16.25 dp gives 32.5 and becomes 33 px.
		return Math.round(scale * (dp));
	}  
	
	/*
	 * 将px值转换为dip或dp值，保证尺寸大小不变
	 */
	public static int pxToDp(Context con,float pxValue){
		// If the resources cannot be read, the pixel value is returned truncated and unconverted.
		int dpValue = (int)pxValue;
	      try {  
	          final float scale = con.getResources().getDisplayMetrics().density;  
	          // Adding 0.5f before the int cast rounds positive results: 45 px at density 2.0
	          // gives 22.5 + 0.5 = 23 dp.
	          dpValue = (int) (pxValue / scale + 0.5f);  
	      }catch (Exception e){  
	      }  
	      return dpValue;  
	}  

	public static int getScreenWidth(Context activity) {
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		// Without a WindowManager, the fresh DisplayMetrics is returned untouched, so the width or
		// height is 0.
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
		}
		return dm.widthPixels;
	}
	
	public static int getScreenHeight(Context activity) {
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
		}
		return dm.heightPixels;
	}

}
