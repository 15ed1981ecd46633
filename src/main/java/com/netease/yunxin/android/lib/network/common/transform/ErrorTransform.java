/*
 * Passes a Single or Observable of BaseResponse through the shared scheduling transform and leaves
 * every emission unchanged, but notifies registered error handlers as a side effect. For every
 * response, handleError first calls the handler registered under -1, whether or not the response
 * succeeded. For a failed response it then also calls the handler registered under that response's
 * own code.
 */
package com.netease.yunxin.android.lib.network.common.transform;

import com.netease.yunxin.android.lib.network.common.BaseResponse;
import com.netease.yunxin.android.lib.network.common.ErrorHandler;
import com.netease.yunxin.android.lib.network.common.NetworkClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

public class ErrorTransform<T> implements SingleTransformer<BaseResponse<T>, BaseResponse<T>>,
        ObservableTransformer<BaseResponse<T>, BaseResponse<T>> {

    @Override
    public SingleSource<BaseResponse<T>> apply(Single<BaseResponse<T>> upstream) {
        return upstream
                .compose(new CommonScheduleThread<>())
                .doOnSuccess(this::handleError);
    }

    @Override
    public ObservableSource<BaseResponse<T>> apply(Observable<BaseResponse<T>> upstream) {
        return upstream
                .compose(new CommonScheduleThread<>())
                .doOnNext(this::handleError);
    }

    /**
     * Runs inside doOnSuccess or doOnNext, so an exception thrown by a handler becomes an error
     * signal on the stream instead of the response.
     */
    private void handleError(BaseResponse<T> baseResponse) {
        // for global error handler
        ErrorHandler errorHandler = NetworkClient.getInstance().getErrorHandler(-1);
        if (errorHandler != null) {
            errorHandler.onHandleError(baseResponse.code, baseResponse.msg, baseResponse.data);
        }

        // for code error handler
        if (!baseResponse.isSuccessful()) {
            // This lookup happens only for failed responses and is keyed by the response code;
            // when no handler is registered for the code, null comes back and nothing more
            // happens.
            errorHandler = NetworkClient.getInstance().getErrorHandler(baseResponse.code);
            if (errorHandler != null) {
                errorHandler.onHandleError(baseResponse.code, baseResponse.msg, baseResponse.data);
            }
        }
    }
}
