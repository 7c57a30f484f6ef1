/*
 * Reads remote config values by key, building a new RemoteConfigManager on each call, and turns
 * them into typed config objects or plain strings, each method with its own fallback for a null or
 * empty value. JSON objects go through JsonUtils.fromJson2, except the read config, which
 * parseReadConfig(String) fills field by field with org.json using the key names inherited from
 * IParser. One shared instance is created lazily by get().
 */
package com.web.ibook.config.parse;

import android.content.Context;

import com.adsdk.core.config.RemoteConfigManager;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.config.AdListConfig;
import com.web.ibook.config.BaseConfig;
import com.web.ibook.config.FGInterstitialConfig;
import com.web.ibook.config.OneDayTimesConfig;
import com.web.ibook.config.ReadConfig;
import com.web.ibook.config.UpdateConfig;
import com.web.ibook.util.JsonUtils;
import com.web.ibook.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser implements IParser{
    private static final String TAG = "config";
    private static ConfigParser mConfigParser = null;

    /**
     * Holds the class lock while checking, so the instance is built once even with concurrent
     * first calls.
     */
    public static ConfigParser get() {
        synchronized (ConfigParser.class) {
            if (mConfigParser == null) {
                createInstance();
            }
            return mConfigParser;
        }
    }

    private static void createInstance() {
        synchronized (ConfigParser.class) {
            if (mConfigParser == null) {
                mConfigParser = new ConfigParser();
            }
        }
    }

    private ConfigParser() {

    }

    /**
     * A null or empty value gives a default ReadConfig; anything else goes to the string parser
     * below.
     */
    public ReadConfig parseReadConfig(Context context, String key) {
        ReadConfig readConfig = new ReadConfig();
        String configStr = new RemoteConfigManager(context).getString(key);
        Logger.debug(TAG, "### Read config = " + configStr);
        if(configStr == null || "".equals(configStr)){
            return readConfig;
        }
        return parseReadConfig(configStr);
    }

    /**
     * Unlike the other parsers this returns null on a null or empty value, which ReadAdPool takes
     * as a signal to use its default pids.
     */
    public AdListConfig parseAdListConfig(Context context, String key) {
        String configStr = new RemoteConfigManager(context).getString(key);
        Logger.debug(TAG, "### Ad config = " + configStr);
        if(configStr == null || "".equals(configStr)){
            return null;
        }
        return JsonUtils.fromJson2(configStr, AdListConfig.class);
    }

    /**
     * A null or empty value yields a new default object; otherwise the result of fromJson2 is
     * returned as is.
     */
    public OneDayTimesConfig parseOneDayTimesConfig(Context context, String key) {
        OneDayTimesConfig oneDayTimesConfig = new OneDayTimesConfig();
        String configStr = new RemoteConfigManager(context).getString(key);
        Logger.debug(TAG, "### OneDayTimes config = " + configStr);
        if(configStr == null || "".equals(configStr)){
            return oneDayTimesConfig;
        }
        return JsonUtils.fromJson2(configStr, OneDayTimesConfig.class);
    }

    /**
     * Same fallback rule as parseOneDayTimesConfig.
     */
    public UpdateConfig parseUpdateConfig(Context context, String key) {
        UpdateConfig updateConfig = new UpdateConfig();
        String configStr = new RemoteConfigManager(context).getString(key);
        Logger.debug(TAG, "### parseUpdateConfig config = " + configStr);
        if(configStr == null || "".equals(configStr)){
            return updateConfig;
        }
        return JsonUtils.fromJson2(configStr, UpdateConfig.class);
    }



    /**
     * A null or empty value is reported as the string "1".
     */
    public String parseSubConfig(Context context , String key){

        String configStr = new RemoteConfigManager(context).getString(key);
        Logger.debug(TAG, "### parseSubConfig config = " + configStr);
        if(configStr == null || "".equals(configStr)){
            return "1";
        }
        return configStr;
    }



    public String getRemoteConfig(Context context , String key){

        String configStr = new RemoteConfigManager(context).getString(key);
        Logger.debug(TAG, "### getRemoteConfig config = " + configStr);
        if(configStr == null || "".equals(configStr)){
            return "";
        }
        return configStr;
    }



    /**
     * Falls back to a new default object both for a null or empty value and when fromJson2 returns
     * null.
     */
    public com.web.ibook.config.FGInterstitialConfig parseFGInterstitialConfig(Context context ,String key){
        String configStr = new RemoteConfigManager(context).getString(key);
        Logger.debug(TAG, "### parseFGInterstitialInterval config = " + configStr);
        if(configStr == null || "".equals(configStr)){
            return new FGInterstitialConfig();
        }

        FGInterstitialConfig fgInterstitialConfig = JsonUtils.fromJson2(configStr, FGInterstitialConfig.class);
        if(fgInterstitialConfig==null){
            return new FGInterstitialConfig();
        }
        return fgInterstitialConfig;
    }



    /**
     * enable becomes true only for the integer 1 under "e"; without the key the object keeps its
     * own default, and a JSONException from a non-integer value is printed and swallowed.
     */
    private void parseBaseConfig(JSONObject config, BaseConfig baseConfig) {
        try {
            if (config.has(ENABLE)) {
                baseConfig.setEnable(config.getInt(ENABLE) == 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: {"pi":5,"e":1} sets pageInterval to 5 and enable to true and leaves showAdMode and
     * needExitIad untouched; on any exception the fields set so far are kept, so invalid JSON
     * returns an untouched ReadConfig.
     */
    private ReadConfig parseReadConfig(String readConfigStr) {
        ReadConfig readConfig = new ReadConfig();
        try {
            JSONObject readConfigJson = new JSONObject(readConfigStr);
            if(readConfigJson.has(PAGE_INTERVAL)) {
                readConfig.setPageInterval(readConfigJson.getInt(PAGE_INTERVAL));
            }
            if(readConfigJson.has(SHOW_AD_MODE)) {
                readConfig.setShowAdMode(readConfigJson.getInt(SHOW_AD_MODE));
            }
            if(readConfigJson.has(NEED_EXIT_I_AD)) {
                readConfig.setNeedExitIad(readConfigJson.getInt(NEED_EXIT_I_AD));
            }
            parseBaseConfig(readConfigJson, readConfig);
        } catch (Exception e) {
            Logger.verbose(TAG, "parseReadConfig error : " + e);
        }
        return readConfig;
    }

    //以下为ABtest

    private String parseABTestConfig(Context context ,String key){
        // A null or empty value becomes "".
        String configStr = new RemoteConfigManager(context).getString(key);
        Logger.debug(TAG, "### ABTest config = " + configStr);
        if(configStr == null || "".equals(configStr)){
            return "";
        }
        return configStr;
    }

    /**
     * Only the exact string "1" gives 1; "0", "", a missing value or something like "2" gives 0;
     * each comparison reads the remote value again.
     */
    public int getAbTest(String key) {
        Context context = BaseApplication.getAppContext();
        if(parseABTestConfig(context,key).equals("")){
            return 0;
        }
        if(parseABTestConfig(context,key).equals("0")){
            return 0;
        }
        if(parseABTestConfig(context,key).equals("1")){
            return 1;
        }
        return 0;
    }



}
