/*
 * Keeps the user's order of market types in a LinkedHashMap keyed by type name, and persists it as
 * JSON in preferences under "customMarketsOrderNew". The constructor loads the saved JSON, or a
 * built default list when nothing is stored. It renames the entry keys typeName/typeId to
 * tname/tid, writes that JSON back, then parses it with Gson into the map. addBean and clear
 * change only the in-memory map; nothing reaches storage until save is called. getInstance lazily
 * creates one shared instance.
 */
package org.veltarel.finance.quotes.list.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.ellalix.cache.BasePrefs;
import org.ellalix.toast.GsonHolder;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.finance.common.GloableData;
import org.veltarel.finance.quotes.list.module.TypeBean;

/**
 * 自定义行情顺序
 */

public class CustomMarketsOrder extends BasePrefs {

    /**
     * Created on the first getInstance call; the constructor is public, so other instances with
     * their own maps can still exist.
     */
    private static CustomMarketsOrder instance = null;

    /**
     * Insertion order is the display order, and Gson writes the map in that order. Re-adding an
     * existing name replaces the value but keeps its position.
     */
    private LinkedHashMap<String, TypeBean> orders = new LinkedHashMap<>();


    /**
     * 静态工厂方法
     */
    public static CustomMarketsOrder getInstance(Context context) {
        // Only the first caller's context is used; later calls ignore their argument.
        if (instance == null) {
            instance = new CustomMarketsOrder(context);
        }
        return instance;
    }



    /**
     * 构造方法
     */
    public CustomMarketsOrder(Context context) {
        super(context);


        String orderJson = loadSavedJson();
        if (!TextUtils.isEmpty(orderJson)) {

            try {
                JSONObject jsonObject = new JSONObject(orderJson);
                Iterator<String> keys = jsonObject.keys();
                String first = null;
                while (keys.hasNext()) {
                    first = keys.next();
                    JSONObject item = jsonObject.optJSONObject(first);
                    // Migrates old entries, e.g. {"typeName":"上海黄金","typeId":"15"} becomes
                    // {"tname":"上海黄金","tid":"15"}; getString also turns a numeric id into text.
                    if (item.has("typeName")) {
                        item.put("tname", item.getString("typeName"));
                        item.remove("typeName");
                    }

                    if (item.has("typeId")) {
                        item.put("tid", item.getString("typeId"));
                        item.remove("typeId");
                    }
                    jsonObject.put(first, item);
                }

                // Writing the migrated JSON back means the next load already has the new keys;
                // commit writes synchronously.
                orderJson = jsonObject.toString();
                editor.putString("customMarketsOrderNew", orderJson);
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();

            }

            orders = GsonHolder.getGson().fromJson(orderJson,
                    new TypeToken<LinkedHashMap<String, TypeBean>>() {
                    }.getType());

        }
    }

    /**
     * 加载保存的json 数据
     */
    public String loadSavedJson() {
        // Each call re-adds every default bean into orders through addBean. Names already present
        // keep their place; missing ones are appended at the end.
        return prefs.getString("customMarketsOrderNew", buildDefaultOrders());
    }

    /**
     * 构建默认的订单
     */
    private String buildDefaultOrders() {
        // Builds 14 types in a fixed order. When GloableData.g equals "huawei", the 7 inside the
        // three guarded blocks are skipped, leaving 15, 1, 9, 7, 3, 6, 5.
        TypeBean typebean;

        typebean = new TypeBean();
        typebean.setTypeId("15");
        typebean.setTypeName("上海黄金");
        typebean.icon = "http://static.icons.example/ex_type/shhj.png";
        addBean(typebean);

        if(!TextUtils.equals("huawei", GloableData.g)) {
            typebean = new TypeBean();
            typebean.setTypeId("1061");
            typebean.setTypeName("期货主力");
            typebean.icon = "https://static.icons.example/ex_type/zlhy.png";
            addBean(typebean);

            typebean = new TypeBean();
            typebean.setTypeId("1004");
            typebean.setTypeName("郑州商品");
            typebean.icon = "http://static.icons.example/ex_type/zzsp.png";
            addBean(typebean);

            typebean = new TypeBean();
            typebean.setTypeId("1001");
            typebean.setTypeName("大连商品");
            typebean.icon = "http://static.icons.example/ex_type/dlsp.png";
            addBean(typebean);

            typebean = new TypeBean();
            typebean.setTypeId("1003");
            typebean.setTypeName("上海期货");
            typebean.icon = "http://static.icons.example/ex_type/shqh.png";
            addBean(typebean);
        }

        typebean = new TypeBean();
        typebean.setTypeId("1");
        typebean.setTypeName("银行品种");
        typebean.icon = "http://static.icons.example/ex_type/qqzw.png";
        addBean(typebean);

        typebean = new TypeBean();
        typebean.setTypeId("9");
        typebean.setTypeName("原油品种");
        typebean.icon = "http://static.icons.example/ex_type/oil.png";
        addBean(typebean);

        if(!TextUtils.equals("huawei", GloableData.g)) {
            typebean = new TypeBean();
            typebean.setTypeId("1002");
            typebean.setTypeName("上海能源");
            typebean.icon = "http://static.icons.example/ex_type/shny.png";
            addBean(typebean);

            typebean = new TypeBean();
            typebean.setTypeId("1054");
            typebean.setTypeName("中金期货");
            typebean.icon = "http://static.icons.example/ex_type/zjqh.png";
            addBean(typebean);
        }

        typebean = new TypeBean();
        typebean.setTypeId("7");
        typebean.setTypeName("大宗商品");
        typebean.icon = "http://static.icons.example/ex_type/dzsp.png";
        addBean(typebean);

        if(!TextUtils.equals("huawei", GloableData.g)) {
            typebean = new TypeBean();
            typebean.setTypeId("4");
            typebean.setTypeName("全球外汇");
            typebean.icon = "http://static.icons.example/ex_type/qqwh.png";
            addBean(typebean);
        }

        typebean = new TypeBean();
        typebean.setTypeId("3");
        typebean.setTypeName("国际现货");
        typebean.icon = "http://static.icons.example/ex_type/gjxh.png";
        addBean(typebean);

        typebean = new TypeBean();
        typebean.setTypeId("6");
        typebean.setTypeName("全球指数");
        typebean.icon = "http://static.icons.example/ex_type/qqzs.png";
        addBean(typebean);

        typebean = new TypeBean();
        typebean.setTypeId("5");
        typebean.setTypeName("国内股指");
        typebean.icon = "http://static.icons.example/ex_type/gnzs.png";
        addBean(typebean);

        // Serializes the whole orders map, so any entries already present are included, not just
        // the ones added here.
        return GsonHolder.getGson().toJson(orders);
    }

    public void addBean(TypeBean bean) {
        orders.put(bean.getTypeName(), bean);
    }

    /**
     * Returns the live map; changes a caller makes are what save will write.
     */
    public LinkedHashMap<String, TypeBean> getOrders() {
        return orders;
    }

    public void save() {
        editor.putString("customMarketsOrderNew", GsonHolder.getGson().toJson(orders));
        editor.commit();
    }

    public void clear() {
        // Empties memory only; the stored JSON is untouched until save is called.
        orders.clear();
    }
}
