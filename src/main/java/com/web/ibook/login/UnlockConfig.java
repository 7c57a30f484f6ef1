/*
 * Singleton holding two chapter counts, which start at 50 and 10. loadConfig replaces them with
 * values from the book service's unlock configuration. The request is asynchronous, so the getters
 * return the defaults until a successful response arrives. On success the new values are also
 * written to preferences. On failure the current values stay and only a log line is written.
 */
package com.web.ibook.login;

import com.web.ibook.api.BookService;
import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.Logger;
import com.web.ibook.util.CommonUtils;
import com.web.ibook.entity.UnlockBean;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxObserver;
import com.web.ibook.model.RxSchedulers;

/**
 * 解锁配置
 */
public class UnlockConfig {
    private static volatile UnlockConfig sInstance;

    /**
     * Defaults that apply until loadConfig succeeds. This class does not read the saved preference
     * keys back.
     */
    private int freeChapterCount = 50;
    private int videoLockChapterCount = 10;

    public static UnlockConfig getInstance(){
        if (sInstance == null){
            synchronized (UnlockConfig.class){
                if (sInstance == null){
                    sInstance = new UnlockConfig();
                }
            }
        }
        return sInstance;
    }

    public void loadConfig(){
        // Which threads the request and its callbacks run on is decided by the shared RxSchedulers
        // transformer.
        HttpManager.getInstance().createService(BookService.class)
                .unlockConfig()
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new RxObserver<UnlockBean>() {
                    @Override
                    protected void onSuccess(UnlockBean bean) {
                        // A null bean leaves both counts and their stored copies unchanged.
                        if (bean != null){
                            freeChapterCount = bean.getData().getDefault_free_chapter_count();
                            videoLockChapterCount = bean.getData().getView_video_lock_chapter_count();

                            Logger.info("unlockConfig", "unlockConfig mFreeCptSize:"+freeChapterCount + "--mFreeDisSize:"+videoLockChapterCount);

                            // saveInt uses commit, so each value is written before the next
                            // statement runs.
                            CommonUtils.saveInt(BaseApplication.getAppContext(),
                                    "FREE_COUNT_CHATPER", freeChapterCount);
                            CommonUtils.saveInt(BaseApplication.getAppContext(),
                                    "UNLOCK_COUNT_REWARD", videoLockChapterCount);
                        }
                    }
                    @Override
                    protected void onFailure(String e) {
                        Logger.info("unlockConfig", "unlockConfig onError");
                    }
                });
    }

    public int getFreeChapterCount() {
        return freeChapterCount;
    }

    public int getVideoLockChapterCount() {
        return videoLockChapterCount;
    }
}
