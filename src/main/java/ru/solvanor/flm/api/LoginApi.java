/*
 * Retrofit call that posts the LogIn body to Account/LogIn and emits the TokenUser wrapped in
 * ResponseModel.
 */
package ru.solvanor.flm.api;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.solvanor.flm.entity.LogIn;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.TokenUser;

public interface LoginApi {
    @POST("Account/LogIn")
    Observable<ResponseModel<TokenUser>> getTokeLogIn(@Body LogIn logIn);
}
