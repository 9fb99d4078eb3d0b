/*
 * Downloads one URL in parallel byte ranges into a preallocated file. The constructor asks the
 * server for the length and throws when none is given. download then sizes the file, splits it
 * into equal ranges and starts one thread per range. It polls every half second, reporting the
 * shared byte counter to the listener whenever it changes, until all threads end. Each thread
 * writes at its own offset through a separate RandomAccessFile handle; exit sets a volatile flag
 * that the threads check between reads.
 */
package com.lanrevo.client.downupdata;

import android.content.Context;

import com.lanrevo.client.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 多线程下载器：每个线程用 Range 请求下载文件的一段，写入 saveDir 下与 URL 同名的文件
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";

    private String downloadUrl;
    private File saveFile;
    private int fileSize;
    private Thread[] threads;
    private AtomicInteger downloadSize = new AtomicInteger();
    private volatile boolean exit;

    /**
     * 构造时向服务器取得文件大小
     */
    public FileDownloader(Context context, String downloadUrl, File saveDir, int threadNum) throws IOException {
        this.downloadUrl = downloadUrl;
        // The file name is the URL text after its last slash; with no slash, lastIndexOf gives -1
        // and the whole URL becomes the name.
        this.saveFile = new File(saveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
        // threadNum must be positive, because download divides the size by it.
        this.threads = new Thread[threadNum];
        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
        conn.setConnectTimeout(5 * 1000);
        // getContentLength returns -1 when the server sends no length, and the check below turns
        // that into an IOException.
        fileSize = conn.getContentLength();
        conn.disconnect();
        if (fileSize <= 0) {
            throw new IOException("无法获知文件大小");
        }
    }

    public int getFileSize() {
        return fileSize;
    }

    /**
     * 开始下载，下载过程中把已下载的总大小报给 listener，返回已下载的大小
     */
    public int download(DownloadProgressListener listener) throws Exception {
        RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
        // setLength preallocates the full size, so every thread can seek to its own start.
        file.setLength(fileSize);
        file.close();
        // This is ceiling division: 10 bytes over 3 threads gives blocks of 4 and ranges 0-3, 4-7
        // and 8-9.
        int block = (fileSize + threads.length - 1) / threads.length;
        for (int i = 0; i < threads.length; i++) {
            // min clamps the last range to the file end. For 5 bytes on 4 threads, the block is 2
            // and the fourth range runs from 6 to 4, which DownloadThread skips.
            threads[i] = new DownloadThread(i * block, Math.min(fileSize, (i + 1) * block) - 1);
            threads[i].start();
        }
        // Starting at -1 forces a first report even when no bytes have arrived yet.
        int reported = -1;
        boolean running = true;
        while (running) {
            running = false;
            for (Thread thread : threads) {
                // Liveness is checked before the counter is read, so the final pass reports the
                // total after the last thread has ended.
                running |= thread.isAlive();
            }
            int size = downloadSize.get();
            if (size != reported) {
                reported = size;
                listener.onDownloadSize(size);
            }
            if (running) {
                Thread.sleep(500);
            }
        }
        // The total can be below getFileSize() if a thread failed or exit was called.
        return downloadSize.get();
    }

    /**
     * 停止下载
     */
    public void exit() {
        exit = true;
    }

    private class DownloadThread extends Thread {
        private int start, end;

        DownloadThread(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public void run() {
            if (start > end) {
                return;
            }
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                conn.setConnectTimeout(5 * 1000);
                // The Range header is inclusive, for example bytes=4-7 for the second 4-byte
                // block.
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                InputStream in = conn.getInputStream();
                RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
                file.seek(start);
                byte[] buffer = new byte[8192];
                int len;
                // exit is checked before each read, so a stop takes effect once the current buffer
                // is written.
                while (!exit && (len = in.read(buffer)) != -1) {
                    file.write(buffer, 0, len);
                    downloadSize.addAndGet(len);
                }
                file.close();
                in.close();
                conn.disconnect();
            } catch (IOException e) {
                LogUtil.e(TAG, "下载失败 " + e.getMessage());
            }
        }
    }
}
