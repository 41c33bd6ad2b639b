package com.norletix.video;

import java.util.ArrayList;

/**
 * Runnable that forwards a render info list to the session.
 */
class MediaVideoImp$52 implements Runnable {
    final ArrayList val$renderInfoList;
    final MediaVideoImp this$0;

    MediaVideoImp$52(MediaVideoImp mediaVideoImp, ArrayList arrayList) {
        this.this$0 = mediaVideoImp;
        // The list is shared by reference, not copied, until the task runs.
        this.val$renderInfoList = arrayList;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.this$0.channelSession != null) {
            this.this$0.channelSession.onVideoRenderNotify(this.val$renderInfoList);
        }
    }
}
