/*
 * Static helpers that show a remote image in an ImageView through the shared Universal Image
 * Loader. Each displayImage or displayCache call builds new DisplayImageOptions from a drawable
 * resource, shown while loading, for an empty URI and on failure. The static fields are read once,
 * when the class loads. BaseApplication.onCreate must therefore have initialized the loader and
 * the queue before any method here is called.
 */
package com.ixvanex.smartcommunity.base;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.ixvanex.smartcommunity.BaseApplication;
import com.ixvanex.smartcommunity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class UIL {
    /**
     * getImgLoader returns the library singleton, which displays nothing until
     * BaseApplication.initUIL has run.
     */
    private static ImageLoader loader = BaseApplication.getImgLoader();
    private static RequestQueue queue = BaseApplication.getInstance().mQueue;

    private UIL() {
    }

    /**
     * Fades the view in over 300 ms once progress reports the whole image. A non-positive total
     * never triggers the fade. For example, current 2048 of total 2048 animates, while 1024 of
     * 2048 does not.
     */
    private static class DefaultLoading implements ImageLoadingProgressListener {

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            if (total > 0 && current >= total)
                FadeInBitmapDisplayer.animate(view, 300);
        }
    }

    public static void displayImage(String url, ImageView imageView) {
        // R.color.white is passed as the placeholder and is loaded through getDrawable as a plain
        // color drawable.
        displayImage(url, imageView, R.color.white);
    }

    /**
     * Displays only when the view's context is an Activity; otherwise nothing happens.
     * placeholderResId is a drawable resource id.
     */
    public static void displayImage(String url, ImageView imageView, int placeholderResId) {
        // A view built with a wrapping context, such as a ContextThemeWrapper, fails the Activity
        // test and receives no image.
        Context c = imageView.getContext();
        if (c != null && (c instanceof Activity))
            displayImage(url, imageView, placeholderResId, ((Activity) c).getLoaderManager());
    }

    /**
     * Shows the login_logo mipmap while loading, for an empty URI and on failure. The same options
     * are used by displayCache and by the listener overload below.
     */
    public static void displayImage(String url, ImageView imageView, long width, long height) {
        DisplayImageOptions info = getDisplayOptions(R.mipmap.login_logo);
        loader.displayImage(url, imageView, info);
    }

    public static void displayCache(String url, ImageView imageView) {
        loader.displayImage(url, imageView, getDisplayOptions(R.mipmap.login_logo));
    }

    public static void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        loader.displayImage(url, imageView, getDisplayOptions(R.mipmap.login_logo), listener);
    }

    /**
     * loaderMgr is not used. placeholderResId is the drawable shown while loading, for an empty URI
     * and on failure.
     */
    public static void displayImage(String url, ImageView imageView, int placeholderResId, LoaderManager loaderMgr) {
        loader.displayImage(url, imageView, getDisplayOptions(placeholderResId));
    }

    /**
     * Uses a single drawable for the loading, empty-URI and failure states.
     */
    private static DisplayImageOptions getDisplayOptions(int resId) {
        return getDisplayOptions(resId, resId);
    }

    private static DisplayImageOptions getDisplayOptions(int loadingId, int failId) {
        // Drawables come from the application's resources rather than the view's context.
        // getDrawable throws Resources.NotFoundException for an unknown id.
        Context context = BaseApplication.getInstance();
        return getDisplayOptions(context.getResources().getDrawable(loadingId), context.getResources().getDrawable(failId));
    }

    private static DisplayImageOptions getDisplayOptions(Drawable loading, Drawable fail) {

        // The later cacheOnDisk(true) is the setting that takes effect, so downloads are kept on
        // disk. IN_SAMPLE_INT decodes at an integer subsample, so a 2000-px image for a 500-px
        // view decodes at factor 4. RGB_565 uses 2 bytes per pixel and has no alpha, so a 500x500
        // bitmap takes 500,000 bytes.
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(loading)
                .showImageOnFail(fail)
                .showImageOnLoading(loading).cacheOnDisk(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();
    }
}
