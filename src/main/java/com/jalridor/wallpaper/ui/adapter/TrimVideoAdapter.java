/*
 * Shows a list of video thumbnails, each forced to the width given at construction. addVideo
 * appends to the list and announces the insertion. onCreateViewHolder inflates a ThumbHolder,
 * which applies thumbWidth. onBindViewHolder has Glide load the entry's path into that holder's
 * image.
 */
package com.jalridor.wallpaper.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.bean.VideoEditInfo;

import java.util.ArrayList;
import java.util.List;

public class TrimVideoAdapter extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Backing list. It is changed only through addVideo so that notifications stay in step with
     * it.
     */
    public List<VideoEditInfo> videos = new ArrayList<>();
    public int thumbWidth;

    public TrimVideoAdapter(Context context, int thumbWidth) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.thumbWidth = thumbWidth;
    }

    public void addVideo(VideoEditInfo video) {
        videos.add(video);
        // The index is taken after the add, so it is the new last position. For example, the first
        // video notifies position 0.
        notifyItemInserted(videos.size() - 1);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ThumbHolder instances.
        ThumbHolder thumbHolder = (ThumbHolder) holder;
        Glide.with(context).load(videos.get(position).path).into(thumbHolder.thumbView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.video_thumb_item_layout, parent, false);
        return new ThumbHolder(itemView);
    }

    /**
     * An inner (non-static) class so it can read the adapter's thumbWidth. The thumb view must sit
     * inside a LinearLayout, or the LayoutParams cast fails.
     */
    public final class ThumbHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;

        public ThumbHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.thumb);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) thumbView.getLayoutParams();
            lp.width = thumbWidth;
            thumbView.setLayoutParams(lp);
        }
    }
}
