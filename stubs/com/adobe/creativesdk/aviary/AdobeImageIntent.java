/*
 * Only the data uri, output uri and quality reach the intent; size, preview, auto color, no-change
 * saving and accent color are dropped here.
 */
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;

/**
 * Stand-in for the image editor SDK's intent builder. The editor is an outside program that can't
 * be had here; the intent opens ImageEditorActivity, which hands the image back unedited.
 */
public class AdobeImageIntent {
    public static final String EXTRA_OUTPUT = "extra-output-uri";
    public static final String EXTRA_OUTPUT_QUALITY = "extra-output-quality";

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, ImageEditorActivity.class);
        }

        public Builder setData(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Builder withOutput(Uri uri) {
            intent.putExtra(EXTRA_OUTPUT, uri);
            return this;
        }

        public Builder withOutputSize(MegaPixels megaPixels) {
            return this;
        }

        public Builder withPreviewSize(int size) {
            return this;
        }

        public Builder withAutoColorEnabled(boolean enabled) {
            return this;
        }

        public Builder saveWithNoChanges(boolean save) {
            return this;
        }

        public Builder withOutputQuality(int quality) {
            intent.putExtra(EXTRA_OUTPUT_QUALITY, quality);
            return this;
        }

        public Builder withAccentColor(int color) {
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
