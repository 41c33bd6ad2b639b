package com.duowan.mobile.mediaproxy;

/**
 * A view showing the local camera's preview (YVideoPreview).
 */
public interface VideoPreview {
}
