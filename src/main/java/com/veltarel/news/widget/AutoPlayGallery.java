/*
 * Displays banner slides from a BannerAdapter in a Gallery that acts as an endless list, with a
 * right-aligned row of dots laid over its bottom edge. setAdapter creates one dot per slide and
 * starts the selection deep in the list. It listens for selection changes, moving the highlighted
 * dot and storing the current slide, with both chosen by the position modulo the slide count.
 * MyGallery turns each fling into a single key step, so a fling moves exactly one slide. A tap
 * opens the stored slide according to its type.
 */
package com.veltarel.news.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.veltarel.news.R;
import com.veltarel.news.detail.NewsDetailActivity;
import com.veltarel.news.model.NewsGeneralBannerData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.ellalix.router.Router;

public class AutoPlayGallery extends RelativeLayout {
    Timer timer = null;
    TimerTask timerTask = null;
    Handler handler = null;
    /**
     * Static, so it is shared by every instance; the last setAdapter call sets it.
     */
    static int slideCount;
    BannerAdapter adapter;
    ArrayList<NewsGeneralBannerData.SlideBean> slides;
    /**
     * Updated on every selection change and read by onSingleTapUp. It stays null until the first
     * selection, and until then taps open nothing.
     */
    private NewsGeneralBannerData.SlideBean selectedSlide;
    private int duration = 5000;
    Context context = null;
    /**
     * A static counter shared by every instance. onFling increments it on a rightward swipe and
     * decrements it on a leftward one.
     */
    public static int offset = slideCount * 200;
    private MyGallery gallery = null;
    private RadioGroup indicatorGroup = null;
    private Bitmap normalDot = null;
    private Bitmap selectedDot = null;
    /**
     * The indicator strip height, in dp. It is read only in setupContentView during construction,
     * so calling setHeight afterwards does not resize the existing strip.
     */
    private int height = 40;
    private boolean initialized = false;

    public AutoPlayGallery(Context context) {
        super(context);
        this.context = context;
        setupContentView(context);
    }

