/*
 * Static helpers: unit conversions, typed wrappers around the default shared preferences, Java
 * serialization of objects into Base64 strings kept there, date formatting, package and locale
 * checks, a text-sharing intent, an xor helper, a range label and a float comparison. Every
 * preference write uses commit, which returns only after the write finishes. Reads return the
 * caller's default when a key is missing.
 */
package com.web.ibook.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.web.ibook.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    /**
     * Uses scaledDensity, which includes the user's font scale, unlike dpToPx. Adding 0.5 before
     * truncating rounds to the nearest pixel for positive values. For example, 7 sp at 2.625 gives
     * 18.375 + 0.5 = 18.875, which becomes 18.
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Uses the application's resources, so no context is needed. Rounding works the same way: 3 dp
     * at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(float dp) {
        final float scale = BaseApplication.getAppResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static void saveString(Context context, String key, String value){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putString(key, value).commit();
    }

    /**
     * Returns null when the key has never been written.
     */
    public static String getString2(Context context, String key){
        return getStringWithDefault(context, key, null);
    }

    public static String getStringWithDefault(Context context, String key, String defValue){
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void saveLong(Context context, String key, long value){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putLong(key, value).commit();
    }

    public static long getLong2(Context context, String key, long defValue){
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }

    public static void saveInt(Context context, String key, int value){
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putInt(key, value).commit();
    }

    public static int getInt2(Context context, String key, int defValue){
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    /**
     * The value must be Serializable. Otherwise writeObject throws NotSerializableException, which
     * is an IOException, so it is only printed and nothing is stored.
     */
    public static void saveObject(Context context, String key, Object value){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            // Base64.DEFAULT output may contain line breaks. getObject decodes with the same flag.
            String s = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            saveString(context, key, s);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                baos.close();
                if(oos != null) oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the key is missing or when reading throws an IO or class-lookup error.
     * clazz is never checked against the stored object, so a type mismatch only shows up as a
     * ClassCastException where the caller uses the result as T.
     */
    public static <T> T getObject(Context context, String key, Class<T> clazz){
        String str = getStringWithDefault(context, key, null);
        if(str == null) return null;
        byte[] data = Base64.decode(str, Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream oip = null;
        try {
            oip = new ObjectInputStream(bais);
            Object object = oip.readObject();
            return (T) object;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bais.close();
                if(oip != null) oip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static char[] emptyChars = {};
    /**
     * A shared instance using 24-hour hours. SimpleDateFormat keeps internal state, so formatTime
     * calls from different threads must not overlap.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * The timestamp is in milliseconds since the epoch and is formatted in the device's default
     * time zone.
     */
    public static String formatTime(long timeStamp){
        Date date = new Date(timeStamp);
        return dateFormat.format(date);
    }

    /**
     * 检查是否安装了某个程序
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        // A null or empty name returns false before the package manager is asked.
        if (TextUtils.isEmpty(packageName)){
            return false;
        }
        try {
            PackageManager info = context.getPackageManager();
            // An uninstalled package makes getPackageInfo throw NameNotFoundException, which is
            // caught below and returned as false.
            if (info.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS) != null){
                return true;
            } else{
                return false;
            }
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }

    /**
     * Opens a chooser titled "Share" that sends the text as plain text.
     */
    public static void shareText(Context context, String text){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        context.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Returns null when the lookup throws, because the exception is swallowed.
     */
    public static String getVersionName(Context context){
        PackageManager packageManager = context.getPackageManager();
        String versionName = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }


    /**
     * A seven-byte repeating key used by xorByte.
     */
    private static byte[] xorKey = {0x4b, 0x2d, 0x61, 0x13, 0x7e, 0x52, 0x39};

    /**
     * The index wraps around the key length. For example, index 9 uses key byte 2, since 9 % 7 =
     * 2. Applying the function twice with the same index gives back the original byte. A negative
     * index gives a negative remainder and fails the array access.
     */
    public static byte xorByte(byte src, int index){
        return (byte) (src ^ xorKey[index % xorKey.length]);
    }

    /**
     * True while the application reports at least one activity.
     */
    public static boolean hasCount(BaseApplication baseApplication) {
        return baseApplication.getActivityCount() > 0;
    }

    /**
     * True only when both the language and the country match those of Locale.SIMPLIFIED_CHINESE.
     * The same language with any other country returns false.
     */
    public static boolean isSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())){
            String country = locale.getCountry();
            if (country.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 根据输入的值domain，返回对应的区间描述
     */
    public static String formatRangeLabel(long domain) {
        // Every value up to 10, including 0 and negative values, maps to "1-10". Values from 11 to
        // 30 map to "11-30" and values from 31 to 50 map to "31-50". Anything above 50 is returned
        // as its own number, so 51 gives "51".
        String label = ""+domain;
        if (domain<=10){
            label = "1-10";
        } else if (domain>10 && domain <= 30){
            label = "11-30";
        } else if (domain>30 && domain<=50){
            label = "31-50";
        } else {
            label = domain+"";
        }
        return label;
    }

    /**
     * True when the absolute difference is strictly below 1e-6. For example, 1.0 and 1.0000005
     * compare equal, while 1.0 and 1.00001 do not.
     */
    public static boolean isApproximatelyEqual(double v1, double v2){
         return (v1-v2)>(-1e-6) && (v1-v2)<1e-6;
    }
}
