/*
 * Reads a service method's annotations through reflection and hands each piece to subclass hooks:
 * first the @BaseURL value of the declaring class, then every parameter annotation; parserArgs
 * later turns the call's arguments into a ParamsCallRequest.
 */
package org.veltarel.finance.request;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.veltarel.baseModule.mvp.BaseRespModel;
import org.veltarel.net.annotation.BaseURL;

/**
 * 功能：数据API的抽象工厂
 */
public abstract class DataFactory<T extends BaseRespModel> {

    public DataFactory() {

    }

    /**
     * httpMedthod and rtp are not read here; ParamMapFactory reads them after calling this method.
     */
    public void parserHttpPathAndParameter(String httpMedthod, String rtp, Method method) {
        BaseURL baseUrlAnnon = method.getDeclaringClass().getAnnotation(BaseURL.class);

        //BaseURL
        if (baseUrlAnnon != null) {
            parseBaseURLCall(baseUrlAnnon.value());
        }

        //解析方法参数 Param注释
        Annotation[][] parameterAnnotationsArray = method.getParameterAnnotations();

        // Walks parameters in declaration order and each parameter's annotations in turn, so
        // subclasses see keys in the same order as the method's arguments.
        for (Annotation[] parameterAnnotations : parameterAnnotationsArray) {
            for (Annotation p : parameterAnnotations) {
                parserParameterAnnotation(p);
            }
        }
    }

    abstract void parseBaseURLCall(String baseUrl);

    abstract void parserParameterAnnotation(Annotation p);

    abstract ParamsCallRequest<T> parserArgs(Object[] args);
}
