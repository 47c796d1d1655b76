/*
 * Starts Glide requests for any model Glide accepts, into an ImageView or a custom Target. Every
 * load overload builds its request through request, which applies the caller's options only when
 * they are given.
 */
package org.ellalix.img;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads images (URL, file, resource id, drawable...) into views or targets through Glide.
 */
public class ImageLoader {

    /** New, empty Glide options to set placeholder, error, transforms... on. */
    public static RequestOptions options() {
        // A new instance on each call, so options one caller sets never reach another caller's
        // request.
        return new RequestOptions();
    }

    public static void load(Context context, Object model, ImageView view) {
        // Passes null options, so the request keeps Glide's defaults.
        load(context, model, view, null);
    }

    public static void load(Context context, Object model, ImageView view, RequestOptions options) {
        request(context, model, options).into(view);
    }

    public static void load(Context context, Object model, Target<Drawable> target, RequestOptions options) {
        request(context, model, options).into(target);
    }

    private static RequestBuilder<Drawable> request(Context context, Object model, RequestOptions options) {
        RequestBuilder<Drawable> builder = Glide.with(context).load(model);
        // Null options skip apply; otherwise the caller's placeholder, error image and transforms
        // are merged into the builder.
        return options == null ? builder : builder.apply(options);
    }
}
