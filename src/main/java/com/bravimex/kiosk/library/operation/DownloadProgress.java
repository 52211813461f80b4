/*
 * Holds byte counts for a download: total, downloaded, validated and extracted, all starting at
 * zero except the total. Code in the package can set the downloaded count directly or copy all
 * four counts into another instance through override. In the shown code, override is the only way
 * validated and extracted change. equals and hashCode both cover all four counts.
 */
package com.bravimex.kiosk.library.operation;

public class DownloadProgress {
    private long _totalBytes = 0L;
    private long _bytesDownloaded = 0L;
    private long _bytesValidated = 0L;
    private long _bytesExtracted = 0L;

    public DownloadProgress(long totalBytes) {
        _totalBytes = totalBytes;
    }

    protected void setBytesDownloaded(long v) { _bytesDownloaded = v; }

    public long getTotalBytes() { return _totalBytes; }
    public long getBytesDownloaded() { return _bytesDownloaded; }
    public long getBytesValidated() { return _bytesValidated; }
    public long getBytesExtracted() { return _bytesExtracted; }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each long is folded to an int by xoring its high 32 bits into its low ones before being
        // mixed in with the prime.
        result = prime * result
                + (int) (_bytesDownloaded ^ (_bytesDownloaded >>> 32));
        result = prime * result
                + (int) (_bytesExtracted ^ (_bytesExtracted >>> 32));
        result = prime * result
                + (int) (_bytesValidated ^ (_bytesValidated >>> 32));
        result = prime * result + (int) (_totalBytes ^ (_totalBytes >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing runtime classes means a subclass instance never equals a plain
        // DownloadProgress, even with the same counts.
        if (getClass() != obj.getClass())
            return false;
        DownloadProgress other = (DownloadProgress) obj;
        if (_bytesDownloaded != other._bytesDownloaded)
            return false;
        if (_bytesExtracted != other._bytesExtracted)
            return false;
        if (_bytesValidated != other._bytesValidated)
            return false;

        if(_totalBytes != other._totalBytes) return false;

        return true;
    }

    /**
     * Writes the given values into the target; null parameters take this instance's value.
     */
    protected void override(DownloadProgress target, Long newTotal, Long newDownloaded, Long newExtracted, Long newValidated) {
        // The parameter order puts extracted before validated; e.g. override(t, null, 500L, null,
        // null) sets t's downloaded count to 500 and copies the other three counts from this
        // instance.
        target._totalBytes = newTotal != null ? newTotal.longValue() : _totalBytes;
        target._bytesDownloaded = newDownloaded != null ? newDownloaded.longValue() : _bytesDownloaded;
        target._bytesValidated = newValidated != null ? newValidated.longValue() : _bytesValidated;
        target._bytesExtracted = newExtracted != null ? newExtracted.longValue() : _bytesExtracted;
    }
}
