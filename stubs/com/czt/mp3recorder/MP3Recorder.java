// 代替 AndroidMP3Recorder (com.czt.mp3recorder) 的录音机: 没有麦克风, start 建文件, stop 写入几帧静音 MP3
package com.czt.mp3recorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MP3Recorder {
    private static final int FRAMES = 28;

    private final File file;
    private OutputStream out;

    public MP3Recorder(File file) {
        this.file = file;
    }

    public void start() throws IOException {
        out = new FileOutputStream(file);
    }

    /** 写到 start 打开的流里, 文件已被删除时也不会重新建出来 */
    public void stop() {
        if (out == null) {
            return;
        }
        // MPEG-1 Layer III, 32 kbps, 32 kHz, 单声道: 每帧 144*32000/32000 = 144 字节, 边信息全 0 即静音
        byte[] frame = new byte[144];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x18;
        frame[3] = (byte) 0xC4;
        try {
            for (int i = 0; i < FRAMES; i++) {
                out.write(frame);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}
