/*
 * Builds a RequestParams map for a service method. parserHttpPathAndParameter records the base
 * URL, the route under rtp, the method code and one empty entry per @Param key. parserArgs later
 * fills those keys from the call's arguments and hands a copy without empty values to the shared
 * ParamsCallRequest.
 */
package org.veltarel.finance.request;

import org.veltarel.net.RequestParams;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.ellalix.log.LogUtil;
import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.net.annotation.Param;

public class ParamMapFactory<T extends BaseRespModel> extends DataFactory<T> {

    private RequestParams params;
    /**
     * One instance is reused, so every parserArgs call returns the same object with its map
     * replaced.
     */
    private ParamsCallRequest<T> callRequest;
    //没有参数的key
    private List<String> nullKeyList;

    ParamMapFactory() {
        params = new RequestParams();
        callRequest = new ParamsCallRequest<>();
        nullKeyList = new ArrayList<>();
    }

    @Override
    public void parserHttpPathAndParameter(String httpMedthod, String rtp, Method method) {
        super.parserHttpPathAndParameter(httpMedthod, rtp, method);
        //添加路由类型
        params.put("rtp", rtp);

        // GET sets method code 0 and POST sets 1; any other string leaves the method code
        // untouched.
        switch (httpMedthod) {
            case "GET":
                params.setMethod(0);
                break;
            case "POST":
                params.setMethod(1);
                break;
            default:
                break;
        }

    }

    @Override
    void parseBaseURLCall(String baseUrl) {
        params.setBaseUrl(baseUrl);
    }


    @Override
    void parserParameterAnnotation(Annotation p) {
        if (p instanceof Param) {
            Param paramAnnon = (Param) p;
            LogUtil.info("ParamsCallRequest", "==parserParameterAnnotation==key: " + paramAnnon.value());
            // An empty placeholder reserves the key so parserArgs can match it to an argument
            // position.
            params.put(paramAnnon.value(), "");
        }
    }

    @Override
    ParamsCallRequest<T> parserArgs(Object[] args) {

        try {
            Set<String> keys = params.getParams().keySet();
            int i = 0;
            nullKeyList.clear();

            for (String key : keys) {
                if (key.equals("rtp")) {
                    continue;
                }
                // Arguments are matched by position: the i-th key other than rtp takes args[i], so
                // the map's key order must follow the parameter order; a non-String argument
                // throws and is caught below.
                String value = (String) args[i++];
                if (value != null && value.length() > 0) {
                    params.put(key, value);
                    LogUtil.info("ParamsCallRequest", "====key: " + key + "==value: " + value);
                } else {
                    LogUtil.info("ParamsCallRequest", "===null=key: " + key);
                    nullKeyList.add(key);
                }
            }

            //去除没有参数的key值

            RequestParams requestBack = (RequestParams) params.clone();
            // Example, with keys walked as rtp, a, b and args {"1", ""}: a becomes "1", b is
            // listed as empty, and the stored map holds only rtp and a.
            for (String key : nullKeyList) {
                requestBack.remove(key);
            }
            nullKeyList.clear();

            callRequest.setRequestMap(requestBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If anything above threw, this still returns callRequest, holding the map from the last
        // successful call.
        return callRequest;
    }


}
