/*
 * initView reads the length in milliseconds and starts a background thread that extracts
 * THUMB_COUNT frames and posts them through handler to the adapter. It also gives both seek bars
 * that length as their range. Both bars share rangeListener, which keeps them at least a minimum
 * span apart and seeks the player whenever the start moves. Saving runs cutVideo on an IO thread
 * with the two bar values in milliseconds and shows the loading dialog until it returns. onDestroy
 * stops the frame thread, releases the metadata reader and deletes the extracted frames.
 */
package com.jalridor.wallpaper.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.jalridor.wallpaper.R;
import com.jalridor.wallpaper.base.BaseActivity;
import com.jalridor.wallpaper.bean.VideoEditInfo;
import com.jalridor.wallpaper.ui.adapter.TrimVideoAdapter;
import com.jalridor.wallpaper.video.VideoThumbSpacingItemDecoration;

import app.util.AppUtils;
import app.util.DimenUtils;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.video.VideoFrameThread;
import app.video.VideoMetadataReader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Trims a DIY video: the frames of the video in a strip, a start and an end bar over its length,
 * and a playback view. Confirm writes the kept span to a new mp4 in the cache dir and returns its
 * path under "url"; close finishes without a result.
 */
public class TrimVideoActivity extends BaseActivity {
    /** The shortest span that can be kept, the shortest video the album and the camera take. */
    public static final int MIN_SPAN = 3000;
    /**
     * The strip's width, minus its two edges, is split into this many equal cells, one frame each.
     */
    public static final int THUMB_COUNT = 10;

    @BindView(R.id.video_view)
    public VideoView video_view;
    @BindView(R.id.recyclerView_thumbs)
    public RecyclerView recyclerView_thumbs;
    @BindView(R.id.sb_trim_start)
    public SeekBar sb_trim_start;
    @BindView(R.id.sb_trim_end)
    public SeekBar sb_trim_end;
    @BindView(R.id.tv_trim_start)
    public TextView tv_trim_start;
    @BindView(R.id.tv_trim_end)
    public TextView tv_trim_end;

    public String videoPath;
    /**
     * Length in milliseconds; it is also the maximum of both seek bars, so bar progress is in
     * milliseconds too.
     */
    public int duration;
    public String thumbDir;
    public VideoMetadataReader metadataReader;
    public VideoFrameThread frameThread;
    public TrimVideoAdapter adapter;

