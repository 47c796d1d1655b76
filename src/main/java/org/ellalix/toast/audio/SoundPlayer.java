/*
 * Holds at most one MediaPlayer. prepare() releases any earlier player and loads the asset
 * synchronously, play() starts it, and release() frees it. After a failed load, player is null, so
 * play() does nothing.
 */
package org.ellalix.toast.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import org.ellalix.log.LogUtil;

import java.io.IOException;

/**
 * Plays a short sound from the app's assets: prepare() loads it, play() starts it.
 */
public class SoundPlayer {

    private MediaPlayer player;

    public void prepare(String assetName, Context context) {
        release();
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetName)) {
            player = new MediaPlayer();
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            player.prepare();
        } catch (IOException e) {
            LogUtil.warn("SoundPlayer", assetName, e);
            release();
        }
    }

    public void play() {
        if (player != null) {
            // Seeking to 0 first makes every play start from the beginning, whether the last one
            // finished or is still running.
            player.seekTo(0);
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
