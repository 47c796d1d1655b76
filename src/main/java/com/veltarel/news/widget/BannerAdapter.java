/*
 * Feeds slide views to a Gallery, reporting Integer.MAX_VALUE items and mapping each position to a
 * real slide with position % slides.size(), so the list repeats endlessly. The slide list starts
 * empty, and setSlides replaces it. At least one slide must be present before the gallery asks for
 * items or views, because a modulo by size 0 throws ArithmeticException. AutoPlayGallery attaches
 * the adapter only when slides exist, which meets this rule.
 */
package com.veltarel.news.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarel.news.R;
import com.veltarel.news.model.NewsGeneralBannerData;

import java.util.ArrayList;

import org.ellalix.img.ImageLoader;
import org.ellalix.log.LogUtil;

public class BannerAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<NewsGeneralBannerData.SlideBean> slides;
    private LayoutInflater inflater;

    public Context getContext() {
        return context;
    }

    public ArrayList<NewsGeneralBannerData.SlideBean> getSlides() {
        return slides;
    }

    /**
     * The given list is stored by reference, not copied.
     */
    public void setSlides(ArrayList<NewsGeneralBannerData.SlideBean> slides) {
        this.slides = slides;
        for(int i = 0; i < slides.size(); i++) {
            String url = slides.get(i).getImage();
            slides.get(i).setImage(url);
        }
    }

    public BannerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        slides = new ArrayList<NewsGeneralBannerData.SlideBean>();
    }

    @Override
    public int getCount() {
        // A count this large makes the gallery behave as endless. AutoPlayGallery starts the
        // selection at slide count × 200 so it can scroll both ways.
        return Integer.MAX_VALUE;  // 0x7fffffff
    }

    @Override
    public Object getItem(int position) {
        return slides.get(position % slides.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the raw position, so the same slide appearing at different positions gets
        // different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, with 3 slides, position 601 maps to slide 1.
        final int p = position % slides.size() ;

        ViewHolder holder;

        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.news_gallery_item_autoplay, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_picture);
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogUtil.debug((Object) p);
        // The image and title are set on every call, whether the view is new or reused, so a
        // reused view does not keep the previous slide's content.
        ImageLoader.load(context, slides.get(p).getImage(), holder.imageView, ImageLoader.options().placeholder(R.drawable.news_ic_bg_load));
        holder.titleView.setText(slides.get(p).getTitle());
        return convertView;
    }


    private class ViewHolder {
        TextView titleView;
        ImageView imageView;
    }
}