    public AutoPlayGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupContentView(context);
        this.context = context;
    }

    private void setupContentView(Context c) {
        // Both dot bitmaps are decoded once per instance and reused by every call to
        // updateIndicator.
        normalDot = BitmapFactory.decodeResource(getResources(), R.drawable.news_ic_point);
        selectedDot = BitmapFactory.decodeResource(getResources(), R.drawable.news_ic_point_pressed);

        LinearLayout indicatorLinearLayout = new LinearLayout(c);
        // For example, 40 dp at density 2.0 gives 80 px.
        int heightPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, this.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams indicatorLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixels);

        indicatorLinearLayout.setLayoutParams(indicatorLinearLayoutParams);
        indicatorLinearLayout.setBackgroundColor(Color.TRANSPARENT);
        indicatorLinearLayout.setGravity(Gravity.RIGHT);

        indicatorGroup = new RadioGroup(c);
        indicatorGroup.setOrientation(LinearLayout.HORIZONTAL);

        indicatorLinearLayout.addView(indicatorGroup);

        gallery = new MyGallery(c);
        Gallery.LayoutParams params = new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT,
                Gallery.LayoutParams.FILL_PARENT);

        gallery.setLayoutParams(params);
        gallery.setSpacing(1);
        gallery.setUnselectedAlpha(1.3f);
        gallery.setHorizontalFadingEdgeEnabled(false);

        addView(gallery,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutParams indicatorLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The strip is added after the gallery, so it draws on top of it. Pinned to the bottom, it
        // sits over the lower edge of the slides.
        addView(indicatorLinearLayout,indicatorLayoutParams);
    }

    public void setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;

        slides = adapter.getSlides();

        // A null or empty slide list leaves the gallery without an adapter and initialized false.
        if (slides != null && slides.size() > 0) {
            addIndicators(adapter.getContext(), slides.size());

            gallery.setAdapter(adapter);

            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    updateIndicator(position);
                    // The position is mapped to a real slide by modulo. For example, with 5
                    // slides, position 1003 selects slide 3.
                    selectedSlide = AutoPlayGallery.this.adapter.getSlides().get(position%AutoPlayGallery.this.adapter.getSlides().size());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            initialized = true;
            // Must be set before setSelection, which starts from a multiple of this count. With 5
            // slides, the start position 1000 is slide 0.
            slideCount = slides.size();
            // Start far into the virtually endless list so the user can scroll both ways
            gallery.setSelection(slideCount * 200);
        }
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private void addIndicators(Context context, int count) {
        // The group is cleared first, so repeated setAdapter calls do not stack extra dots.
        indicatorGroup.removeAllViews();
        for (int i = 0; i < count; ++i) {
            ImageView img = new ImageView(context);
            // Every dot starts from the resource image. updateIndicator later swaps in the decoded
            // bitmaps.
            img.setImageResource(R.drawable.news_ic_point);
            indicatorGroup.addView(img);
        }
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicatorGroup.getChildCount(); ++i) {
            ImageView imageView = (ImageView) indicatorGroup.getChildAt(i);
            imageView.setImageBitmap(normalDot);
        }

        // For example, with 4 dots, position 802 highlights dot 2. At least one dot must exist,
        // because a child count of 0 would make the modulo throw ArithmeticException.
        ImageView selectedImageView = (ImageView) indicatorGroup.getChildAt(selected % indicatorGroup.getChildCount());
        selectedImageView.setImageBitmap(selectedDot);
    }
    class MyGallery extends Gallery{
        float density = getResources().getDisplayMetrics().density;
        /**
         * The density is converted to pixels with rounding. For example, density 3.0 gives 6.5,
         * which is stored as 6.
         */
        int spacing = (int)(density*2+0.5f);
        int animationDuration = 1000;

        private boolean autoScrolling = false;

        public MyGallery(Context context ) {
            super(context);
        }

        public void setAutoScrolling(boolean flag){
            this.autoScrolling = flag;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            setAutoScrolling(true);
            int kEvent;
            if (isSwipeRight(e1, e2))// 向右滑动
            {
                kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
                offset++;
            } else// 向左滑动
            {
                kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
                offset--;
            }
            // The fling is replaced by a single DPAD key step, so the gallery moves one slide
            // instead of coasting. A right swipe sends DPAD_LEFT, which shows the previous slide.
            onKeyDown(kEvent, null);
            return false;
        }

        private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
            return e2.getX() > e1.getX();
        }

        @Override
        public boolean onScroll(MotionEvent e1,MotionEvent e2, float distanceX, float distanceY)
        {
            // Horizontal drag distance is scaled up by 1.3, and vertical movement is dropped.
            return super.onScroll(e1, e2, distanceX * 1.3f, 0);
        }

        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getAction();
            return super.onTouchEvent(event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return super.onKeyUp(keyCode, event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // "url" slides open the activity class the router returns, passing the slide's detail
            // as the data URI and as the "url" extra. "detail" slides open NewsDetailActivity in a
            // new task. Any other type opens nothing, but the tap is still consumed.
            if(selectedSlide != null && selectedSlide.getType().equals("url")){
                Intent intent = new Intent(context, (Class<?>)Router.getInstance().getActivityClass(50331649));
                intent.setData(Uri.parse(selectedSlide.getTypeDetail()));
                intent.putExtra("title", selectedSlide.getTitle());
                intent.putExtra("url", selectedSlide.getTypeDetail());
                context.startActivity(intent);
            }else if(selectedSlide != null && selectedSlide.getType().equals("detail")){
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("newsId", selectedSlide.getTypeDetail());
                intent.putExtra("type", selectedSlide.getNewsType());
                context.startActivity(intent);
            }
            return true;
        }
    }
}
