// Stand-in for Walle (not served): reads the channel from the APK signing block (id 0x71777777), else the default.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class WalleChannelReader {
    public static String getChannel(Context context, String defaultChannel) {
        String channel = null;
        try (RandomAccessFile f = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // 找 ZIP 结尾记录，得到中央目录偏移；签名块紧挨在中央目录前
            byte[] tail = new byte[(int) Math.min(f.length(), 22 + 65535)];
            f.seek(f.length() - tail.length);
            f.readFully(tail);
            ByteBuffer t = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = tail.length - 22; i >= 0 && channel == null; i--) {
                if (t.getInt(i) != 0x06054b50) {
                    continue;
                }
                long cd = t.getInt(i + 16) & 0xFFFFFFFFL;
                byte[] head = new byte[24];
                f.seek(cd - 24);
                f.readFully(head);
                if (!"APK Sig Block 42".equals(new String(head, 8, 16, "US-ASCII"))) {
                    break;
                }
                long size = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getLong(0);
                byte[] pairs = new byte[(int) (size - 24)];
                f.seek(cd - size);
                f.readFully(pairs);
                ByteBuffer p = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
                while (p.remaining() >= 12) {
                    int len = (int) p.getLong();
                    int next = p.position() + len;
                    if (p.getInt() == 0x71777777) {
                        channel = new JSONObject(new String(pairs, p.position(), len - 4, "UTF-8")).optString("channel", null);
                        break;
                    }
                    p.position(next);
                }
                break;
            }
        } catch (Exception e) {
            // 没有 APK 或没有渠道信息
        }
        return channel == null || channel.isEmpty() ? defaultChannel : channel;
    }
}
