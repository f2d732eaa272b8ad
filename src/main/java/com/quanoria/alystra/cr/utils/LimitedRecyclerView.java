package com.quanoria.alystra.cr.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that grows with its rows up to MAX_HEIGHT_DP and scrolls beyond that, so a
 * suggestion list does not push the rest of the card off the screen.
 */
public class LimitedRecyclerView extends RecyclerView {

    private static final int MAX_HEIGHT_DP = 200;

    public LimitedRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = Utils.dipToPixel(MAX_HEIGHT_DP, getContext());
        int size = MeasureSpec.getSize(heightSpec);
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || size > maxHeight) {
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
