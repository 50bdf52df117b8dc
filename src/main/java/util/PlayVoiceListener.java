/*
 * A callback pair for starting and stopping a recording.
 */
package util;

public interface PlayVoiceListener {
    public void stopRecord();
    public void startRecord();
}
