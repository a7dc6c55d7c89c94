package de.torvivex.marshmellowtest;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the rows of a list by the given number of pixels below each row.
 */
public class RecyclerDecorator extends RecyclerView.ItemDecoration {
    private int space;

    public RecyclerDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
