/*
 * Posts and cancels status-bar notifications that open MainActivity. The local notification shows
 * one of three fixed texts chosen at random and stays pinned. The push notification takes its
 * title, body and book extras from a data map and dismisses itself when tapped. Each kind has its
 * own notify id, so a new post replaces the earlier one of the same kind and leaves the other kind
 * in place. On Android O and later, both methods register the shared channel before posting.
 */
package com.web.ibook.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.novel.hongdou.free.R;
import com.web.ibook.ui.activity.MainActivity;

import java.util.Map;

public class NotificationHelper {

    /**
     * Notify ids, read at call time. LOCAL_NOTIFY_ID also serves as the request code of the local
     * pending intent.
     */
    public static int PUSH_NOTIFY_ID = 2;
    public static int DEFAULT_NOTIFY_ID = 1;
    public static int LOCAL_NOTIFY_ID = 3;

    public static void showLocalNotification(Context mContext) {
        try {
            String[] contens = new String[]{"一鍵登錄享好禮，霸總校草隨意領〜", "程序猿哥哥發福利啦，一鍵登錄，承包我們的書庫！", "震驚！這種小說也能上架，速來圍觀..."};
            int max = contens.length - 1;
            int min = 0;
            // Math.random() lies in [0,1), so with max 2 and min 0 this value lies in [0,3), and
            // the cast gives index 0, 1 or 2 with equal odds.
            double random = Math.random() * (max - min + 1) + min;
            int index = (int) random;
            int id = LOCAL_NOTIFY_ID;
            // 顯示通知欄
            Intent mIntent = new Intent(mContext, MainActivity.class);

            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // finished instead of a second copy being stacked.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Uses the same extra key as the push path, with a fixed label in front of the chosen
            // text.
            mIntent.putExtra("push_pull_from", "通知栏" + contens[index]);
            // The request code differs from the one used for push notifications to the same
            // activity, so each pending intent keeps its own extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, LOCAL_NOTIFY_ID,
                    mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            String channelId = mContext.getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Notification mNotification = new android.support.v4.app.NotificationCompat.Builder(mContext, channelId)
                    .setSmallIcon(R.mipmap.ic_smart_logo)//設置通知欄小圖標
                    .setContentTitle((CharSequence) mContext.getString(R.string.app_name))
                    .setContentText((CharSequence) contens[index])//設置通知内容
                    .setAutoCancel(false) // 點擊是否可以取消通知
                    .setContentIntent(pendingIntent)// 設置通知點選時,自定跳轉的意圖
                    .build();// 構建通知

            // The flag is added after build so the notification survives a "clear all". Because
            // auto-cancel is off, it stays until cancelLocalNotification removes it under the same
            // id.
            mNotification.flags |= Notification.FLAG_NO_CLEAR;//常駐狀態列：FLAG_NO_CLEAR 此旗標值表示使用者按下 "清除通知" 按鈕時不會被清除
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. Creating a channel whose id already exists does not
            // add a second one, so repeating this on every post is harmless.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(id, mNotification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the notification posted under LOCAL_NOTIFY_ID.
     */
    public static void cancelLocalNotification(Context mContext) {
        NotificationManager nmg = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        nmg.cancel(LOCAL_NOTIFY_ID);
    }

    public static void showPushNotification(Context mContext, Map<String, String> data) {
        try {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // An extra is set only when its key is present in the map; a missing key leaves that
            // extra unset.
            if (data.containsKey("book_id")) {
                intent.putExtra("push_pull_id", data.get("book_id"));
            }
            if (data.containsKey("book_title")) {
                intent.putExtra("push_pull_title", data.get("book_title"));
            }
            if (data.containsKey("from")) {
                intent.putExtra("push_pull_from", data.get("from"));
            }
            String channelId = mContext.getString(R.string.default_notification_channel_id);
            // Uses request code 0 with FLAG_UPDATE_CURRENT, so a new push overwrites the extras of
            // a pending intent still held from an earlier push.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            android.support.v4.app.NotificationCompat.Builder notificationBuilder =
                    new android.support.v4.app.NotificationCompat.Builder(mContext, channelId)
                            .setSmallIcon(R.mipmap.ic_smart_logo)
                            .setContentTitle((CharSequence) data.get("title"))
                            .setContentText((CharSequence) data.get("content"))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(PUSH_NOTIFY_ID, notificationBuilder.build());
        } catch (Exception e) {
            // Any exception, such as a null data map failing at containsKey, is only printed, and
            // no notification appears.
            e.printStackTrace();
        }
    }
}
