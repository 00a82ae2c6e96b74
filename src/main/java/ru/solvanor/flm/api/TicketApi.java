/*
 * Retrofit calls for ticket work: paged lists, search, creating, completing and deleting tickets,
 * history, lookup lists for types, directories, regions and base stations, and location reporting.
 * Each method returns an RxJava Observable whose item is the server reply wrapped in
 * ResponseModel. Paged results are further wrapped in ListModel. The caller passes page and count
 * on every paged call, and nothing here tracks position between calls.
 */
package ru.solvanor.flm.api;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.solvanor.flm.entity.History;
import ru.solvanor.flm.entity.ListModel;
import ru.solvanor.flm.entity.LocationModel;
import ru.solvanor.flm.entity.ResponseModel;
import ru.solvanor.flm.entity.ticket_model.BaseStation;
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Region;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.entity.ticket_model.TicketAdd;
import ru.solvanor.flm.entity.ticket_model.TicketType;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelAccident;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelMaintenance;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelRefill;
import ru.solvanor.flm.entity.ticket_model.complete_model.CompleteModelWorkOnGenerator;
import ru.solvanor.flm.entity.ticket_model.complete_model.OtherComplete;

public interface TicketApi {
    /**
     * The path id picks the ticket whose history is fetched; the whole list comes back without
     * paging.
     */
    @GET("History/Get/{id}")
    Observable<ResponseModel<ArrayList<History>>> getHistory(@Path("id") int id);

    /**
     * Sends the location as the request body; the Boolean in the reply is the server's result
     * flag.
     */
    @POST("Account/FixateLocation")
    Observable<ResponseModel<Boolean>> sentLocationUser(@Body LocationModel locationModel);

    /**
     * Same endpoint as getSearch, filtered only by status and sort order; getListTicket sends the
     * same four values to Ticket/GetAssigned instead.
     */
    @GET("Ticket/GetByParam")
    Observable<ResponseModel<ListModel<ArrayList<Ticket>>>> getListAdmin(@Query("page") int page, @Query("count") int count, @Query("status") int status, @Query("sortType") int sortType);

    @GET("Ticket/GetAssigned")
    Observable<ResponseModel<ListModel<ArrayList<Ticket>>>> getListTicket(@Query("page") int page, @Query("count") int count, @Query("status") int status, @Query("sortType") int sortType);

    /**
     * The five ticketComplete methods PUT to one Ticket/Edit endpoint and differ only in body
     * class, so the caller picks the one whose model holds the fields to send; each emits the
     * updated Ticket.
     */
    @PUT("Ticket/Edit/{id}")
    Observable<ResponseModel<Ticket>> ticketCompleteRefill(@Body CompleteModelRefill completeModel, @Path("id") int id);

    @PUT("Ticket/Edit/{id}")
    Observable<ResponseModel<Ticket>> ticketCompleteMaintenance(@Body CompleteModelMaintenance completeModel, @Path("id") int id);

    @PUT("Ticket/Edit/{id}")
    Observable<ResponseModel<Ticket>> ticketCompleteWorkOnGenerator(@Body CompleteModelWorkOnGenerator completeModel, @Path("id") int id);

    @PUT("Ticket/Edit/{id}")
    Observable<ResponseModel<Ticket>> ticketCompleteAccident(@Body CompleteModelAccident completeModel, @Path("id") int id);

    @PUT("Ticket/Edit/{id}")
    Observable<ResponseModel<Ticket>> ticketCompleteOther(@Body OtherComplete completeModel, @Path("id") int id);

    @GET("Ticket/GetTicketType")
    Observable<ResponseModel<ArrayList<TicketType>>> getTicketTypes();

    /**
     * pathDir fills the first path segment, so one method serves several directory endpoints;
     * getBaseStation uses the same template, and only the declared element type, which decides how
     * the reply list is read, differs.
     */
    @GET("{Directories}/Get")
    Observable<ResponseModel<ListModel<List<Directories>>>> getDirectors(@Path("Directories") String pathDir, @Query("page") int page, @Query("count") int count);

    @GET("{Directories}/Get")
    Observable<ResponseModel<ListModel<List<BaseStation>>>> getBaseStation(@Path("Directories") String pathDir, @Query("page") int page, @Query("count") int count);

    @GET("Region/Get")
    Observable<ResponseModel<ListModel<List<Region>>>> getRegion(@Query("page") int page, @Query("count") int count);

    @POST("Ticket/Create")
    Observable<ResponseModel<Ticket>> addTicket(@Body TicketAdd ticketAdd);

    /**
     * Retrofit leaves out null object-typed filters. executorId, sortType, count and page are
     * primitives and are always sent.
     */
    @GET("Ticket/GetByParam")
    Observable<ResponseModel<ListModel<ArrayList<Ticket>>>> getSearch(
            @Query("beginDate") Date beginDate, @Query("endDate") Date endDate, @Query("stationId") String stationId,
            @Query("code") String code, @Query("typeId") String typeId, @Query("executorId") int executorId,
            @Query("sortType") int sortType, @Query("count") int count, @Query("page") int page);

    /**
     * Uses POST rather than DELETE, with the id in the path; the Boolean is the server's result.
     */
    @POST("Ticket/Delete/{id}")
    Observable<ResponseModel<Boolean>> deletTicket(@Path("id") int id);
}
