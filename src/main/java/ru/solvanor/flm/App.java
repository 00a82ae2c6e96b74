/*
 * Builds, when the application starts, one OkHttp client and one Retrofit instance on it, then
 * keeps the four service proxies Retrofit creates in static fields for the static getters, so
 * those getters return null until onCreate has run. The client's interceptor reads GlobalVar.token
 * on every request rather than once, so setting or clearing the token later takes effect on the
 * next call without rebuilding anything. The same client is kept in the package-visible client
 * field for other code to reuse.
 */
package ru.solvanor.flm;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.solvanor.flm.api.FileUpload;
import ru.solvanor.flm.api.LoginApi;
import ru.solvanor.flm.api.TicketApi;
import ru.solvanor.flm.api.UserApi;

/**
 * Builds the Retrofit services once, on a client that sends the logged-in user's token with every
 * request. The server address is the base_url string resource.
 */
public class App extends Application {

    // Общий клиент, им же грузит фото GlobalVar.getPicasso
    static OkHttpClient client;

    private static TicketApi ticketApi;
    private static LoginApi loginApi;
    private static UserApi userApi;
    private static FileUpload fileUpload;

    @Override
    public void onCreate() {
        super.onCreate();

        // До входа токена нет, и заголовок не добавляется
        client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // newBuilder copies the outgoing request so the header can be added without
                    // touching the original.
                    Request.Builder request = chain.request().newBuilder();
                    if (GlobalVar.token != null) {
                        // header() replaces any Authorization value already on the request instead
                        // of adding a second one.
                        request.header("Authorization", "Bearer " + GlobalVar.token);
                    }
                    return chain.proceed(request.build());
                })
                .build();

        // The pattern has no zone or fraction part, so dates are read and written in the device's
        // default time zone.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();

        // Retrofit rejects a base URL whose path does not end in "/", so the base_url resource
        // must end with one.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // All four services share the client, converter and call adapter set up above.
        ticketApi = retrofit.create(TicketApi.class);
        loginApi = retrofit.create(LoginApi.class);
        userApi = retrofit.create(UserApi.class);
        fileUpload = retrofit.create(FileUpload.class);
    }

    public static TicketApi getTicketApi() {
        return ticketApi;
    }

    public static LoginApi getLoginApi() {
        return loginApi;
    }

    public static UserApi getUserApi() {
        return userApi;
    }

    public static FileUpload getFileUpload() {
        return fileUpload;
    }
}
