// Stand-in for youth5201314's banner 1.4.x com.youth.banner.loader.ImageLoader (not served by Maven
// Central): the base a banner image loader extends; Banner asks it to put each image into its ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Loads path (whatever the app gave Banner.setImages: a URL, a resource id...) into imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
