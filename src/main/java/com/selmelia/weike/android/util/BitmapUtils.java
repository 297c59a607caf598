/*
 * Loads an image from a URL on a background AsyncTask and sets it on the ImageView on the main
 * thread.
 */
package com.selmelia.weike.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selmelia.weike.android.enums.ImageEnums;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    /** Loads the image in the background and shows it; a failed load leaves the view as it is. */
    public static void loadImg4Url(Context context, final ImageView imageView, final String url, ImageEnums imageEnums) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // Any scheme java.net.URL can open works, including file URIs such as the test's
                // headIcon; try-with-resources closes the stream.
                try (InputStream in = new URL(url).openStream()) {
                    // Data that is not a decodable image gives null here too, so it is treated
                    // like a failed download.
                    return BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }
}
