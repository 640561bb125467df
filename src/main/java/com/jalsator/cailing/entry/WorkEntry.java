/*
 * Wraps one MediaManager reference that is set at construction and returned unchanged by
 * getMediaManager. toString delegates to that manager's own toString.
 */
package com.jalsator.cailing.entry;

import com.jalsator.cailing.media.MediaManager;

public class WorkEntry {
    private MediaManager mediaManager;

    public WorkEntry(MediaManager mediaManager) {
        this.mediaManager = mediaManager;
    }

    public MediaManager getMediaManager() {
        return mediaManager;
    }

    @Override
    public String toString() {
        return "WorkEntry{" +
                "mediaManager=" + mediaManager +
                '}';
    }
}
