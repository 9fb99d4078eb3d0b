/*
 * Callback interface through which download code reports a size, given as an int, to a listener.
 */
package com.lanrevo.client.downupdata;

public interface DownloadProgressListener {
    public void onDownloadSize(int size);
}
