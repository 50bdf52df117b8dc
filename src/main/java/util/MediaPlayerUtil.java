/*
 * Plays the audio file at a set path as a toggle: the first playVoice starts a MediaPlayer, and a
 * second call or the end of the track stops and releases it. The listener's startRecord and
 * stopRecord are called at those two points. A non-null mPlayer is the only "playing" state, and
 * setRecordPath stops any playback before switching paths.
 */
package util;

import android.media.MediaPlayer;

/**
 * 播放本地录音，再点一次停止
 */
public class MediaPlayerUtil {
    private MediaPlayer mPlayer;
    private String mRecordPath;
    private PlayVoiceListener mPlayVoiceListener;

    public void setmPlayVoiceListener(PlayVoiceListener listener) {
        this.mPlayVoiceListener = listener;
    }

    public void setRecordPath(String path) {
        stopVoice();
        this.mRecordPath = path;
    }

    public void playVoice() {
        if (mPlayer != null) {
            stopVoice();
            return;
        }
        if (StringUtil.isEmpty(mRecordPath)) {
            return;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(mRecordPath);
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Runs when the track ends, so the player is released and the listener told,
                    // and the next playVoice starts playback again.
                    stopVoice();
                }
            });
            mPlayer.prepare();
            mPlayer.start();
            if (mPlayVoiceListener != null) {
                mPlayVoiceListener.startRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When setDataSource or prepare fails, the player is released and cleared so the next
            // call can try again; the listener is not told.
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void stopVoice() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.stop();
        mPlayer.release();
        // Cleared so the next playVoice starts a new player instead of stopping one.
        mPlayer = null;
        if (mPlayVoiceListener != null) {
            mPlayVoiceListener.stopRecord();
        }
    }
}
