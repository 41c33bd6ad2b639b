/*
 * Passes channelId, timestamp, renderCount and the double cov to the owner's channel session's
 * render-interval callback at run time. With no session it does nothing and logs nothing.
 */
package com.norletix.video;

class MediaVideoImp$53 implements Runnable {
    final long channelId;
    final double cov;
    final long renderCount;
    final long timestamp;
    final MediaVideoImp mediaVideoImp;

    /**
     * The parameter order here matches the argument order of the call in run exactly.
     */
    MediaVideoImp$53(MediaVideoImp mediaVideoImp, long channelId, long timestamp, long renderCount, double cov) {
        this.mediaVideoImp = mediaVideoImp;
        this.channelId = channelId;
        this.timestamp = timestamp;
        this.renderCount = renderCount;
        this.cov = cov;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.mediaVideoImp.channelSession != null) {
            this.mediaVideoImp.channelSession.onCoefficientOfVariationOfRenderInterval(this.channelId, this.timestamp, this.renderCount, this.cov);
        }
    }
}
