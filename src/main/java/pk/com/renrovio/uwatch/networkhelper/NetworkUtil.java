/*
 * Builds the Retrofit client that reaches the UWatch server, and turns UWatchEndpointInterface
 * into a callable object. Each call to either method creates a fresh OkHttpClient and Retrofit, so
 * the two share no connection pool or configuration.
 */
package pk.com.renrovio.uwatch.networkhelper;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import pk.com.renrovio.uwatch.BuildConfig;
import pk.com.renrovio.uwatch.constant.AppConstants;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class NetworkUtil {

    public static Retrofit getRetrofit(){


        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(AppConstants.TIMEOUT_CONNECT, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(AppConstants.READ_TIMEOUT, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(180, TimeUnit.SECONDS);

        // If the uwatch.host system property is set, it overrides the build-time BuildConfig.HOST
        // base URL; Gson converts request bodies and replies to and from JSON.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("uwatch.host", BuildConfig.HOST))
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)

                .build();

        return retrofit;
    }


    public static UWatchEndpointInterface getUwatchEndpointInterface() {
        UWatchEndpointInterface endPointInterface = getRetrofit().create(UWatchEndpointInterface.class);

        return endPointInterface;
    }

}
