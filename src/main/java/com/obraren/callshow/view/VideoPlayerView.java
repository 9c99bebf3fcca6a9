/*
 * Wraps one MediaPlayer and the TextureView it draws into, building a new player for each play
 * call. The surface and the player arrive independently, and whichever comes second connects them,
 * in play or in onSurfaceTextureAvailable. The playing flag records the wanted state, so a pause
 * or resume before preparation takes effect when onPrepared fires. Listeners hear preparation,
 * first frame, buffering and release, with the adapter position from itemIndex.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.base.bean.ThemeData;

import java.util.ArrayList;
import java.util.List;

/**
 * One video player, moved between list items: plays a theme's video in a loop with Android's media
 * player and tells its listeners about the item it plays in.
 */
public class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public MediaPlayer mediaPlayer;
    public ThemeData currentData;
    public Surface surface;
    /**
     * True only between a player's onPrepared and the next stop; pause and resume touch the player
     * only while it is set.
     */
    public boolean prepared;
    // what the user wants: false while paused by the page
    public boolean playing = true;
    public Runnable loadCompleteListener;
    public final List<PlayerListener> listeners = new ArrayList<>();

    public VideoPlayerView(Context context) {
        super(context);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void play(ThemeData data) {
        // Releases any earlier player first, which also tells listeners onVideoReleased and clears
        // prepared, so at most one player exists at a time.
        stop();
        currentData = data;
        playing = true;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(data.getVideoUrl());
        } catch (Exception e) {
            // an unreadable source leaves the item on its cover
            stop();
            return;
        }
        player.setLooping(true);
        // With no surface yet, the player prepares without video output, and
        // onSurfaceTextureAvailable attaches one later.
        if (surface != null) {
            player.setSurface(surface);
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            // Iterating over a copy lets a callback add or remove listeners without a
            // ConcurrentModificationException.
            for (PlayerListener listener : new ArrayList<>(listeners)) {
                listener.onVideoPrepared();
            }
            if (loadCompleteListener != null) {
                loadCompleteListener.run();
            }
            // Starts only if nothing paused the view during preparation; a paused view stays
            // prepared, and resume starts it.
            if (playing) {
                mp.start();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            // The position is looked up once per event, so every listener gets the same index, or
            // -1 outside a list.
            int index = itemIndex();
            for (PlayerListener listener : new ArrayList<>(listeners)) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    listener.onFirstFrame(index);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    listener.onBufferStart(index);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    listener.onBufferEnd(index);
                }
            }
            return false;
        });
        player.setOnErrorListener((mp, what, extra) -> {
            stop();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            return true;
        });
        player.prepareAsync();
    }

    public boolean isCurrentData(ThemeData data) {
        return currentData != null && currentData.equals(data);
    }

    public void setLoadCompleteListener(Runnable loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            resume();
        } else {
            pause();
        }
    }

    public void pause() {
        playing = false;
        // The flag is cleared even with no player or before preparation, so the onPrepared
        // callback will not start playback.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        playing = true;
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            for (PlayerListener listener : new ArrayList<>(listeners)) {
                listener.onVideoReleased();
            }
        }
        prepared = false;
        currentData = null;
    }

    public void release() {
        stop();
        listeners.clear();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void addListener(PlayerListener listener) {
        // Duplicates are ignored, so a listener is told of each event once, however often it is
        // added.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * The adapter position of the list item holding the player, or -1 outside a list.
     */
    private int itemIndex() {
        View child = this;
        ViewParent parent = getParent();
        // Climbs the ancestors until it reaches a RecyclerView. child is then the item view
        // directly inside it, which is what getChildAdapterPosition expects.
        while (parent instanceof View) {
            if (parent instanceof RecyclerView) {
                // This can itself be -1 (RecyclerView.NO_POSITION) when the item has no adapter
                // position, for example during a layout change.
                return ((RecyclerView) parent).getChildAdapterPosition(child);
            }
            child = (View) parent;
            parent = parent.getParent();
        }
        return -1;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    public interface PlayerListener {
        void onFirstFrame(int index);

        void onBufferStart(int index);

        void onBufferEnd(int index);

        void onVideoReleased();

        void onVideoPrepared();
    }
}
