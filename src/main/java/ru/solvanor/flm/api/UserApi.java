/*
 * Retrofit call that fetches one page of user accounts from Account/Get, wrapped in ResponseModel
 * and ListModel; page and count are always sent.
 */
package ru.solvanor.flm.api;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import ru.solvanor.flm.entity.ListModel;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.User;

public interface UserApi {
    @GET("Account/Get")
    Observable<ResponseModel<ListModel<List<User>>>> getUser(@Query("page") int page, @Query("count") int count);
}
