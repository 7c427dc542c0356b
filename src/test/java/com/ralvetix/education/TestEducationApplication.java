/*
 * Keeps the test JVM alive across tests by replacing the app's process-ending termination with
 * closing its open activities.
 */
package com.ralvetix.education;

/**
 * The app's application class for tests. Robolectric calls onTerminate after each test (Android
 * never does on a device), and the app's onTerminate ends the process; here it only finishes the
 * activities.
 */
public class TestEducationApplication extends EducationApplication {

    @Override
    public void onTerminate() {
        finishActivities();
    }
}
