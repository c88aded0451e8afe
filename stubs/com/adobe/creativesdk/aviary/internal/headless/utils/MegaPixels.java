package com.adobe.creativesdk.aviary.internal.headless.utils;

/**
 * Stand-in for the image editor SDK's output size cap. The editor stand-in writes the image at
 * its own size, so the value is only carried.
 */
public enum MegaPixels {
    Mp7
}
