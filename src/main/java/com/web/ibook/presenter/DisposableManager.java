/*
 * Collects Rx Disposables so a subclass can cancel all its pending subscriptions at once.
 * disposeAll disposes each one and clears the list, leaving the manager reusable.
 */
package com.web.ibook.presenter;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class DisposableManager {
    private List<Disposable> disposables = new ArrayList<>();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void disposeAll() {
        if (disposables.size() > 0) {
            for (Disposable d : disposables) {
                d.dispose();
            }
            disposables.clear();
        }
    }
}
