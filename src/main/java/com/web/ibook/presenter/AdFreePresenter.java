/*
 * Grants an ad-free period. requestFreeDay shows loading and fetches a timestamp from
 * BookService.getNetTs. On a valid positive timestamp it stores the free days with it in
 * AdFreeManager, records the coin spend locally, posts a TaggedIdHolder event on EventBus and
 * signals success through view.onViewCreated. The subscription's Disposable is registered with the
 * inherited DisposableManager, so disposeAll cancels a pending request. A network error hides
 * loading and calls view.onViewDestroyed instead.
 */
package com.web.ibook.presenter;

import com.web.ibook.api.BookService;
import com.web.ibook.config.AdFreeManager;
import com.web.ibook.data.TaggedIdHolder;
import com.web.ibook.db.entity.CoinRecord;
import com.web.ibook.db.dao.GoldRecordManager;
import com.web.ibook.entity.TsEntity;
import com.web.ibook.model.HttpManager;
import com.web.ibook.model.RxSchedulers;
import com.web.ibook.util.TextHelper;
import com.web.ibook.view.LoadingView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

public class AdFreePresenter extends DisposableManager {

    LoadingView view;

    public AdFreePresenter(LoadingView view) {
        this.view = view;
    }

    public void requestFreeDay(long amount, int freeDay) {
        view.showLoading();
        HttpManager.getInstance()
                .createService(BookService.class)
                .getNetTs()
                .compose(RxSchedulers.getInstance().schedulersTransformer())
                .subscribe(new Observer<TsEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(TsEntity value) {
                        // Runs inside the anonymous Observer, so amount and freeDay are the
                        // captured arguments of this request.
                        handleTsResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onViewDestroyed();
                    }

                    @Override
                    public void onComplete() {}

                    public void handleTsResult(TsEntity tsEntity) {
                        // A null entity, a non-zero code, missing data or a ts of zero or less
                        // grants nothing and only hides the loading indicator.
                        if (tsEntity != null && tsEntity.getCode() == 0 && tsEntity.getData() != null) {
                            long freeTime = tsEntity.getData().getTs();
                            if (freeTime > 0) {
                                // The server's ts value, not the device clock, is passed in with
                                // the day count.
                                AdFreeManager.get().setFreeDay(freeDay, freeTime);
                                saveFreeRecord(amount);
                                EventBus.getDefault().post(new TaggedIdHolder(2, null));
                                view.hideLoading();
                                view.onViewCreated();
                                return;
                            }
                        }
                        view.hideLoading();
                    }
                });
    }

    private void saveFreeRecord(long amount) {
        CoinRecord record = new CoinRecord();
        record.setType(8);
        // Stored negated as a spend, so an amount of 50 is saved as gold -50.
        record.setGold(-amount);
        record.setSource(1);
        record.setStatus(1);
        // The record time comes from the device clock in this pattern, unlike the grant above.
        record.setCreateTime(TextHelper.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        GoldRecordManager.getInstance().saveGoldRecord(record);
    }
}
