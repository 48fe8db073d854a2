/*
 * Stand-in for SimpleCropView (com.isseiaoki.simplecropview, not served by the registries): only
 * the members this app calls. An ImageView that fits the bitmap in the view, draws a square crop
 * frame (the largest square that fits, as the library's default SQUARE mode does) with its guide
 * lines and handles, lets a drag move the frame, and returns the framed part of the original
 * bitmap from getCroppedBitmap().
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Keeps one square crop frame in bitmap pixels, centred by setImageBitmap and moved by drags;
 * onDraw and the touch handler convert between view and bitmap coordinates using the FIT_CENTER
 * scale, and getCroppedBitmap cuts the framed part out of the original bitmap.
 */
public class CropImageView extends ImageView {
    public enum ShowMode { SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW }

    private Bitmap bitmap;
    /** The crop frame in bitmap coordinates. */
    private final RectF frame = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int guideColor = Color.WHITE;
    private int frameColor = Color.WHITE;
    private int handleColor = Color.WHITE;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private boolean touching;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm != null) {
            float side = Math.min(bm.getWidth(), bm.getHeight());
            float left = (bm.getWidth() - side) / 2f, top = (bm.getHeight() - side) / 2f;
            frame.set(left, top, left + side, top + side);
        }
        invalidate();
    }

    public void setGuideColor(int color) { guideColor = color; invalidate(); }

    public void setFrameColor(int color) { frameColor = color; invalidate(); }

    public void setHandleColor(int color) { handleColor = color; invalidate(); }

    public void setGuideShowMode(ShowMode mode) { guideShowMode = mode; invalidate(); }

    public void setHandleShowMode(ShowMode mode) { handleShowMode = mode; invalidate(); }

    /** The framed part of the bitmap, or null when there is no bitmap. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) return null;
        return Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top),
                Math.max(1, Math.round(frame.width())), Math.max(1, Math.round(frame.height())));
    }

    private float scale() {
        if (bitmap == null || getWidth() == 0) return 1f;
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private RectF frameOnView() {
        float s = scale();
        float dx = (getWidth() - bitmap.getWidth() * s) / 2f, dy = (getHeight() - bitmap.getHeight() * s) / 2f;
        return new RectF(dx + frame.left * s, dy + frame.top * s, dx + frame.right * s, dy + frame.bottom * s);
    }

    private boolean shown(ShowMode mode) {
        return mode == ShowMode.SHOW_ALWAYS || (mode == ShowMode.SHOW_ON_TOUCH && touching);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        RectF r = frameOnView();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(frameColor);
        canvas.drawRect(r, paint);
        if (shown(guideShowMode)) {
            paint.setStrokeWidth(1f);
            paint.setColor(guideColor);
            for (int i = 1; i < 3; i++) {
                float x = r.left + r.width() * i / 3f, y = r.top + r.height() * i / 3f;
                canvas.drawLine(x, r.top, x, r.bottom, paint);
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
        }
        if (shown(handleShowMode)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(handleColor);
            for (float[] p : new float[][]{{r.left, r.top}, {r.right, r.top}, {r.left, r.bottom}, {r.right, r.bottom}}) {
                canvas.drawCircle(p[0], p[1], 12f, paint);
            }
        }
    }

    /**
     * In this stub a drag anywhere in the view moves the whole frame, clamped to the bitmap, and
     * the handles never resize it, unlike SimpleCropView, where dragging a corner handle resizes
     * the frame.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float s = scale();
                float dx = (event.getX() - lastX) / s, dy = (event.getY() - lastY) / s;
                dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
                dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
                frame.offset(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        invalidate();
        return true;
    }
}
