/*
 * A full-screen viewer built in code: one ImageView scaled FIT_CENTER fills the window and loads
 * the first address from the "image" extra, and any tap finishes the activity.
 */
package org.veltarel.finance.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import org.ellalix.img.ImageLoader;

/**
 * 查看大图：extra "image" 是图片地址数组，显示第一张，点击关闭。
 */
public class ImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        String[] images = getIntent().getStringArrayExtra("image");
        // A missing or empty array leaves the view blank instead of failing.
        if (images != null && images.length > 0) {
            ImageLoader.load(this, images[0], imageView);
        }
    }
}
