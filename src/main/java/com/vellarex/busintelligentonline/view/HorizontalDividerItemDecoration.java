/*
 * Draws a horizontal bar under each RecyclerView item except the last. getItemOffsets reserves
 * size pixels below each such item, and onDraw paints a rectangle into that gap between the
 * parent's left and right padding. Color and height are copied once from a Builder, whose defaults
 * are 0xffe5e5e5 and 1 pixel, so changing the Builder later has no effect on a built decoration.
 */
package com.vellarex.busintelligentonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的横向分割线：每一项（最后一项除外）下方一条 size 像素高的色条。
 * 用 {@link Builder} 创建：new Builder(context).colorResId(..).size(..).build()
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
        size = builder.size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Offsets and drawing use the same last-position test so the painted bar lands in the
        // reserved gap.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A view with no adapter position, or a list with no adapter, still gets the gap; only the
        // last position gets none. For example, with 5 items positions 0 to 3 get size pixels
        // below them and position 4 gets 0.
        if (position == RecyclerView.NO_POSITION || adapter == null || position < adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // Nothing is drawn without an adapter or with a height of zero or less.
        if (adapter == null || size <= 0) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips the last item, which has no gap, and views with no adapter position.
            if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the child's bottom margin and follows translationY so the bar moves
            // with the item while it animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        @ColorInt
        private int color = 0xffe5e5e5;
        private int size = 1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder color(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder colorResId(@ColorRes int colorId) {
            // Resolves the resource right away, so color() and colorResId() overwrite each other
            // and the last call wins.
            this.color = ContextCompat.getColor(context, colorId);
            return this;
        }

        /**
         * 分割线高度（像素）
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
