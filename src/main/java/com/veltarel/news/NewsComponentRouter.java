/*
 * Lets other modules reach the news module through integer message codes. handleResponseMessage
 * answers queries: it returns new fragment instances or values read from NewsDataManager, and null
 * for any other code. handleMessage performs actions. It stores settings, opens screens, saves one
 * news item or uploads the cached favourites through NewsRepository, and drives red points and
 * reloads on news fragments. Arguments arrive as an untyped array, so cases check the count, and
 * most check the types, before casting. Any exception inside handleMessage is printed and
 * swallowed.
 */
package com.veltarel.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veltarel.news.api.NewsRepository;
import com.veltarel.news.collect.NewsCollectionActivity;
import com.veltarel.news.collect.NewsCollectionCacheListFragment;
import com.veltarel.news.collect.NewsCollectionListFragment;
import com.veltarel.news.detail.NewsDetailActivity;
import com.veltarel.news.home.NewsFlashFragment;
import com.veltarel.news.home.NewsHomeFragment;
import com.veltarel.news.model.NewsCollectConvertBean;
import com.veltarel.news.model.NewsCollectionBean;
import com.cymelix.stock.redpoint.NewsRedPoint;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.log.LogUtil;
import org.ellalix.router.RouterService;
import org.ellalix.toast.AppContext;
import org.ellalix.toast.ToastUtils;
import org.veltarel.baseModule.netmodel.BaseResponse;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.redpoint.RedPointManager;

public class NewsComponentRouter implements RouterService {

    @Override
    public Object handleResponseMessage(int msgCode, Object... args) {
        // Each fragment code creates a fresh instance; nothing is cached.
        switch (msgCode) {
            case 83886093:
                return new NewsHomeFragment();
            case 83886094:
                return new NewsCollectionListFragment();
            case 83886095:
                return new NewsCollectionCacheListFragment();
            //收藏数量
            case 83886085:
                // getCollectList never returns null, so an empty cache gives 0.
                return NewsDataManager.getInstance().getCollectList().size();
            case 83886086:
                // Gives "0" while no refresh id has been stored.
                return NewsDataManager.getInstance().getRefreshId();
            case 83886088:
                // The raw stored JSON; an empty string when nothing is cached or after
                // clearCollect.
                return NewsDataManager.getInstance().getCollectJson();
            //直播声音开启状态
            case 83886090:
                // True when the setting has never been saved.
                return NewsDataManager.getInstance().isLiveSoundEnabled();
        }
        // Unknown codes, and codes handled only by handleMessage, return null.
        return null;
    }


