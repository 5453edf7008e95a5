// Stand-in for a log record of the ByteDance novel SDK (com.bytedance.sdk.nov.api.model.NovLog), which no registry here serves.
package com.bytedance.sdk.nov.api.model;

/** One reportable event, with the story it concerns when there is one. */
public class NovLog {

    private final NovLogEvent event;
    private final NovStory story;

    public NovLog(NovLogEvent event, NovStory story) {
        this.event = event;
        this.story = story;
    }

    public NovLogEvent getEvent() {
        return event;
    }

    public NovStory getStory() {
        return story;
    }
}
