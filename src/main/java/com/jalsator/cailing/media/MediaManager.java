package com.jalsator.cailing.media;

import android.media.MediaPlayer;
import android.util.Log;

import com.jalsator.cailing.util.FileUtil;
import com.jalsator.cailing.util.GeneralUtils;

import java.io.IOException;

/**
 * Singleton around one static MediaPlayer whose completion and error listeners are set once, at
 * creation.
 */
public class MediaManager {
    public static final String TAG = "MediaManager";
    private static MediaPlayer player;


    private static MediaManager manager;

    private MediaManager() {
        if (player == null) {
            player = new MediaPlayer();

            // Resetting on completion returns the player to idle, so a later setDataSource is
            // accepted.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.reset();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                // 播放出错
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.reset();
                    return false;
                }
            });
        }
    }

    public static MediaManager getInstance() {
        if (manager == null) {
            manager = new MediaManager();
        }
        return manager;
    }

    public void seekToPlay(int msec) {
        player.seekTo(msec);
    }


    public void stopPlayer() {
        player.stop();
    }

    public void pausePlayer() {
        player.pause();
    }

    public void startPlayer() {
        player.start();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }


    public void reset() {
        player.reset();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    /**
     * This prepares a looping source without starting it. Because it loops, completion never
     * fires, so the completion reset does not apply; the player is reset here instead. Nothing
     * happens while a track is playing.
     */
    public void prepareMusic(String path) {
        if (!player.isPlaying()) {
            try {
                player.reset();
                player.setLooping(true);
                player.setDataSource(path);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets (a paused, stopped or prepared player takes no new source), prepares synchronously,
     * then starts once. On IOException the trace is printed and the player stays in whatever state
     * it reached.
     */
    public void playerMusic(String path) {
        if (!player.isPlaying()) {
            try {
                player.reset();
                player.setDataSource(path);
                player.prepare();
                Log.i(TAG, "playerMusic: 123456");
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void player(String musicUrl, String musicLocalPath) {
        if (!player.isPlaying()) {
            try {
                // The looping track may have been paused: reset, so the new source is taken.
                player.reset();
                // A non-empty musicUrl takes priority, and musicLocalPath is then ignored. Only
                // the path FileUtil.exists returns is used as the source; without one (not
                // downloaded, or the cache cleared) no music plays.
                if (GeneralUtils.isNotNullOrZeroLenght(musicUrl)) {
                    String path = FileUtil.exists(musicUrl);
                    if (path == null) {
                        return;
                    }
                    player.setDataSource(path);
                } else if (GeneralUtils.isNotNullOrZeroLenght(musicLocalPath)) {
                    player.setDataSource(musicLocalPath);
                }
                if (GeneralUtils.isNotNullOrZeroLenght(musicUrl) || GeneralUtils.isNotNullOrZeroLenght(musicLocalPath)) {
                    player.prepare();
                    player.setLooping(true);
                    // Background track: it loops at a quarter of full volume on both channels.
                    player.setVolume(0.25f, 0.25f);
                    player.start();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears both statics, so the next getInstance builds a fresh player with its listeners.
     */
    public void release(){
        if(!GeneralUtils.isNull(manager)){
            if(GeneralUtils.isNotNull(player)){
                player.release();
            }

            player=null;

            manager=null;
        }
    }
}
