package com.norletix.video;

/**
 * Runnable that forwards render interval statistics: channel id, timestamp, render count and
 * coefficient of variation.
 */
class MediaVideoImp$53 implements Runnable {
    final long val$channelId;
    final double val$cov;
    final long val$renderCount;
    final long val$timestamp;
    final MediaVideoImp this$0;

    /**
     * The constructor order is channelId, timestamp, renderCount, cov; the three longs are easy to
     * mix up when calling it.
     */
    MediaVideoImp$53(MediaVideoImp mediaVideoImp, long j, long j2, long j3, double d) {
        this.this$0 = mediaVideoImp;
        this.val$channelId = j;
        this.val$timestamp = j2;
        this.val$renderCount = j3;
        this.val$cov = d;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.onCoefficientOfVariationOfRenderInterval(this.val$channelId, this.val$timestamp, this.val$renderCount, this.val$cov);
        }
    }
}
