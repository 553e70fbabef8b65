/*
 * Stores and reads back the device UUID as a small file on external storage, with every byte
 * inverted so the file is not plain text. writeUuidFile and readUuidFile both try the caller's
 * file first and fall back to a hidden .system file in a famiguard folder. Reading falls back when
 * the first file yields an empty string, writing only when the first write throws IOException. The
 * closeQuietly helpers release streams and print close failures rather than throw them.
 */
package com.ellerix.famiguard.util;

import android.os.Environment;
import android.text.TextUtils;

import com.ellerix.common.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {


    private static String readFile(File file) {
        if (!file.exists()) return "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // A single read of at most 128 bytes, enough for a 36-character UUID; anything beyond
            // what this one read returns is ignored.
            byte[] buffer = new byte[128];
            int length = in.read(buffer);
            if (length < 0) {
                return "";
            }
            // XOR with 0xFF is its own inverse, so this undoes writeFile: an 'a' (0x61) stored as
            // 0x9E reads back as 0x61.
            for (int i = 0; i < length; i++) {
                buffer[i] ^= 0xFF;
            }
            Logger.log("读取文件uuid成功");
            return new String(buffer, 0, length);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }

        // A missing file, an empty file and a read error all yield the empty string, which
        // readUuidFile treats as the signal to try the fallback.
        return "";
    }

    public static String readUuidFile(File standardFile) {
        String content = FileUtils.readFile(standardFile);
        // The fallback folder is created even on a pure read, and if the fallback file is missing
        // too, the result stays empty.
        if (TextUtils.isEmpty(content)) {
            File file = new File(Environment.getExternalStorageDirectory(), "famiguard");
            if (!file.exists()) {
                file.mkdirs();
            }
            File hiddenFile = new File(file, ".system");
            content = FileUtils.readFile(hiddenFile);
        }
        return content;
    }

    private static void writeFile(File file, String data) throws IOException {

        FileOutputStream out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening without append truncates any previous content, so the file holds only the
            // latest UUID.
            out = new FileOutputStream(file);
            byte[] buffer = data.getBytes();
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] ^= 0xFF;
            }
            out.write(buffer);
            out.close();
            Logger.log("写入文件uuid成功");
        } finally {
            closeQuietly(out);
        }
    }


    public static void writeUuidFile(File standardFile, String uuid) {
        try {
            FileUtils.writeFile(standardFile, uuid);
        } catch (IOException e) {
            // Only an IOException from the first file leads here; failures on the fallback are
            // dropped and the method returns normally.
            try {
                File file = new File(Environment.getExternalStorageDirectory(), "famiguard");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File hiddenFile = new File(file, ".system");
                FileUtils.writeFile(hiddenFile, uuid);
            } catch (Exception ignored) {
            }
        }
    }

    public static void closeQuietly(InputStream inputStream) {
        if (inputStream == null) return;
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream == null) return;
        try {
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
