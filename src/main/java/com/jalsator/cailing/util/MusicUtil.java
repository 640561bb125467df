package com.jalsator.cailing.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * MP3 剪切：按帧复制，不重新编码。
 */
public class MusicUtil {

    private static final int[] BITRATES_V1 = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] BITRATES_V2 = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[][] SAMPLE_RATES = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};

    /**
     * 把 src 中 [startMs, endMs) 毫秒内的 MP3 帧写到 dst。
     * 跳过 ID3v2 标签和 Xing/Info 帧（它记录原文件的总长度）。src 不是 MP3 或区间内没有帧时返回 false。
     */
    public static boolean clip(String src, String dst, int startMs, int endMs) {
        try (RandomAccessFile in = new RandomAccessFile(src, "r")) {
            long length = in.length();
            long pos = 0;
            byte[] header = new byte[10];
            in.readFully(header);
            if (header[0] == 'I' && header[1] == 'D' && header[2] == '3') {
                pos = 10 + ((header[6] & 0x7f) << 21 | (header[7] & 0x7f) << 14 | (header[8] & 0x7f) << 7 | (header[9] & 0x7f));
            }
            double timeMs = 0;
            boolean first = true;
            int written = 0;
            try (FileOutputStream out = new FileOutputStream(dst)) {
                while (pos + 4 <= length && timeMs < endMs) {
                    in.seek(pos);
                    in.readFully(header, 0, 4);
                    int b1 = header[1] & 0xff, b2 = header[2] & 0xff;
                    int version = (b1 >> 3) & 3;             // 3 MPEG1, 2 MPEG2, 0 MPEG2.5
                    int layer = (b1 >> 1) & 3;               // 1 Layer III
                    int bitrateIndex = b2 >> 4, rateIndex = (b2 >> 2) & 3;
                    if ((header[0] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || layer != 1
                            || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                        pos++;                               // 不是帧头，向后找同步字
                        continue;
                    }
                    int sampleRate = SAMPLE_RATES[version][rateIndex];
                    int bitrate = (version == 3 ? BITRATES_V1 : BITRATES_V2)[bitrateIndex] * 1000;
                    int frameLength = (version == 3 ? 144 : 72) * bitrate / sampleRate + ((b2 >> 1) & 1);
                    if (pos + frameLength > length) {
                        break;
                    }
                    byte[] frame = new byte[frameLength];
                    in.seek(pos);
                    in.readFully(frame);
                    pos += frameLength;
                    if (first) {
                        first = false;
                        String head = new String(frame, 0, Math.min(frameLength, 64), "ISO-8859-1");
                        if (head.contains("Xing") || head.contains("Info")) {
                            continue;
                        }
                    }
                    if (timeMs >= startMs) {
                        out.write(frame);
                        written++;
                    }
                    timeMs += (version == 3 ? 1152 : 576) * 1000.0 / sampleRate;
                }
            }
            return written > 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
