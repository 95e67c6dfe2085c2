package com.belneza.datingapp.utils;

import java.io.File;

/**
 * Values shared between screens.
 */
public class AppConstants {
    /**
     * File the camera writes its picture to; set by ImageUtils.openCamera and read when the
     * camera result arrives.
     */
    public static File IMAGE_FILE;
}
