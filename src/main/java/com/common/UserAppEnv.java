/*
 * Keeps the application Context in a static field and hands out one lazily created instance whose
 * native methods are implemented by a JNI library. initStaticLibrary must load that library before
 * any native method is called. appContext is assigned outside this class and must be set before
 * getAppEnv is called, because getAppEnv will not create the instance without it.
 */
package com.common;

import app.lifecycle.UserAppHelper;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.annotation.Keep;

import com.common.common.AppType;

import libloader.LibraryLoader;

/**
 * 描述：本地C++
 */

@Keep
public class UserAppEnv {

    public static final String TAG = "COM-UserAppEnv";

    public static UserAppEnv appJni;
    public static Context appContext;

    /**
     * 获取Com的Env对象，同时会初始化该对象
     */
    public static synchronized UserAppEnv getAppEnv() {
        // This call is made only for its check: it throws while appContext is null, so no instance
        // is created before the Context is set.
        getAppMain();
        if (appJni == null) {
            appJni = new UserAppEnv();
        }
        return appJni;
    }

    /**
     * 获取COM Application
     */
    public static Context getAppMain() {
        if (appContext == null) {
            throw new RuntimeException("Com Application is Null");
        }
        return appContext;
    }

    /**
     * 获取 asset manager
     */
    public static AssetManager getAssetManager() {
        // Unlike getAppMain, this returns null instead of throwing when no Context has been set.
        return appContext != null ? appContext.getAssets() : null;
    }

    public static void initStaticLibrary(Context context) {
        // SDK builds load c++_shared before sdk so the shared C++ runtime is present when sdk is
        // linked, while every other build loads only appJni.
        if (AppType.SDK.equals(UserAppHelper.getAppTypeName())) {
            try {
                //SDK依赖库
                LibraryLoader.loadLibrary(context, "c++_shared");
                /**SDK加载库*/
                LibraryLoader.loadLibrary(context, "sdk");
            } catch (UnsatisfiedLinkError ex) {
                throw new RuntimeException("WARNING: Could not load library!");
            }
        } else {
            try {
                /**COM加载库*/
                LibraryLoader.loadLibrary(context, "appJni");
            } catch (UnsatisfiedLinkError ex) {
                ex.printStackTrace();
                throw new RuntimeException("WARNING: Could not load library!");
            }
        }
    }

    /**
     * 调用Jni接口方法
     */
    public native Object jniCall(String jsonParams, Object o);

    /**
     * 向服务端发送消息,并获取返回的字符串
     */
    public native String sendAndRecvByClient(String url, String type, String data, int count);

    /**
     * 向服务端发送消息
     */
    public native boolean sendDataByClient(String pid, String type, String data, int count);

}
