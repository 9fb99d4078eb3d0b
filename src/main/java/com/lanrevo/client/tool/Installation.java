/*
 * Gives a per-install ID. The first call writes a random UUID to a file in the app's files
 * directory, and every later call in the same process returns the cached string. A new process
 * reads the ID back from the file.
 */
package com.lanrevo.client.tool;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * 本次安装的唯一标识：第一次调用时生成 UUID 存入 files/INSTALLATION，之后一直读取它
 */
public class Installation {
    private static String sID = null;
    private static final String INSTALLATION = "INSTALLATION";

    /**
     * synchronized, so two first calls in one process cannot both create the file.
     */
    public synchronized static String id(Context context) {
        if (sID == null) {
            File installation = new File(context.getFilesDir(), INSTALLATION);
            try {
                if (!installation.exists()) {
                    writeInstallationFile(installation);
                }
                // The value is always read from the file, even right after it was written.
                sID = readInstallationFile(installation);
            } catch (IOException e) {
                // Any I/O failure surfaces as an unchecked RuntimeException.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }

    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        out.write(UUID.randomUUID().toString().getBytes());
        out.close();
    }
}
