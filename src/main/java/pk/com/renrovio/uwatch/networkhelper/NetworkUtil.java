package pk.com.renrovio.uwatch.networkhelper;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import pk.com.renrovio.uwatch.BuildConfig;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class NetworkUtil {

    public static Retrofit getRetrofit(){


        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setConnectTimeout(15, TimeUnit.SECONDS);
        okHttpClient.setReadTimeout(180, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(180, TimeUnit.SECONDS);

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
