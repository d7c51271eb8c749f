// Stand-in for Fabric Answers' content view event, which no registry here serves.
package com.crashlytics.android.answers;

public class ContentViewEvent {

    /**
     * Only the name is kept, unlike the real event, which also takes a type and an id.
     */
    String contentName;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }
}
