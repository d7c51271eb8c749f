// Stand-in for Fabric Answers' custom event, which no registry here serves.
package com.crashlytics.android.answers;

/**
 * There is no putCustomAttribute here, unlike the real class.
 */
public class CustomEvent {

    final String name;

    public CustomEvent(String name) {
        this.name = name;
    }
}
