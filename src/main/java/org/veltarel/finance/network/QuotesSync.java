/*
 * Keeps the user's optional quotes list in step between the local store and the server. syncQuotes
 * first posts refresh events, then, for a logged-in user with a non-empty local list, uploads the
 * list and records the outcome with CacheData.saveFlag. fetchOptionalQuotes downloads the server
 * list, replaces the local list with it through mergeQuotes, caches it, and records the outcome
 * with saveOtherFlag. Both return early when the user's accessToken is empty.
 */
package org.veltarel.finance.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.veltarel.baseModule.netmodel.BaseObjectResponse;
import org.veltarel.finance.bean.QuotesBean;
import org.veltarel.finance.bean.SyncBean;
import org.veltarel.finance.event.QuotesRefreshEvent;
import org.veltarel.finance.event.OptionalQuotesRefreshEvent;
import org.veltarel.finance.common.CacheData;
import org.veltarel.finance.common.data.CustomQuotesData;
import org.veltarel.finance.common.data.UserData;
import org.veltarel.finance.trade.modules.QuotesModelInfo;
import org.veltarel.finance.trade.modules.SynCustomQuotesModel;
import org.veltarel.net.common.CommonResponseListener;

import de.greenrobot.event.EventBus;
import org.ellalix.toast.GsonHolder;

/**
 * className: QuotesSync
 */
public class QuotesSync {

    public static void syncQuotes(Context context) {
        // Only the application context is captured by the anonymous listener below, so a callback
        // that arrives later does not hold on to an Activity.
        final Context appContext = context.getApplicationContext();
        // The two refresh events go out before any check, so subscribers refresh even when the
        // user is logged out or the upload is skipped.
        EventBus.getDefault().post(new QuotesRefreshEvent());
        EventBus.getDefault().post(new OptionalQuotesRefreshEvent());
        // 更新已登录用户的自选列表
        if (TextUtils.isEmpty(UserData.getInstance(appContext).getUser().accessToken)) {
            return;
        }

        JSONArray array = CustomQuotesData.getInstance(appContext).getQuotesJsonArray();
        // An empty local list is never uploaded, and the saved flag is left as it was.
        if (array.length() <= 0) {
            return;
        }

        // Gson maps each stored JSON element onto SyncBean by field name, so only matching fields
        // carry over into the upload.
        List<SyncBean> ids = GsonHolder.getGson().fromJson(array.toString(), new TypeToken<List<SyncBean>>(){}.getType());
        QuotesApi.addOptionalQuotes(UserData.getInstance(appContext).getUser().accessToken, ids, new CommonResponseListener<BaseObjectResponse<Object>>() {
            // Left empty: the outcome of the upload is recorded only from onSuccess and onError.
            @Override
            public void onAnySuccess(BaseObjectResponse<Object> response) {

            }

            @Override
            public void onSuccess(BaseObjectResponse<Object> response) {
                handleSyncResponse(response);
            }

            public void handleSyncResponse(BaseObjectResponse<Object> response) {
                // Saves true only for status 1000; a null response or any other status saves
                // false, as does onError below.
                if (response != null) {
                    if (response.status == 1000) {
                        CacheData.getInstance(appContext).saveFlag(true);
                    } else {
                        CacheData.getInstance(appContext).saveFlag(false);
                    }
                } else {
                    CacheData.getInstance(appContext).saveFlag(false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                CacheData.getInstance(appContext).saveFlag(false);
            }
        });
    }

    public static void fetchOptionalQuotes(Context context) {
        final Context appContext = context.getApplicationContext();
        // 更新已登录用户的自选列表
        if (TextUtils.isEmpty(UserData.getInstance(appContext).getUser().accessToken)) {
            return;
        }

        QuotesApi.queryOptionalQuotes(UserData.getInstance(appContext).getUser().accessToken, new CommonResponseListener<BaseObjectResponse<SynCustomQuotesModel>>() {
            // Runs for every parsed response; handleQueryData checks the status itself before
            // touching local data.
            @Override
            public void onAnySuccess(BaseObjectResponse<SynCustomQuotesModel> response) {
                handleQueryData(response);
            }

            @Override
            public void onSuccess(BaseObjectResponse<SynCustomQuotesModel> response) {
                handleQueryResponse(response);
            }

            public void handleQueryResponse(BaseObjectResponse<SynCustomQuotesModel> response) {
                if (response != null) {
                    // Status 1000 alone is not enough: data must also be non-null before a
                    // QuotesRefreshEvent is posted and the other flag set to true.
                    if (response.status == 1000 && response.data != null) {
                        QuotesRefreshEvent event = new QuotesRefreshEvent();
                        EventBus.getDefault().post(event);
                        CacheData.getInstance(appContext).saveOtherFlag(true);
                    } else {
                        CacheData.getInstance(appContext).saveOtherFlag(false);
                    }
                } else {
                    CacheData.getInstance(appContext).saveOtherFlag(false);
                }
            }

            @Override
            public void onError(int code, String msg) {
                CacheData.getInstance(appContext).saveOtherFlag(false);
            }

            // 将服务端返回的自选列表合并到本地并缓存
            public void handleQueryData(BaseObjectResponse<SynCustomQuotesModel> response) {
                // Runs only for status 1000 with at least one id; an empty server list leaves the
                // local list and the cache untouched instead of clearing them.
                if (response != null && response.status == 1000 && response.data != null && response.data.ids != null
                        && response.data.ids.size() > 0) {
                    // The map keeps server order and one bean per id, while list keeps every item.
                    // Example: ids A, B, A give a map A, B, where A holds the second bean but
                    // stays in its first position, and a list of three beans.
                    LinkedHashMap<String, QuotesBean> quotes = new LinkedHashMap<>(response.data.ids.size());
                    ArrayList<QuotesBean> list = new ArrayList<>();
                    for (int i = 0; i < response.data.ids.size(); i++) {
                        SynCustomQuotesModel.Ids item = response.data.ids.get(i);
                        QuotesBean bean = new QuotesBean();
                        bean.id = item.getId();
                        bean.name = item.getName();
                        bean.tname = item.getTname();
                        quotes.put(item.getId(), bean);
                        list.add(bean);
                    }
                    // Merging comes before caching because list shares its bean objects with the
                    // map, so whatever mergeQuotes changes in those beans also appears in the
                    // cached JSON.
                    mergeQuotes(appContext, quotes);
                    QuotesModelInfo info = new QuotesModelInfo(list);
                    CacheData.getInstance(appContext.getApplicationContext()).saveCustomQuotes(GsonHolder.getGson().toJson(info));
                }
            }
        });
    }

    /**
     * For each server id already held locally, the local bean is passed to cloneBean on the server
     * bean. Then clearQuotes, addAllQuotes with the server map and persist run in that order.
     */
    private static void mergeQuotes(Context context, LinkedHashMap<String, QuotesBean> quotes) {
        CustomQuotesData customData = CustomQuotesData.getInstance(context);
        LinkedHashMap<String, QuotesBean> targetQuotes = customData.getQuotes();
        for (String key : quotes.keySet()) {
            if (targetQuotes.containsKey(key)) {
                QuotesBean bean = targetQuotes.get(key);
                quotes.get(key).cloneBean(bean);
            }
        }
        customData.clearQuotes();
        customData.addAllQuotes(quotes);
        customData.persist();
    }


}
