/*
 * Robolectric test that registers two error handlers on the NetworkClient singleton, one under
 * RESPONSE_CODE_ALL and one under the token-failure code. It then pushes single BaseResponse
 * answers through ErrorTransform, from both an Observable and a Single. The handlers record
 * strings into a copy-on-write list, and settle polls until the expected number have arrived while
 * draining the main looper between sleeps.
 */
package com.netease.yunxin.android.lib.network.common.transform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.yunxin.android.lib.network.common.BaseResponse;
import com.netease.yunxin.android.lib.network.common.NetworkClient;
import com.netease.yunxin.android.lib.network.common.NetworkConstant;

import io.reactivex.Observable;
import io.reactivex.Single;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Every answer reaches the global (-1) error handler; a failed one also reaches the handler for its code. */
@RunWith(RobolectricTestRunner.class)
public class ErrorTransformTest {
    private final List<String> handled = new CopyOnWriteArrayList<>();

    private static BaseResponse<String> answer(int code, String msg) {
        BaseResponse<String> r = new BaseResponse<>();
        r.code = code;
        r.msg = msg;
        r.data = "d";
        return r;
    }

    private void settle(int n) throws InterruptedException {
        // Gives up after 200 rounds of 10 ms, about two seconds, and leaves it to the assertions
        // to report what arrived.
        for (int i = 0; i < 200 && handled.size() < n; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void globalHandlerSeesAllAnswersCodeHandlerOnlyItsFailures() throws Exception {
        NetworkClient.getInstance().setErrorHandler(NetworkConstant.RESPONSE_CODE_ALL, (c, m, d) -> handled.add("all " + c + " " + m));
        NetworkClient.getInstance().setErrorHandler(NetworkConstant.ERROR_RESPONSE_CODE_TOKEN_FAIL, (c, m, d) -> handled.add("token " + c + " " + d));

        Observable.just(answer(300, "expired")).compose(new ErrorTransform<>()).subscribe();
        settle(2);
        // Code 300 reaches the global handler with its msg and then the token handler with its
        // data, in that order.
        assertEquals("[all 300 expired, token 300 d]", handled.toString());

        handled.clear();
        Single.just(answer(200, "ok")).compose(new ErrorTransform<>()).subscribe();
        Observable.just(answer(500, "err")).compose(new ErrorTransform<>()).subscribe();
        settle(2);
        // The extra wait and idle give any unexpected third call time to land before the size is
        // checked.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, handled.size());
        // Only membership is checked here, because the two streams may finish in either order.
        assertEquals(true, handled.contains("all 200 ok") && handled.contains("all 500 err"));
    }
}
