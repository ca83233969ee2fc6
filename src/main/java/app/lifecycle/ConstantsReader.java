/*
 * Reads public static fields by name from constants classes through reflection, and returns the
 * caller's default when the class or field can't be read. The general class is looked up from
 * constantsClassName and cached in defaultConstantsClass after the first success. The pay class is
 * looked up and cached separately from PAY_CONSTANTS_CLASS_NAME.
 */
package app.lifecycle;

import java.lang.reflect.Field;

import app.channel.SettingsStore;
import app.channel.AppLog;

public class ConstantsReader {
	
	/**
	 * Must be set before the first read, because once defaultConstantsClass is cached, changing
	 * this name has no effect.
	 */
	public static String constantsClassName = "";
	public static Class<?> defaultConstantsClass;
	public static Class<?> payConstantsClass;
    	public static String PAY_CONSTANTS_CLASS_NAME = "com.pay.PayConstant";
	
	public static int getIntConstant(String name, int defValue) {
		
		try {
			// A failed Class.forName leaves the cache null, so the next call retries the lookup.
			if (defaultConstantsClass == null) {
				defaultConstantsClass = Class.forName(constantsClassName);
			}
            Field field = defaultConstantsClass.getField(name);
            // getField finds only public fields, inherited ones included, and for a static field
            // the argument to get is ignored.
            return (Integer) field.get(defaultConstantsClass);
		} catch (Exception e) {
			// Any failure falls back to defValue: a missing class or field, a field of another
			// type (ClassCastException), or a null value unboxed to int.
			AppLog.log(ConstantsReader.class.getName(), "" + name + "");
			return defValue;
		}
	}
	
	public static int getInt(String name, int defValue) {
		return getIntConstant(name, defValue);
	}

	public static boolean getBoolean(String name, boolean defValue) {
		return getBooleanConstant(name, defValue);
	}

	public static boolean getBooleanConstant(String name, boolean defValue) {
		
		try {
			if (defaultConstantsClass == null) {
				defaultConstantsClass = Class.forName(constantsClassName);
			}
            Field field = defaultConstantsClass.getField(name);
            return (Boolean) field.get(defaultConstantsClass);
		} catch (Exception e) {
			AppLog.error("" + name + "");
			return defValue;
		}
	}
	
	public static String getStringConstant(String name, String defValue) {
		
		try {
			if (defaultConstantsClass == null) {
				defaultConstantsClass = Class.forName(constantsClassName);
			}
            Field field = defaultConstantsClass.getField(name);
            return (String) field.get(defaultConstantsClass);
		} catch (Exception e) {
			AppLog.error("" + name + "");
			return defValue;
		}
	}
     public static String getPayConstantString(String name, String payPoint,String defValue) {
		
		try {
			if (payConstantsClass == null) {
				payConstantsClass = Class.forName(PAY_CONSTANTS_CLASS_NAME);
			}
            Field field = payConstantsClass.getField(name);
            return (String) field.get(payConstantsClass);
		} catch (Exception e) {
			// On failure the warning is both shown through SettingsStore and logged as an error
			// before defValue is returned.
			String warnLog  = "警告，PayConstant不存在" + defValue + "变量，此包不能发布！！！";
			SettingsStore.getInstance().showMessage(warnLog);
			AppLog.error(warnLog);
			return defValue;
		}
	}
     
}
