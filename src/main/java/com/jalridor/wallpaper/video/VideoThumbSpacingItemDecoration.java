/*
 * Adds horizontal spacing around video thumbnails in a RecyclerView. The first item gets
 * edgeSpacing on its left. In lists of more than ten items, the last item gets edgeSpacing on its
 * right. Every other item has zero left and right offsets.
 */
package com.jalridor.wallpaper.video;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoThumbSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int edgeSpacing;
    public int itemCount;

    /**
     * itemCount is stored as given rather than read from the adapter, so the last-item check
     * compares positions against this value.
     */
    public VideoThumbSpacingItemDecoration(int edgeSpacing, int itemCount) {
        this.edgeSpacing = edgeSpacing;
        this.itemCount = itemCount;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // A view without an adapter position (-1) falls through to zero left and right offsets.
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        if (childAdapterPosition == 0) {
            rect.left = this.edgeSpacing;
        } else {
            // Only long lists get trailing spacing after the last item
            if (this.itemCount > 10 && childAdapterPosition == this.itemCount - 1) {
                rect.left = 0;
                rect.right = this.edgeSpacing;
                return;
            }
            rect.left = 0;
        }
        rect.right = 0;
    }
}
