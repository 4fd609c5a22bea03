/*
 * Deflates a byte array with a Deflater at its default settings and returns the compressed bytes.
 * If deflation throws, the input array itself is returned unchanged.
 */
package com.mitanix.sdk.dataAnalyse.netWork;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

/**
 * @描述 对数据进行压缩
 */
public class ZipUtil {

    public static byte[] compress(byte[] data) {
        Deflater df = new Deflater();
        df.reset();
        df.setInput(data);
        df.finish();

        // 压缩失败时返回原数据
        byte[] b = data;
        // Sized to the input length as a starting capacity; the stream grows if the output is
        // longer.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            // Drains output 1024 bytes at a time until finish() has taken effect and all input is
            // consumed.
            while (!df.finished()) {
                int i = df.deflate(buf);
                baos.write(buf, 0, i);
            }
            b = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Releases the deflater's native resources; the instance cannot be used after this.
        df.end();
        return b;
    }

}
