package com.ellerix.famiguard.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.c.b.i;
import com.bumptech.glide.c_2;
import com.bumptech.glide.g.g;
import com.bumptech.glide.g_2;
import com.ellerix.famiguard.R;

/**
 * Both overloads apply the same request options and differ only in the two drawables passed in.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView imageView) {
        g options = new g();
        options.b(false);
        options.b(i.a);
        options.a(g_2.HIGH);
        options.e();
        options.a(R.drawable.__picker_ic_photo_black_48dp);
        options.b(R.drawable.__picker_ic_broken_image_black_48dp);
        c_2.b(context).a(url).a(options).a(imageView);
    }

    /**
     * The given placeholder is used for both drawable options.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        g options = new g();
        options.b(false);
        options.b(i.a);
        options.a(g_2.HIGH);
        options.e();
        options.a(placeholder);
        options.b(placeholder);

        c_2.b(context).a(url).a(options).a(imageView);
    }


}
