// Stand-in for Yunxin CommonScheduleThread (not served): subscribe on the io scheduler, observe on the Android main thread.
package com.netease.yunxin.android.lib.network.common.transform;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.schedulers.Schedulers;

public class CommonScheduleThread<T> implements SingleTransformer<T, T>, ObservableTransformer<T, T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Scheduler MAIN_THREAD = Schedulers.from(MAIN::post);

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(MAIN_THREAD);
    }
}
