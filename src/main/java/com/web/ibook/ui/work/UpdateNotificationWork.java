/*
 * Background worker that checks collected books for new chapters and posts a notification. doWork
 * gathers the ids of books that are neither local nor finished and passes them to
 * checkBookUpdates. That method joins the ids with commas and sends them to
 * BookService.latestlist. On a reply with code 0, the first returned entry becomes a notification
 * shaped like a server push. The request is subscribed asynchronously, so doWork reports success
 * before any reply arrives, and an exception while collecting is printed and still ends in
 * success.
 */
package com.web.ibook.ui.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.web.ibook.api.BookService;
import com.web.ibook.db.entity.Book2;
import com.web.ibook.db.dao.CollBookManager;
import com.web.ibook.entity.BookLatest;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.util.Logger;
import com.web.ibook.util.NotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateNotificationWork extends Worker {

    public UpdateNotificationWork(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        try {
            Logger.debug("UpdateNotificationWork", "update start!");
            List<Book2> books = CollBookManager.getInstance().queryAllCollBooks();
            // Both size checks keep checkBookUpdates from being called with an empty list. Its
            // trailing-comma trim would throw on an empty builder.
            if (books.size() > 0) {
                ArrayList<String> ids = new ArrayList<>();
                for (Book2 book : books) {
                    if (!book.isLocal() && !book.isFinished()){
                        ids.add(book.getBookId());
                    }
                }
                if (ids.size() >0){
                    checkBookUpdates(ids);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ListenableWorker.Result.success();
    }

    private void checkBookUpdates(List<String> ids) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : ids) {
            stringBuilder.append(id);
            stringBuilder.append(",");
        }
        // Drops the final comma; for example, ids a and b build "a,b," and become "a,b".
        String collBooks = stringBuilder.substring(0, stringBuilder.length() - 1);
        RxObserver observer = new RxObserver<BookLatest>() {
            @Override
            protected void onFailure(String error) {
                Logger.debug("UpdateNotificationWork", "update error!");
            }

            @Override
            protected void onSuccess(BookLatest bookLatest) {
                Logger.debug("UpdateNotificationWork", "update success!");
                if (bookLatest.getCode() == 0) {
                    List<BookLatest.Latest> data = bookLatest.getData();
                    if (data != null && !data.isEmpty() && data.size() > 0) {
                        HashMap<String, String> map = new HashMap<>();
                        // Only the first entry is used, even when several books have updates. Its
                        // name fills both book_title and title, and last_chapter becomes the body
                        // text.
                        String id = data.get(0).getId();
                        String name = data.get(0).getName();
                        String last_chapter = data.get(0).getLast_chapter();
                        map.put("book_id",id);
                        map.put("book_title",name);
                        map.put("title",name);
                        map.put("content",last_chapter);
                        map.put("from", "update");
                        // The application context is used because the worker itself is not a
                        // Context and the callback may run after doWork has returned.
                        NotificationHelper.showPushNotification(UpdateNotificationWork.this.getApplicationContext(),map);
                    }
                }
            }
        };
        HttpManager.getInstance().createService(BookService.class)
                .latestlist(collBooks)
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(observer);
    }
}
