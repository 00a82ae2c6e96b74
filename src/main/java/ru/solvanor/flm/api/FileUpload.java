/*
 * Retrofit calls for file transfer: uploadFile sends a list of parts in one multipart POST, and
 * getFile fetches one file by its numeric id.
 */
package ru.solvanor.flm.api;

import io.reactivex.Observable;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.UploadModel;

public interface FileUpload {
    @Multipart
    @POST("File/Upload")
    Observable<ResponseModel<ArrayList<UploadModel>>> uploadFile(@Part ArrayList<MultipartBody.Part> files);

    /**
     * Returns the raw Response, so the caller can check status and headers before reading the body
     * bytes.
     */
    @GET("File/{id}")
    Observable<Response<ResponseBody>> getFile(@Path("id") int id);
}
