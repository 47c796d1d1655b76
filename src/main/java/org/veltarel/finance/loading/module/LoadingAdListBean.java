/*
 * Parses a JSON response string into LoadingAdBean objects, copying each element of the "data"
 * array field by field into loadingList.
 */
package org.veltarel.finance.loading.module;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.veltarel.baseModule.netmodel.BaseModel;

public class LoadingAdListBean extends BaseModel {

    //请求的广告图集合
    public ArrayList<LoadingAdBean> loadingList = new ArrayList<>();

    /**
     * Appends to loadingList rather than replacing it, so parsing the same string twice doubles
     * the entries; null input leaves the list unchanged.
     */
    public void stringToBean(String s) {

        if (s != null) {

            // Every key below is read with a throwing getter, so one missing or mistyped key, or a
            // missing "data" array, raises JSONException. The catch then stops the loop, and beans
            // added before that element stay in the list.
            try {
                JSONObject tmpJSON = new JSONObject(s);
                JSONArray dataArray = tmpJSON.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject tmpD = dataArray.getJSONObject(i);

                    LoadingAdBean loadingBean = new LoadingAdBean();
                    loadingBean.setEndtime(tmpD.getLong("endtime"));
                    loadingBean.setStarttime(tmpD.getLong("starttime"));
                    loadingBean.setUpdatetime(tmpD.getLong("updatetime"));
                    loadingBean.setResideTime(tmpD.getInt("resideTime"));
                    loadingBean.setIcon(tmpD.getString("icon"));
                    loadingBean.setText(tmpD.getString("text"));
                    // The JSON key is "textColor", while the setter is setTextcolor.
                    loadingBean.setTextcolor(tmpD.getString("textColor"));
                    loadingBean.setImg(tmpD.getString("img"));
                    loadingBean.setActionType(tmpD.getString("actionType"));
                    loadingBean.setExtension(tmpD.getString("extension"));
                    loadingBean.setAdid(tmpD.getString("adid"));
                    loadingBean.setTitle(tmpD.getString("title"));
                    loadingBean.setAction(tmpD.getString("action"));
                    loadingList.add(loadingBean);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }
}
