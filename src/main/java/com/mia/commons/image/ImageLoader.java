/*
 * Wraps the Fresco image pipeline behind the package-level calls used by Images. initialize must
 * run before display or fetchBitmap, because both use the global pipeline configured by
 * ImagePipelineConfigs. display attaches a new controller to a drawee view, while fetchBitmap
 * decodes an image without a view and delivers a copied bitmap to a callback on the UI thread.
 * Both build their request through buildImageRequest.
 */
package com.mia.commons.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

class ImageLoader {

    /**
     * Uri.parse rejects null, so null and empty inputs are both mapped to an empty string first.
     */
    private static ImageRequest buildImageRequest(String uriStr) {
        if (TextUtils.isEmpty(uriStr)) {
            uriStr = "";
        }
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(uriStr)).build();
    }

    static void initialize(Context context) {
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfigs.createConfig(context);
        Fresco.initialize(context, imagePipelineConfig);
    }

    static void display(String uriStr, SimpleDraweeView imageView) {
        displayWithListener(uriStr, imageView, null);
    }

    private static void displayWithListener(String uriStr,
                                            SimpleDraweeView imageView,
                                            Images.ImageControllerListener listener) {
        // Passing the view's current controller lets Fresco reuse it rather than allocate a new
        // one. Animated images start playing automatically, and the listener may be null.
        DraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setControllerListener(listener)
                .setAutoPlayAnimations(true)
                .setImageRequest(buildImageRequest(uriStr))
                .build();
        imageView.setController(controller);
    }

    /**
     * A null or empty address returns without invoking the callback, so the caller gets neither
     * success nor failure.
     */
    static void fetchBitmap(String uriStr, Images.ImageCallback callback) {
        if (TextUtils.isEmpty(uriStr)) {
            return;
        }
        if (TextUtils.isEmpty(uriStr)) {
            return;
        }
        ImageRequest request = buildImageRequest(uriStr);
        DataSource<CloseableReference<CloseableImage>> dataSource
                = Fresco.getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // Intermediate results, such as progressive scans, are ignored until the data
                // source reports that it has finished.
                if (!dataSource.isFinished()) {
                    return;
                }
               // A null final bitmap is reported through onFailure.
               if (bitmap != null) {
                   if (callback != null) {
                       // Copy the bitmap before the data source is closed
                       Bitmap bitmapCopy = Bitmap.createBitmap(bitmap);
                       if (bitmapCopy != null) {
                           // onSuccess receives the copy, and onFailure is used only if
                           // createBitmap yields null.
                           callback.onSuccess(bitmapCopy);
                       } else {
                           callback.onFailure();
                       }
                   }
                   dataSource.close();
               } else {
                   if (callback != null) {
                       callback.onFailure();
                   }
               }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // Failure is reported to the callback before the data source is released.
                if (callback != null) {
                    callback.onFailure();
                }
                if (dataSource != null) {
                    dataSource.close();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
