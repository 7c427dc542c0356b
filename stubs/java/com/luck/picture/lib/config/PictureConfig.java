// Stand-in for the PictureSelector 2.x library (not served by any registry), written for this project's build and tests.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** The request code the app uses for both the gallery and the camera. */
    public static final int CHOOSE_REQUEST = 188;
    /** Selection modes. */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;

    private PictureConfig() {
    }
}
