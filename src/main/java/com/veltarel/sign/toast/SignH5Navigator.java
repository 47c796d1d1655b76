/*
 * Opens web pages in the activity class supplied by the H5 provider found through ARouter. Each
 * method asks for that class and does nothing if it is null; otherwise it starts it with a URL and
 * a title. The agreement page also sets isNeedToken to false, and the reset page passes its extras
 * through a Bundle.
 */
package com.veltarel.sign.toast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import org.veltarel.finance.arouter.h5.H5IProvider;

public class SignH5Navigator {

    public static void openUserAgreement(Context context){
        // The createView result is cast to Class, so it must be a Class or null, or the cast
        // throws.
        Class<?> cls = (Class<?>) ARouter.getInstance().navigation(H5IProvider.class)
                .createView();

        if(cls!=null){
            Intent intent = new Intent(context,cls);
            intent.putExtra("url", "https://ag.example/agreement/c90da18ef5ec55a4aceb67761a5daad65a58a372/index.html");
            // Only this page sets isNeedToken; the privacy and reset pages leave it unset.
            intent.putExtra("isNeedToken",false);
            intent.putExtra("title","用户使用协议");
            context.startActivity(intent);
        }
    }


    public static void openPrivacyPolicy(Context context){
        Class<?> cls = (Class<?>) ARouter.getInstance().navigation(H5IProvider.class)
                .createView();

        if(cls!=null){
            Intent intent = new Intent(context,cls);
            intent.putExtra("url", "https://ag.example/agreement/35fa993b72db6c785331d7889b044209b4c14382/index.html");
            intent.putExtra("title","用户隐私协议");
            context.startActivity(intent);
        }
    }


    public static void openResetPassword(Context context){
        Class<?> cls = (Class<?>) ARouter.getInstance().navigation(H5IProvider.class)
                .createView();

        if(cls!=null){
            Bundle bundle = new Bundle();
            bundle.putString("url","https://my.example/resetPass.jsp");
            bundle.putString("title","找回密码");
            Intent intent = new Intent(context,cls);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }
}
