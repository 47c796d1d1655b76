/*
 * Banner payload: a count and a list of slides, each with an image, title, a type that decides
 * what a tap opens, plus typeDetail and newsType. count is a separate field and nothing here
 * checks it against the list size.
 */
package com.veltarel.news.model;

import java.util.ArrayList;

import org.veltarel.baseModule.netmodel.BaseModel;

/**
 * 资讯轮播图
 */
public class NewsGeneralBannerData extends BaseModel {
    private int count;
    private ArrayList<SlideBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<SlideBean> getList() {
        return list;
    }

    public static class SlideBean {
        private String image;
        private String title;
        /** "url" 打开网页，"detail" 打开新闻详情 */
        private String type;
        private String typeDetail;
        private String newsType;

        public String getImage() {
            return image;
        }

        /**
         * The image is the only slide field with a setter.
         */
        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getTypeDetail() {
            return typeDetail;
        }

        public String getNewsType() {
            return newsType;
        }
    }
}
