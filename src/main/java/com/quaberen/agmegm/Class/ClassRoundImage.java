/*
 * Draws the bitmap clipped to a circle: the constructor puts a clamped BitmapShader on an
 * anti-aliased Paint, and draw fills a circle with that paint, so the bitmap's own pixels show
 * only inside the circle.
 */
package com.quaberen.agmegm.Class;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Drawable that shows a bitmap as a circle, for round profile pictures.
 */
public class ClassRoundImage extends Drawable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClassRoundImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The shader maps bitmap pixels one-to-one from the canvas origin, and the circle never
        // leaves the bitmap's area, so the clamped edge pixels are not seen.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        // The diameter is the shorter side and the centre is the bitmap's centre, so a 200x100
        // bitmap gives radius 50 at (100, 50), cutting off the left and right ends.
        float size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f, size / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because everything outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }
}
