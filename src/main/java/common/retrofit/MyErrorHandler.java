/*
 * Hands each RetrofitError unchanged to the subscriber's error callback, and declares a Throwable
 * that wraps another as its cause.
 */
package common.retrofit;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

public class MyErrorHandler implements retrofit.ErrorHandler {
    @Override public Throwable handleError(RetrofitError cause) {
        // 错误捕获 交给下游进行处理
        return cause;
    }

    public static class UnauthorizedException extends Throwable{
        public UnauthorizedException(Throwable cause){super(cause);}
    }
}
