/*
 * Loads an image URL into an ImageView through Glide, center-cropped at high priority, with memory
 * caching left on and every kind of disk cache data kept. The first overload shows picker photo
 * and broken-image drawables while loading and on failure. The second shows one caller-supplied
 * drawable resource in both cases.
 */
package com.ellerix.famiguard.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.ellerix.famiguard.R;

public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.centerCrop();
        options.placeholder(R.drawable.__picker_ic_photo_black_48dp);
        options.error(R.drawable.__picker_ic_broken_image_black_48dp);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.priority(Priority.HIGH);
        options.centerCrop();
        options.placeholder(placeholder);
        options.error(placeholder);

        Glide.with(context).load(url).apply(options).into(imageView);
    }


}
