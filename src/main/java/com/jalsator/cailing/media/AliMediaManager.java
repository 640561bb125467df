/*
 * Holds one app-wide MediaPlayer behind a lazily built singleton and wraps its basic controls.
 * playerMusic resets, sets a source and prepares synchronously. startPlayer does not start
 * directly; it installs a listener that starts the player once it reports prepared. release frees
 * the player and clears both statics, so the next getInstance builds a fresh player.
 */
package com.jalsator.cailing.media;

import android.media.MediaPlayer;
import android.util.Log;

import com.jalsator.cailing.util.GeneralUtils;

public class AliMediaManager {
    public static final String TAG = "AliMediaManager";
    /**
     * Static and replaceable through setPlayer, so it can differ from the player the constructor
     * made.
     */
    private static MediaPlayer player;
    public static MediaPlayer getPlayer() {
        return player;
    }

    public static void setPlayer(MediaPlayer player) {
        AliMediaManager.player = player;
    }

    private static AliMediaManager manager;

    private AliMediaManager() {
        if (player == null) {
            player = new MediaPlayer();
        }
    }

    /**
     * Double-checked lock: only the first caller constructs, and the constructor creates a player
     * only if none is already set.
     */
    public static AliMediaManager getInstance() {
        if ( manager== null) {
            synchronized (AliMediaManager.class) {
                if (manager== null) {
                    manager= new AliMediaManager();
                }
            }
        }
        return manager;
    }



    /**
     * Both getters return 0 when the player is null. The other controls call it directly and need
     * getInstance to have built one.
     */
    public int getDuration() {
        return player != null ?  player.getDuration() : 0;
    }

    public int getCurrentDuration() {
        return player != null ?  player.getCurrentPosition() : 0;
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
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }


    public void reset() {
        player.reset();
    }

    /**
     * A source is set only when nothing is playing; otherwise the path is ignored. The player is
     * reset first, as a paused, stopped or prepared one takes no new source.
     */
    public void playerMusic(String path) {
        try {
            // The result is discarded; this call only logs an exception the player throws before
            // the real check below.
            player.isPlaying();
        }catch (Exception e){
            e.printStackTrace();
            Log.i(TAG, "playerMusic: 123"+e);
        }

        if (player.isPlaying()) {
            Log.i(TAG, "playerMusic: playing");
        } else {
            try {
                Log.i(TAG, "playerMusic: noplaying");

                player.reset();
                player.setDataSource(path);
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "playerMusic: "+e.toString());
            }
        }
    }

    public void release(){
        // After release, both statics are null until getInstance runs again.
        if(!GeneralUtils.isNull(manager)){
            if(GeneralUtils.isNotNull(player)){
                player.release();
            }

            player=null;

            manager=null;
        }
    }
}
