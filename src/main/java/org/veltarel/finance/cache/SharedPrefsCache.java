/*
 * Process-wide singleton over one private SharedPreferences file, holding chart drawings, golden
 * values, labels, display flags, search history and indicator choices. Lists are stored as JSON
 * through the shared Gson from GsonHolder, and search words are stored as one comma-joined string.
 * All writes go through a single shared Editor. Some setters commit synchronously and others apply
 * in the background, while getters read prefs directly and fall back to null, false or an empty
 * list when a key is absent.
 */
package org.veltarel.finance.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kingbi.corechart.data.KDrawLineData;

import java.util.ArrayList;
import java.util.List;

import org.ellalix.toast.GsonHolder;
import org.veltarel.finance.bean.IndicatorCacheBean;
import org.veltarel.finance.quotes.draw.module.KLGoldenValue;

public class SharedPrefsCache {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static SharedPrefsCache instance;
    private SharedPreferences prefs;
    /**
     * One Editor serves every setter, so anything staged on it is written by whichever apply or
     * commit runs next.
     */
    private SharedPreferences.Editor editor;

    private SharedPrefsCache(Context context) {
        // The file name is the class's simple name, "SharedPrefsCache".
        prefs = context.getSharedPreferences(this.getClass().getSimpleName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static SharedPrefsCache getInstance(Context context) {
        if (null == instance) {
            instance = new SharedPrefsCache(context);
        }
        return instance;
    }

    /**
     * apply returns at once and writes to disk in the background.
     */
    public void applyChanges() {
        editor.apply();
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is discarded.
     */
    public void commitChanges() {
        editor.commit();
    }



    /**
     * Serialized as one JSON array under "kl_gold_value" and committed synchronously.
     */
    public void saveGoldenValues(List<KLGoldenValue> goldenValues) {

        editor.putString("kl_gold_value",GsonHolder.getGson().toJson(goldenValues));
        commitChanges();
    }

    /**
     * Returns null when nothing is stored. The anonymous TypeToken keeps the generic element type,
     * so Gson builds KLGoldenValue objects rather than maps.
     */
    public List<KLGoldenValue> getGoldenValues(){
        List<KLGoldenValue> data =null;
        String value = prefs.getString("kl_gold_value", "");
        if (!TextUtils.isEmpty(value)) {
            final TypeToken<?> typeToken = new TypeToken<List<KLGoldenValue>>() {
            };
            data = GsonHolder.getGson().fromJson(value, typeToken.getType());
        }
        return data;
    }
    /*****
     * 保存k线的画线数据
     *****/
    public void saveDrawData(String type,String code, List<KDrawLineData> data) {
        // The key has no separator before the suffix; for type "day" and code "XAU" it is
        // "day_XAUkl_draw_data".
        editor.putString(type+"_"+code + "kl_draw_data", GsonHolder.getGson().toJson(data));
        applyChanges();
    }

    public List<KDrawLineData> getDrawData(String type,String code) {

        List<KDrawLineData> cacheData = null;
        // Must build the same key as saveDrawData; returns null when no drawing is stored for that
        // type and code.
        String value = prefs.getString(type+"_"+code + "kl_draw_data", "");
        if (!TextUtils.isEmpty(value)) {
            final TypeToken<?> typeToken = new TypeToken<List<KDrawLineData>>() {
            };
            cacheData = GsonHolder.getGson().fromJson(value, typeToken.getType());
        }
        return cacheData;
    }

    //保存自定义标签
    public void saveCustomLabel(String custom_label) {
        editor.putString("custom_label_new", custom_label);
        applyChanges();
    }

    /**
     * 获取自定义标签
     */
    public String getCustomLabel() {
        // Returns null, not an empty string, when no label was saved.
        return prefs.getString("custom_label_new", null);
    }

    /***
     * 设置显示界面样式
     */
    public void setShowListView(Boolean show){
        // Committed synchronously, unlike most other setters here.
        editor.putBoolean("is_show_listView", show);
        editor.commit();
    }


    /**
     * 是否显示展示样式
     */
    public boolean isShowListView(){
        return prefs.getBoolean("is_show_listView",false);
    }

    /**
     * 根据是否查看保证金信息设置文本
     */
    public void clearTextView(TextView textView){
        if(null == textView){
            return;
        }
        if(isShowMargin()){
            textView.setText("");
        }else{
            textView.setText("");
        }
    }


    /**
     * 设置是否是查看保证金信息
     */
    public void setShowMargin(boolean isShowMargin){
        // Applied in the background; read back by isShowMargin.
        editor.putBoolean("isShowMargin", isShowMargin);
        applyChanges();
    }

    /**
     * 是否是查看保证金信息
     */
    public boolean isShowMargin(){
        return prefs.getBoolean("isShowMargin",false);
    }


    /**
     * 缓存搜索词，以逗号分隔
     */
    public void saveSearchWords(List<String> searchWordsList){
        // Joins with commas, so ["a","b","c"] becomes "a,b,c" and an empty list stores "". A null
        // list leaves the stored value untouched.
        if(null != searchWordsList){
            int len = searchWordsList.size();
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < len; i++) {
                if(i==0){
                    stringBuilder.append(searchWordsList.get(0));
                }else {
                    stringBuilder.append(',');
                    stringBuilder.append(searchWordsList.get(i));
                }
            }
            editor.putString("quote_search_words", stringBuilder.toString());
            applyChanges();
        }
    }

    public ArrayList<String> getSearchWords(){
        ArrayList<String> searchWordsList = new ArrayList<String>();
        // Splits on commas, so a word that itself contains a comma comes back as two entries.
        // String.split drops trailing empty parts, so "a,b," reads as [a, b]. An absent or empty
        // value gives an empty list, never null.
        String valuesStr = prefs.getString("quote_search_words", null);
        if(!TextUtils.isEmpty(valuesStr)){
            String[] valuesArray = valuesStr.split(",");
            for (String str : valuesArray){
                searchWordsList.add(str);
            }
        }
        return searchWordsList;
    }

    public void clearSearchWords(){
        // Removes the key, so getSearchWords then returns an empty list.
        editor.remove("quote_search_words");
        applyChanges();
    }

    public String getHotSearch(){
        // Returns "" when absent; nothing in this class writes this key.
        return prefs.getString("hot_search", "");
    }

    /**
     * 获取上次缓存的主力指标
     */
    public List<IndicatorCacheBean> getMainIndicatorsCache(){
        // An absent value gives a new empty list. If Gson throws, the stack trace is printed and
        // the empty list made before the try is returned.
        String value = prefs.getString("quote_main_indicators_cache", "");
        if(TextUtils.isEmpty(value)){
            return new ArrayList<IndicatorCacheBean>();
        }else{
            final TypeToken<?> typeToken = new TypeToken<List<IndicatorCacheBean>>() {};
            List<IndicatorCacheBean> results = new ArrayList<IndicatorCacheBean>();
            try {
                results = GsonHolder.getGson().fromJson(value, typeToken.getType());
            }catch (Exception e){
                e.printStackTrace();
            }
            return results;
        }
    }

    /**
     * 获取上次缓存的辅助指标
     */
    public List<IndicatorCacheBean> getDeputyIndicatorsCache(){
        // Same handling as the main-indicator cache, under its own key.
        String value = prefs.getString("quote_deputy_indicators_cache", "");
        if(TextUtils.isEmpty(value)){
            return new ArrayList<IndicatorCacheBean>();
        }else{
            final TypeToken<?> typeToken = new TypeToken<List<IndicatorCacheBean>>() {};
            List<IndicatorCacheBean> results = new ArrayList<IndicatorCacheBean>();
            try {
                results = GsonHolder.getGson().fromJson(value, typeToken.getType());
            }catch (Exception e){
                e.printStackTrace();
            }
            return results;
        }
    }

    /**
     * 缓存最新的主力指标
     */
    public void saveMainIndicatorsCache(List<IndicatorCacheBean> indicatorCaches){
        // Overwrites the previous JSON for the main indicators and is applied in the background.
        editor.putString("quote_main_indicators_cache", GsonHolder.getGson().toJson(indicatorCaches));
        applyChanges();
    }

    /**
     * 缓存最新的辅助指标
     */
    public void saveDeputyIndicatorsCache(List<IndicatorCacheBean> indicatorCaches){
        // Counterpart of saveMainIndicatorsCache for the deputy indicators.
        editor.putString("quote_deputy_indicators_cache", GsonHolder.getGson().toJson(indicatorCaches));
        applyChanges();
    }
}
