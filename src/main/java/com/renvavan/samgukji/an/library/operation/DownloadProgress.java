/*
 * Holds four byte counts for one download: total, downloaded, validated and extracted. The total
 * comes from the constructor and the downloaded count from setBytesDownloaded. override lets code
 * in this package or in subclasses write all four counts into another instance. Two instances are
 * equal only when all four counts match, and hashCode is built from the same fields.
 */
package com.renvavan.samgukji.an.library.operation;

/** A value object holding the byte counts of a download.
 *
 */
public class DownloadProgress {

/* Attributes
--------------------------------------------------------*/
    private long _totalBytes = 0;
    /**
     * Downloaded, validated and extracted counts start at zero. Validated and extracted change
     * only through override.
     */
    private long _bytesDownloaded = 0;
    private long _bytesValidated = 0;
    private long _bytesExtracted = 0;

/* Constructor
--------------------------------------------------------*/
    public DownloadProgress(long totalBytes) {
        _totalBytes = totalBytes;
    }
    
/* API
--------------------------------------------------------*/
    protected void setBytesDownloaded(long downloadedBytes) {
        this._bytesDownloaded = downloadedBytes;
    }
    
    public long getTotalBytes() {
        return _totalBytes;
    }

    public long getBytesDownloaded() {
        return _bytesDownloaded;
    }
    
    public long getBytesValidated() {
        return _bytesValidated;
    }

    public long getBytesExtracted() {
        return _bytesExtracted;
    }
    
/* Generic Implementations
--------------------------------------------------------*/
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each long is folded into an int by XORing its high 32 bits into its low 32 bits, then
        // chained with the usual multiply-by-31 step.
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
        // Compares the exact class, so a subclass instance never equals a plain DownloadProgress
        // even when the counts match.
        if (getClass() != obj.getClass())
            return false;
        DownloadProgress other = (DownloadProgress) obj;
        if (_bytesDownloaded != other._bytesDownloaded)
            return false;
        if (_bytesExtracted != other._bytesExtracted)
            return false;
        if (_bytesValidated != other._bytesValidated)
            return false;
        if (_totalBytes != other._totalBytes)
            return false;
        return true;
    }
    
    // Sets each value on orig from the given value, or from this instance when the given value is null
    protected void override(DownloadProgress orig, Long totalBytes, Long bytesDownloaded, Long bytesExtracted, Long bytesValidated) {
        // Writes into orig, not this; note that extracted comes before validated in the parameter
        // list. For example, override(p, null, 500L, null, null) sets p's downloaded count to 500
        // and copies the other three counts from this instance.
        orig._totalBytes = totalBytes != null ? totalBytes : _totalBytes; 
        orig._bytesDownloaded = bytesDownloaded != null ? bytesDownloaded : _bytesDownloaded; 
        orig._bytesValidated = bytesValidated != null ? bytesValidated : _bytesValidated; 
        orig._bytesExtracted = bytesExtracted != null ? bytesExtracted : _bytesExtracted; 
    }
}
