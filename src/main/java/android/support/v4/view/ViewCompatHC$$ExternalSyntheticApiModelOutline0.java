/*
 * Sets inMutable on the given BitmapFactory.Options, asking the decoder to return bitmaps that can
 * be changed after decoding.
 */
package android.support.v4.view;

import android.graphics.BitmapFactory;

public final class ViewCompatHC$$ExternalSyntheticApiModelOutline0 {
    public static void m(BitmapFactory.Options options, boolean inMutable) {
        options.inMutable = inMutable;
    }
}