    // Frames arrive from the extraction thread as message 0.
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other codes are ignored; the handler is bound to the main looper, so adapter changes
            // happen on the UI thread.
            if (msg.what == 0) {
                adapter.addVideo((VideoEditInfo) msg.obj);
            }
        }
    };

    @OnClick({R.id.iv_right_btn, R.id.iv_close_btn})
    public void OnClick(View view) {
        // The two ids are the buttons wired in TrimVideoActivity_ViewBinding: confirm saves the
        // cut, close just finishes.
        switch (view.getId()) {
            case R.id.iv_close_btn:
                finish();
                break;
            case R.id.iv_right_btn:
                saveTrimmedVideo();
                break;
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_trim_video);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        try {
            videoPath = getIntent().getStringExtra("url");
            metadataReader = new VideoMetadataReader(videoPath);
            String time = metadataReader.getDuration();
            // Without a decoder for the file the length is read from the mp4 header instead.
            duration = (int) (StringUtils.isEmpty(time) ? readMp4Duration(videoPath) : Long.parseLong(time));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ToastUtils.show(getString(R.string.down_not_find));
            finish();
            return;
        }
        int edge = DimenUtils.dpToPx(this, 16);
        // Example: a 1080 px screen with 48 px edges gives (1080 − 96) / 10 = 98 px per frame,
        // with the remainder dropped.
        int thumbWidth = (getResources().getDisplayMetrics().widthPixels - edge * 2) / THUMB_COUNT;
        recyclerView_thumbs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView_thumbs.addItemDecoration(new VideoThumbSpacingItemDecoration(edge, THUMB_COUNT));
        adapter = new TrimVideoAdapter(this, thumbWidth);
        recyclerView_thumbs.setAdapter(adapter);

        // The frames get their own cache folder, which onDestroy empties.
        thumbDir = getCacheDir().getPath() + File.separator + "trim_thumbs";
        frameThread = new VideoFrameThread(thumbWidth, DimenUtils.dpToPx(this, 60), handler,
                videoPath, thumbDir, 0, duration, THUMB_COUNT);
        // Started once, here; onDestroy's stopExtraction is what ends it.
        frameThread.start();

        sb_trim_start.setMax(duration);
        sb_trim_end.setMax(duration);
        // The end bar starts at the far end, so the whole video is kept by default. Progress is
        // set before the listener is attached, so these calls skip the range rules.
        sb_trim_end.setProgress(duration);
        sb_trim_start.setOnSeekBarChangeListener(rangeListener);
        sb_trim_end.setOnSeekBarChangeListener(rangeListener);
        // The listener did not run during setup, so the labels are filled here.
        showSpan();
        video_view.setVideoPath(videoPath);
        video_view.start();
    }

    public final SeekBar.OnSeekBarChangeListener rangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // The kept span stays at least MIN_SPAN long (or the whole video when it is shorter):
            // moving one end pushes the other.
            int span = Math.min(MIN_SPAN, duration);
            // With duration 2000 the span is 2000, so start cannot leave 0 and end cannot go below
            // 2000, which keeps the whole video.
            if (bar == sb_trim_start) {
                // Example with duration 10000: dragging start to 8000 clamps it to 7000, and
                // dragging start to 5000 while end sits at 6000 pushes end to 8000.
                if (progress > duration - span) {
                    bar.setProgress(duration - span);
                    // Returns because setProgress calls this listener again with the clamped
                    // value, and that call does the rest.
                    return;
                }
                // Moving the end calls the listener for the end bar; its own check then passes,
                // since the gap is exactly span.
                if (sb_trim_end.getProgress() - progress < span) sb_trim_end.setProgress(progress + span);
                // Only moving the start seeks the player; moving the end does not.
                video_view.seekTo(progress);
            } else {
                // Example with duration 10000: dragging end to 2000 clamps it to 3000, and end at
                // 4000 with start at 2000 pulls start back to 1000.
                if (progress < span) {
                    bar.setProgress(span);
                    return;
                }
                if (progress - sb_trim_start.getProgress() < span) sb_trim_start.setProgress(progress - span);
            }
            showSpan();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    public final void showSpan() {
        // Milliseconds are divided down to whole seconds before formatting, so 7999 ms passes 7.
        tv_trim_start.setText(AppUtils.formatDuration(sb_trim_start.getProgress() / 1000));
        tv_trim_end.setText(AppUtils.formatDuration(sb_trim_end.getProgress() / 1000));
    }

    public final void saveTrimmedVideo() {
        // Read on the UI thread before the background work, so bar moves after the tap do not
        // change this cut.
        long start = sb_trim_start.getProgress();
        long end = sb_trim_end.getProgress();
        String dir = getCacheDir().getPath() + File.separator + "trim_video";
        // The dialog stays up until one of the two branches below closes it.
        showLoading();
        // The cut runs on an IO thread; its result comes back on the main thread, where the dialog
        // and finish can be handled.
        Observable.fromCallable(() -> cutVideo(videoPath, dir, start, end))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> {
                    closeLoading();
                    Intent intent = new Intent();
                    // The same "url" key the screen was started with, now holding the new file's
                    // path.
                    intent.putExtra("url", path);
                    setResult(RESULT_OK, intent);
                    finish();
                }, throwable -> {
                    closeLoading();
                    throwable.printStackTrace();
                    ToastUtils.show(getString(R.string.trim_video_failed));
                });
    }

    /**
     * Writes the samples from startMs to endMs of every track to a new mp4 in dstDir and returns
     * its path. A video can only begin on a sync sample, so the start moves back to the one before.
     */
    public static String cutVideo(String src, String dstDir, long startMs, long endMs) throws IOException {
        // mp4parser parses the whole source into tracks before any cutting starts.
        Movie movie = MovieCreator.build(src);
        for (Track track : movie.getTracks()) {
            long[] syncSamples = track.getSyncSamples();
            // A null or empty sync table leaves startMs unchanged for this track.
            if (syncSamples != null && syncSamples.length > 0) {
                long snapped = 0;
                for (long sample : syncSamples) {
                    long time = timeOf(track, sample - 1); // sync samples count from 1
                    // Keeps the last sync time at or before startMs: sync samples at 0, 2000 and
                    // 4000 ms with startMs 3500 give 2000.
                    if (time <= startMs) snapped = time;
                }
                // startMs is overwritten for each track and carried on, so a later track snaps
                // from the already snapped value, and every track is then cropped from that one
                // shared start.
                startMs = snapped;
            }
        }
        Movie trimmed = new Movie();
        for (Track track : movie.getTracks()) {
            // CroppedTrack takes sample indices, from the first sample starting at or after the
            // start to the first starting at or after the end.
            trimmed.addTrack(new CroppedTrack(track, sampleAt(track, startMs), sampleAt(track, endMs)));
        }
        new File(dstDir).mkdirs();
        // Named by the current time in milliseconds, so repeated saves produce new files.
        File file = new File(dstDir, System.currentTimeMillis() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The box structure is rebuilt from the cropped tracks and written through the
            // stream's channel; the try closes the file.
            new DefaultMp4Builder().build(trimmed).writeContainer(out.getChannel());
        }
        return file.getAbsolutePath();
    }

    /** The number of samples of the track that begin before timeMs. */
    public static long sampleAt(Track track, long timeMs) {
        // Sample durations are in timescale units per second, for example 90000.
        long timescale = track.getTrackMetaData().getTimescale();
        long time = 0;
        long sample = 0;
        for (long delta : track.getSampleDurations()) {
            // Compares in scaled units instead of dividing: time/timescale seconds against
            // timeMs/1000. Example with timescale 1000 and 40-unit samples: timeMs 100 stops after
            // samples starting at 0, 40 and 80, giving 3. A time past the end gives the full
            // sample count.
            if (time * 1000 >= timeMs * timescale) break;
            time += delta;
            sample++;
        }
        return sample;
    }

    /** The start of the sample, in ms. */
    public static long timeOf(Track track, long sample) {
        long[] durations = track.getSampleDurations();
        long time = 0;
        // sample must not exceed the number of samples, or the array index fails.
        for (int i = 0; i < sample; i++) time += durations[i];
        // Integer division truncates: 1001 units at timescale 600 give 1668 ms.
        return time * 1000 / track.getTrackMetaData().getTimescale();
    }

    public static long readMp4Duration(String path) throws IOException {
        try (IsoFile isoFile = new IsoFile(path)) {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            // The header duration converted from its timescale to ms: 1800000 at 90000 gives
            // 20000.
            return header.getDuration() * 1000 / header.getTimescale();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending frame messages are dropped, so none reaches the adapter after teardown.
        handler.removeCallbacksAndMessages(null);
        if (frameThread != null) {
            frameThread.stopExtraction();
        }
        if (metadataReader != null) {
            metadataReader.release();
        }
        // Only files directly in the folder are deleted; the folder itself stays.
        File[] thumbs = thumbDir == null ? null : new File(thumbDir).listFiles();
        if (thumbs != null) {
            for (File thumb : thumbs) thumb.delete();
        }
    }
}
