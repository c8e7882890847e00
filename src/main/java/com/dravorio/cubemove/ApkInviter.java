/*
 * Reads a short UTF-8 string stored at the very end of the installed APK and returns it as the
 * inviter id. It expects the payload to be followed by its length as a 2-byte little-endian
 * number. A null file, an over-long length or an I/O error gives an empty string.
 */
package com.dravorio.cubemove;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ApkInviter {

    /**
     * getPackageCodePath gives the path of the installed base APK; a null context yields null.
     */
    private static String getApkPath(Context context){
        if(context != null)
            return context.getPackageCodePath();
        return null;
    }

    private static String readApkComment(File file){
        if(file==null)
            return "";
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
            // For a 1000-byte file ending in bytes 05 00, the length is 5, and bytes 993 to 997
            // are decoded as the payload.
            long total = randomAccessFile.length();
            byte[] buf = new byte[2];
            /**
             * 长度，考虑到一般注释不可能特别长，只考虑65535长度。读取时先读2个字节，得到注释长度
             */
            randomAccessFile.seek(total - 2);
            randomAccessFile.readFully(buf);
            /**
             * commentLen是逆序的两个字节
             */
            short commentLen = readShortLE(buf, 0);
            /**
             * 长度判断
             */
            if (commentLen > 64) {
                /**
                 * 可能没有注释
                 */
                return "";
            }
            /**
             * 读出整个注释内容
             */
            buf = new byte[commentLen];
            // The payload sits directly before the two length bytes, hence the extra 2 in the
            // offset. Lengths above 64 have already returned empty, so at most 64 bytes are read
            // here.
            randomAccessFile.seek(total - 2 - commentLen);
            randomAccessFile.readFully(buf);
            /**
             * 转换成字符串
             */
            return new String(buf, "utf-8");
        }catch (IOException e){
            e.printStackTrace();
        }

        return "";
    }

    public static String getInviterId(Context context){
        String apkPath = getApkPath(context);
        return readApkComment(new File(apkPath));
    }

    /**
     * 逆序字节的顺序
     * buf[offset]是低字节
     * buf[offset + 1]是高字节
     *
     * @return 两字节数据的short数字(这里是有符号数字)
     */
    private static short readShortLE(byte[] buf, int offset){
        // The first byte becomes the low byte: bytes 34 12 give 0x1234. The result is signed, so
        // FF FF gives -1.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(buf[offset]);
        byteBuffer.put(buf[offset + 1]);
        return byteBuffer.getShort(0);
    }
}
