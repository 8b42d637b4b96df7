package com.QUASATEC.LoginWithWeCards.api;

import com.QUASATEC.LoginWithWeCards.Model.LoginRequest;
import com.QUASATEC.LoginWithWeCards.Model.LogoutRequest;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Provides a singleton entry point for all authentication-related network calls.
 */
public class AuthApiClient {

    /**
     * Endpoint paths below are query strings resolved against this base, so it must keep its
     * trailing slash, which Retrofit requires.
     */
    private static final String BASE_URL = System.getProperty("wecards.url", "https://www.portal.example/portal/api/");
    private static AuthApi authApi;

    /**
     * Returns a lazily initialised Retrofit interface for authentication endpoints.
     *
     * @return AuthApi implementation for authentication endpoints.
     */
    public static AuthApi getAuthApi() {
        // Built once on first use; every later call returns the same instance.
        if (authApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // Replies reach the callers on the main thread, where they show dialogs.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            authApi = retrofit.create(AuthApi.class);
        }
        return authApi;
    }

    /**
     * REST contract for the login endpoints required by the library.
     */
    public interface AuthApi {
        /**
         * The route travels in the r query parameter, so both endpoints post to the same base
         * path.
         */
        @POST("?r=v1_1/open/user/login")
        Call<ResponseBody> login(@Body LoginRequest loginRequest);

        @POST("?r=v1_1/open/user/logout")
        Call<ResponseBody> logout(@Body LogoutRequest logoutRequest);
    }
}
