// Stand-in for Fabric Answers, which no registry here serves: events go to the log.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    /**
     * Both methods only log; the real Answers sends events to its service.
     */
    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "content view " + event.contentName);
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", "event " + event.name);
    }
}
