/*
 * Supplies SDK settings from two sources. One is the JSON asset sdk.config, which init() parses
 * into a static map that getValue reads. The other is public static fields, read by reflection
 * from a constants class that init() chooses. init() should run first, because until then getValue
 * returns null and the reflective getters read ConstantClass_Test. Every lookup turns a failure
 * into a log line and a default or null instead of an exception.
 */
package com.sdk.common;

import app.lifecycle.UserAppHelper;
import app.lifecycle.ConstantsReader;

import androidx.annotation.Keep;

import app.channel.AppLog;

import json.JsonHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;

@Keep
public class SdkConstantReader {

    public static final String   SDK_VERSION           = "2.0.7";
    /**
     * Stays null until init(), and also after init() when the asset is missing or cannot be
     * parsed.
     */
    private static Map<String, Object> constantCacheMap   = null;
    private static final String        TAG                = "COM-ConstantReader";
    public static String 			   ConstantClass      = "com.sdk.common.Constant";
    public static String 			   ConstantClass_Test = "com.sdk.common.ConstantTest";
    /**
     * Starts as the test class name, and init() replaces it with ConstantClass only when that
     * class can be loaded.
     */
    public static String 			   ConstantclassName  ="com.sdk.common.ConstantTest";

    /**
     * Holds 29 package names, and PUB_CHANNEL_TAGS holds the same number of entries.
     */
    public static final String[] PUB_CHANNEL_APPS =new String[]{
    	"app.aligame.cn","cn.goapk.market","com.baidu.appsearch",
    	"com.aspire.mm","com.egame","com.infinit.wostore.ui",
    	"com.gionee.aora.market",
    	"com.android.vending",
    	"com.hiapk.marketpho",
    	"com.huawei.appmarket",
    	"com.qiyi.video",
    	"com.lenovo.leos.appstore",
    	"com.letv.app.appstore",
    	"com.market2345",
    	"com.qihoo.appstore",
    	"com.m4399.gamecenter",
    	"com.meizu.store",
    	"com.mumayi.market.ui",
    	"cn.ninegame.gamemanager.yz",
    	"com.oppo.market",
    	"com.sec.android.app.samsungapps",
    	"com.sogou.androidtool",
    	"com.tencent.android.qqdownloader",
    	"com.bbk.appstore",
    	"com.wandoujia.phoenix2",
    	"com.xiaomi.market",
    	"com.yingyonghui.market",
    	"com.joinme.maindaemon",
    	"com.amazon.venezia"
    };
    
    public static final String[] PUB_CHANNEL_TAGS = new String[]{
    	"ali","anzhi","baidu",
    	"yidong","tianyi","liantong",
    	"jinli",
    	"google","anzhuo",
    	"huawei",
    	"iqiyi",
    	"lianxiang",
    	"letv",
    	"2345",
    	"360",
    	"4399",
    	"meizu",
    	"mumayi",
    	"jiuyou",
    	"oppo",
    	"samsung",
    	"sougou",
    	"tencent",
    	"vivo",
    	"wandoujia",
    	"xiaomi",
    	"yingyonghui",
    	"zte",
    	"amazon"
    };
    public SdkConstantReader() {
    }
    
    /**
     * Loads the class and looks up the field on every call. getField finds only public fields, and
     * get ignores the class object passed to it for a static field. A missing class or field, a
     * non-boolean value, or a null Boolean all end in the catch and return the default.
     */
    public static boolean getAdsContantValueBool(String name,boolean defalut){
		try {
			Class  classType =Class.forName(ConstantclassName);
			Field  field = classType.getField(name);
			return (boolean)field.get(classType);
		} catch (Exception e) {
		    UserAppHelper.logDebug(ConstantsReader.class.getName(), String.format(Locale.ENGLISH, "COMConstant不存在%s变量", name));
		    return defalut;
		}	
    }
    public static int  getAdsContantValueInt(String name,int defalut){
		try {
			Class  classType =Class.forName(ConstantclassName);
			Field  field = classType.getField(name);		
			// The cast needs an Integer value, so a long or short field falls back to the default.
			return (int)field.get(classType);
		} catch (Exception e) {
		    UserAppHelper.logDebug(ConstantsReader.class.getName(), String.format(Locale.ENGLISH, "COMConstant不存在%s变量", name));
		    return defalut;
		}    	  
    }
    public static String getAdsContantValueString(String name,String defalut){
		try {
			Class  classType =Class.forName(ConstantclassName);
			Field  field = classType.getField(name);		
			// A field holding null is returned as null, not replaced by the default.
			return (String)field.get(classType);
		} catch (Exception e) {
		    UserAppHelper.logDebug(ConstantsReader.class.getName(), String.format(Locale.ENGLISH, "COMConstant不存在%s变量", name));
		    return defalut;
		} 
    } 

    public static String getValue(String key) {
        if (constantCacheMap != null) {
            if (constantCacheMap.get(key) != null) {
                Object value = constantCacheMap.get(key);
                // Gson parses every JSON number in an untyped Map as a Double, so a whole value
                // such as 30 would print as 30.0. This branch gives 30, while 1.5 stays 1.5.
                if (value instanceof Double && !((Double) value).isInfinite() && (Double) value == Math.rint((Double) value)) {
                    return String.valueOf(((Double) value).longValue());
                }
                return constantCacheMap.get(key).toString();
            }
        } else {
            // A missing key returns null silently, and only a missing map is logged, once per
            // call.
            AppLog.logWarn(TAG, "配置文件出错");
        }
        return null;
    }

    public static void init() {
        // Parsed before the class choice, so a parse failure never affects the reflective getters.
        constantCacheMap=paresConstantJson();
        try {
            Class.forName(ConstantClass);
            ConstantclassName = ConstantClass;
            AppLog.logInfo(TAG, "COMConstant加载成功");
        } catch (Exception e) {
            ConstantclassName = ConstantClass_Test;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> paresConstantJson() {
        Map<String, Object> configInfo = null;
        InputStream inputstream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            inputstream = UserAppHelper.getApplication().getAssets().open("sdk.config");
            inputStreamReader = new InputStreamReader(inputstream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line breaks, and the lines are joined with nothing between them.
                sb.append(line);
            }
            String json = sb.toString();
            configInfo = JsonHelper.GSON.fromJson(json, Map.class);
        } catch (Exception e) {
            AppLog.logInfo(TAG, "配置文件解析失败, 检查是否没有配置:" + e.getMessage());
        } finally {
            // Each stream is closed on its own, so one failing close does not skip the others.
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return configInfo;
    }
}
