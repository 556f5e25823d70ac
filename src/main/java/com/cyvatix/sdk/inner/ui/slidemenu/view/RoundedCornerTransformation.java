/*
 * A Glide BitmapTransformation that redraws each loaded bitmap with rounded corners. The
 * constructor turns the dp radius into pixels once. transform ignores the requested size and
 * returns an ARGB_8888 bitmap the same size as the source. getId includes the rounded radius, so
 * instances with different radii yield different ids.
 */
package com.cyvatix.sdk.inner.ui.slidemenu.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 处理图片圆角
 */

public class RoundedCornerTransformation extends BitmapTransformation {

  /**
   * Each instance keeps its own radius, which getId reads too.
   */
  private float radius;

  public RoundedCornerTransformation(Context context, int radiusDp) {
    super( context);
    // Uses the system display density, not the given context's. For example, 8dp at density 2.0
    // gives a 16px radius.
    float scale = Resources.getSystem().getDisplayMetrics().density;
    radius = radiusDp * scale;
  }

  private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
    if (source == null) return null;
    // A pooled bitmap of the same size is reused when the pool has one. Otherwise a new one is
    // allocated below.
    Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(),
                                                 Bitmap.Config.ARGB_8888);
    if (bitmap == null)
      bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

    //以上设置图片的大小

    Canvas canvas = new Canvas(bitmap);//初始化画布

    Paint paint = new Paint();
    //创建着色器
    BitmapShader bitmapShader = new BitmapShader(source, Shader.TileMode.CLAMP,
                                                 Shader.TileMode.CLAMP);
    paint.setShader(bitmapShader);
    paint.setAntiAlias(true);// 设置抗锯齿

    RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());

    // The clamped shader fills the rounded rectangle with the source pixels, and the corners
    // outside the curve are not painted.
    canvas.drawRoundRect(rectF, radius, radius, paint);
    return bitmap;
  }


  @Override protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
    return roundBitmap(pool,source);
  }

  @Override public String getId() {
    // The radius is rounded. For example, radius 16.4 gives an id that ends in 16.
    return RoundedCornerTransformation.class.getName() + Math.round(radius);
  }
}
