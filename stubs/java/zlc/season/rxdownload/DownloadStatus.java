/*
 * Stand-in for RxDownload (zlc.season.rxdownload), which no registry here serves: the progress of
 * one download.
 */
package zlc.season.rxdownload;

import java.util.Locale;

public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    /** The share downloaded so far, e.g. "42.00%"; "0.00%" while the size is unknown. */
    public String getPercent() {
        double percent = totalSize > 0 ? downloadSize * 100.0 / totalSize : 0;
        return String.format(Locale.US, "%.2f%%", percent);
    }
}
