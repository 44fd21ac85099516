/*
 * Public entry point for the image helpers, forwarding each call to the package-private
 * ImageLoader. initialize must run before display or fetchBitmap. ImageCallback receives either a
 * decoded bitmap or a failure signal with no details.
 */
package com.mia.commons.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

public class Images {
    public static void initialize(Context context) {
        ImageLoader.initialize(context);
    }

    public static void display(String uriStr, SimpleDraweeView imageView) {
        ImageLoader.display(uriStr, imageView);
    }

    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);
        void onFailure();
    }

    public static void fetchBitmap(String uriStr, ImageCallback callback) {
        ImageLoader.fetchBitmap(uriStr, callback);
    }

    public static class ImageControllerListener<INFO> extends BaseControllerListener<INFO> {
    }
}