    @Override
    public void handleMessage(int msgCode, Object... args) {
        // A null argument array ends the call before any case runs.
        if (args == null) return;
        try {
            switch (msgCode) {
                case 83886081:
                    if (args.length == 1) {
                        // Cast without a type check; a non-String argument throws
                        // ClassCastException, which the outer catch absorbs.
                        String name = (String) args[0];
                        NewsDataManager.getInstance().setCelebrityDynamicsName(name);
                    }
                    break;
                //打开新闻收藏列表
                case 83886082:
                    if (args.length == 1) {
                        Context context = (Context) args[0];
                        Intent intent = new Intent(context, NewsCollectionActivity.class);
                        if (!(context instanceof Activity)) {
                            // Starting an activity from a context that is not an Activity, such as
                            // the application context, needs FLAG_ACTIVITY_NEW_TASK.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // 加上标志
                        }
                        context.startActivity(intent);
                    }
                    break;
                //保存和其他结构的新闻
                case 83886083:
                    // Expects the id, title, url and a Context, in that order.
                    if (args.length == 4
                            && (args[0] instanceof String)
                            && (args[1] instanceof String)
                            && (args[2] instanceof String)
                            && (args[3] instanceof Context)) {
                        if (TextUtils.isEmpty((String) args[0])) {
                            // An empty id drops the request without any toast.
                            return;
                        }
                        NewsCollectConvertBean newsBean = new NewsCollectConvertBean();

                        String id = (String) args[0];
                        if (!TextUtils.isEmpty(id) && !"null".equalsIgnoreCase(id)) {
                            // Example: "1024" becomes 1024L. The text "null" leaves the id unset.
                            // A non-numeric id throws NumberFormatException, which the outer catch
                            // prints, so nothing is saved.
                            newsBean.setNewsId(Long.parseLong(id));
                        }
                        newsBean.setNewsTitle((String) args[1]);

                        String url = (String) args[2];
                        if (!TextUtils.isEmpty(url) && !"null".equalsIgnoreCase(url)) {
                            // Type "0" marks an item saved with a url, and "1" one without.
                            newsBean.setNewsType("0");
                            if (url.contains("?")) {
                                // Cuts the query off at the first "?": "a/b.html?from=app" is
                                // saved as "a/b.html".
                                url = url.substring(0, url.indexOf("?"));
                            }
                            newsBean.setNewsUrl(url);
                        } else {
                            newsBean.setNewsType("1");
                        }
                        newsBean.setNewsTime(System.currentTimeMillis());
                        final Context context = (Context) args[3];
                        // The token is read from the current user's data on every call.
                        NewsRepository.saveNews(UserData.getInstance(context).getUser().accessToken, new NewsCollectConvertBean[]{newsBean},
                                new NewsCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse data) {
                                        showSaveResult(data);
                                    }

                                    void showSaveResult(BaseResponse data) {
                                        // Status 1000 shows the success toast. Any other status
                                        // shows the server's desc, and a null body shows nothing.
                                        if (data != null && data.status==1000) {
                                            ToastUtils.show(context, "收藏成功");
                                        } else {
                                            if (data != null) {
                                                ToastUtils.show(context, data.desc);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int status, String msg) {
                                        // Falls back to a fixed message when the failure text is
                                        // empty.
                                        if (TextUtils.isEmpty(msg)) {
                                            ToastUtils.show(context, "收藏失败");
                                        } else {
                                            ToastUtils.show(context, msg);
                                        }
                                    }
                                });
                    }
                    break;
                //打开新闻详情
                case 83886087:
                    // Expects a Context, then the news id string, which reaches NewsDetailActivity
                    // as the newsId extra. No NEW_TASK flag is set in this case.
                    if (args.length == 2 && (args[0] instanceof Context) && (args[1] instanceof String)) {
                        Context context = (Context) args[0];
                        String newId = (String) args[1];
                        Intent intent = new Intent(context, NewsDetailActivity.class);
                        intent.putExtra("newsId", newId);
                        context.startActivity(intent);
                    }

                    break;

                //保存直播声音开启状态
                case 83886091:
                    if (args.length == 1) {
                        // Unboxes args[0]; a non-Boolean argument throws, and the outer catch
                        // absorbs it.
                        boolean isEnabled = (boolean) args[0];
                        NewsDataManager.getInstance().setLiveSoundEnabled(isEnabled);
                    }
                    break;
                //从sp中获取到收藏的新闻,同步给服务器,成功就清空sp中的数据
                case 83886089:
                    // Uploads locally cached favourites with the given token. The cache is cleared
                    // only from onSuccess.
                    if (args.length == 1 && args[0] instanceof String) {
                        String token = (String) args[0];
                        List<NewsCollectionBean> collectList = NewsDataManager.getInstance().getCollectList();
                        // With nothing cached, no network call is made.
                        if (collectList.size() == 0) {
                            LogUtil.info("TAG=====", "没有缓存");
                            return;
                        }
                        LogUtil.info("TAG=====", "同步到服务器:" + collectList.size());
                        List<NewsCollectConvertBean> list = new ArrayList<>();
                        // Each cached item is converted with the same id, url and type rules as
                        // the single save, except that the id is compared with "null"
                        // case-sensitively. One non-numeric id throws, which stops the whole
                        // upload and leaves the cache as it is.
                        for (NewsCollectionBean newsCollectionBean : collectList) {
                            NewsCollectConvertBean bean = new NewsCollectConvertBean();
                            bean.setNewsTitle(newsCollectionBean.getTitle());
                            bean.setNewsTime(newsCollectionBean.getFavTime());
                            if (!TextUtils.isEmpty(newsCollectionBean.getId()) && !"null".equals(newsCollectionBean.getId())) {
                                bean.setNewsId(Long.parseLong(newsCollectionBean.getId()));
                            }
                            if (!TextUtils.isEmpty(newsCollectionBean.getNewsUrl()) && !"null"
                                    .equalsIgnoreCase(newsCollectionBean.getNewsUrl())) {
                                bean.setNewsType("0");
                                String url = newsCollectionBean.getNewsUrl();

                                if (url.contains("?")) {
                                    url = url.substring(0, url.indexOf("?"));
                                }
                                bean.setNewsUrl(url);
                            } else {
                                bean.setNewsType("1");
                            }
                            list.add(bean);
                        }
                        // saveNews takes an array, so the list is copied into one of exactly its
                        // size.
                        NewsCollectConvertBean[] array = new NewsCollectConvertBean[list.size()];
                        list.toArray(array);

                        NewsRepository.saveNews(token, array, new NewsCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse data) {
                                // The cache is cleared on every onSuccess, whatever the status
                                // inside data.
                                clearLocalCache(data);
                            }

                            void clearLocalCache(BaseResponse data) {
                                LogUtil.info("TAG=====", "onSuccess 清除本地缓存");
                                // clearCollect stores an empty string, which getCollectList reads
                                // back as an empty list.
                                NewsDataManager.getInstance().clearCollect();
                            }

                            // On failure the cache is kept, so the same items are uploaded again
                            // the next time this code arrives.
                            @Override
                            public void onFailure(int status, String msg) {

                            }
                        });
                    }
                    break;
                case 83886092:
                    // tab 红点注册
                    RedPointManager.getInstance().register(new NewsRedPoint(AppContext.getContext()));
                    break;
                case 83886097:
                    if (args != null && args.length == 1 && (args[0] instanceof NewsHomeFragment)) {
                        // isAdded skips fragments that are not attached, so no load runs on a
                        // detached fragment.
                        if (((NewsHomeFragment) args[0]).isAdded()) {
                            ((NewsHomeFragment) args[0]).loadData();
                        }
                    } else if (args != null && args.length == 1 && (args[0] instanceof NewsFlashFragment)) {
                        // A flash fragment gets refreshCurrent instead of loadData; any other
                        // argument does nothing.
                        if (((NewsFlashFragment) args[0]).isAdded()) {
                            ((NewsFlashFragment) args[0]).refreshCurrent();
                        }
                    }
                    break;

                case 83886096:
                    if (args != null && args.length == 1 && (args[0] instanceof NewsHomeFragment)) {
                        // Only a home fragment has its red points unregistered, and only while
                        // attached.
                        if (((NewsHomeFragment) args[0]).isAdded()) {
                            ((NewsHomeFragment) args[0]).unregisterRedPoints();
                        }
                    }
                    break;

            }
        } catch (Exception e) {
            // Absorbs the ClassCastException and NumberFormatException that malformed arguments
            // can raise, so they never reach the caller.
            e.printStackTrace();
        }

    }

}
