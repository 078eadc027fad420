// Stand-in for the videcrop library's VideoPlayer: one ExoPlayer (2.19.1) playing one video, looping, with progress
// reported to an OnProgressUpdateListener.
package net.vrgsoft.videcrop.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.io.File;

public class VideoPlayer implements Player.Listener {
    private static final long UPDATE_INTERVAL_MS = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExoPlayer player;
    private OnProgressUpdateListener updateListener;
    private boolean firstTimeUpdated;

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (updateListener != null) {
                updateListener.onProgressUpdate(player.getCurrentPosition(), player.getDuration(), player.getBufferedPosition());
            }
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public VideoPlayer(Context context) {
        initPlayer(context);
    }

    /** Makes a new player (after release(), or in place of the current one). */
    public void initPlayer(Context context) {
        if (player != null) {
            release();
        }
        player = new ExoPlayer.Builder(context).build();
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.addListener(this);
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    public void initMediaSource(Context context, String path) {
        initMediaSource(context, Uri.fromFile(new File(path)));
    }

    public void initMediaSource(Context context, Uri uri) {
        firstTimeUpdated = false;
        player.setMediaItem(MediaItem.fromUri(uri));
        player.prepare();
    }

    public void setUpdateListener(OnProgressUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void play(boolean play) {
        player.setPlayWhenReady(play);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        handler.removeCallbacks(updateProgress);
        player.removeListener(this);
        player.release();
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY && !firstTimeUpdated && updateListener != null) {
            firstTimeUpdated = true;
            updateListener.onFirstTimeUpdate(player.getDuration(), player.getCurrentPosition());
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        handler.removeCallbacks(updateProgress);
        if (isPlaying) {
            handler.post(updateProgress);
        }
    }

    public interface OnProgressUpdateListener {
        void onFirstTimeUpdate(long duration, long currentPosition);

        void onProgressUpdate(long currentPosition, long duration, long bufferedPosition);
    }
}
