/*
 * Builds and caches the app's Retrofit client. The constructor reads the base URL from
 * ApiPathResolver, so setApiBase must run before the first getInstance; otherwise the cached
 * instance keeps a null service. Requests to the main base carry a User-Agent and a bearer token
 * read from BaseAppPreference. getServiceByUrl and getMusicListTmp build fresh adapters for other
 * endpoints, sending the token only when the endpoint equals the main base. sendEventLog posts
 * tracking data in the background and ignores the outcome.
 */
package common.retrofit;

import android.content.Context;
import android.util.Log;

import common.BaseApplication;
import common.model.request.TrackObjectWrapper;
import common.model.response.BaseResponse;
import common.network.ApiPathResolver;
import common.storage.BaseAppPreference;
import common.util.Utils;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.ErrorHandler;
import retrofit.Profiler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RetrofitManager {

  private static final String TAG = RetrofitManager.class.getSimpleName();
  /**
   * Static, and rewritten by every constructor run; requestInterceptorFor compares endpoints
   * against it.
   */
  private static String BASE_URL = null;
  private JalravanService jalravanService;
  private RestAdapter restAdapter;
  static RetrofitManager instance;
  RequestInterceptor requestInterceptor;
  RestAdapter.LogLevel logLevel;

  public RetrofitManager() {
    BASE_URL = ApiPathResolver.getInstance().getApiBase();
    // With no base, return before any field is set, leaving jalravanService, restAdapter,
    // requestInterceptor and logLevel null.
    if (BASE_URL == null || BASE_URL.equals(""))
      return;
    final Context context = BaseApplication.getContext();
    logLevel = RestAdapter.LogLevel.NONE;
    requestInterceptor = new RequestInterceptor() {
      // Runs before every request, so the token is read fresh each time and a later setToken
      // applies without rebuilding the adapter.
      @Override public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", Utils.getApplicationPackageName(context)
            + "/"
            + Utils.getApplicationVersionName(context));
        request.addHeader("Authorization", ("Bearer " + BaseAppPreference.getInstance().getToken()));
      }
    };
    Log.e("========", "======BASE_URL====" + BASE_URL);
    // Every failure passes through MyErrorHandler unchanged, so subscribers receive the
    // RetrofitError itself.
    restAdapter =
        new RestAdapter.Builder().setEndpoint(BASE_URL)
            .setLogLevel(logLevel)
            .setRequestInterceptor(requestInterceptor)
            .setErrorHandler(new MyErrorHandler())
            .build();
    jalravanService = restAdapter.create(JalravanService.class);
  }

  /**
   * single pattern
   *
   * @return
   */
  public static RetrofitManager getInstance() {
    if (instance == null) {
      instance = new RetrofitManager();
    }
    return instance;
  }

  /**
   * Returns the token-bearing interceptor only on an exact string match with BASE_URL, or when
   * endpoint is null; "x" and "x/" count as different. Any other endpoint gets a User-Agent-only
   * interceptor. With no base configured, the result is null.
   */
  private RequestInterceptor requestInterceptorFor(String endpoint) {
    if (requestInterceptor == null || endpoint == null) return requestInterceptor;
    if (endpoint.equals(BASE_URL)) {
      return requestInterceptor;
    }
    final Context context = BaseApplication.getContext();
    return new RequestInterceptor() {
      @Override public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", Utils.getApplicationPackageName(context)
            + "/"
            + Utils.getApplicationVersionName(context));
      }
    };
  }

  /**
   * Builds a new adapter on each call and caches nothing, so callers should keep the returned
   * service.
   */
  public JalravanService getServiceByUrl(String baseUrl) {
    RestAdapter restAdapter1 =
        new RestAdapter.Builder().setEndpoint(baseUrl)
            .setLogLevel(logLevel)
            .setRequestInterceptor(requestInterceptorFor(baseUrl))
            .setErrorHandler(new MyErrorHandler())
            .build();
    JalravanService jalravanService = restAdapter1.create(JalravanService.class);
    return jalravanService;
  }

  /**
   * Same construction as getServiceByUrl, with a fixed endpoint.
   */
  public JalravanService getMusicListTmp() {
    String baseUrl = "http://music.example";
    RestAdapter restAdapter1 =
        new RestAdapter.Builder().setEndpoint(baseUrl)
            .setLogLevel(logLevel)
            .setRequestInterceptor(requestInterceptorFor(baseUrl))
            .setErrorHandler(new MyErrorHandler())
            .build();
    JalravanService jalravanService = restAdapter1.create(JalravanService.class);
    return jalravanService;
  }

  public void call() {
    if (BASE_URL == null || BASE_URL.equals(""))
      return;
    RestAdapter adapter = new RestAdapter.Builder().setEndpoint(BASE_URL)
        .setErrorHandler(new ErrorHandler() {
          @Override public Throwable handleError(RetrofitError retrofitError) {
            // _call 错误handler
            return null;
          }
        })
        .setClient(new Client() {
          @Override public Response execute(Request request) throws IOException {
            // 基本方法调用
            return null;
          }
        })
        .setConverter(new retrofit.converter.Converter() {
          @Override public Object fromBody(TypedInput typedInput, Type type)
              throws ConversionException {
            // 数据转换 此处可以更改网络数据转换
            return null;
          }

          @Override public TypedOutput toBody(Object o) {
            return null;
          }
        })
        .setProfiler(new Profiler() {
          @Override public Object beforeCall() {
            // 性能监测
            return null;
          }

          @Override
          public void afterCall(RequestInformation requestInformation, long l, int i, Object o) {
          }
        })
        .setLogLevel(RestAdapter.LogLevel.FULL)
        .build();

    JalravanService service = adapter.create(JalravanService.class);
  }

  private RestAdapter getRestAdapter() {
    return restAdapter;
  }

  public JalravanService getJalravanService() {
    return jalravanService;
  }

  /**
   * Subscribes on a fresh thread and delivers on the Android main thread. Both callbacks are
   * empty, so success and failure are dropped. Supplying the error action keeps RxJava from
   * throwing OnErrorNotImplementedException.
   */
  public void sendEventLog(TrackObjectWrapper track) {

    jalravanService.sendEventLog(track)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<BaseResponse>() {
          @Override public void call(BaseResponse object) {
            // 这里是上传成功
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            // 这里是出错
          }
        });
  }
}
