/*
 * Shows finished tickets in a RecyclerView, grouped into one section per creation month, and loads
 * them page by page. onCreateView binds the views, builds the adapter and presenter, and requests
 * page 1 through the presenter method that matches the user's type. Scrolling to the end calls
 * onLoadMore, which raises PAGE and asks for the next page. The presenter answers through
 * getListTicket, which rebuilds every section, or through getMoreList, which adds to them. The
 * isLoaded flag blocks further page requests until getMoreList gets a non-empty page or a
 * pull-to-refresh clears it.
 */
package ru.solvanor.flm.screen.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import ru.solvanor.flm.GlobalVar;
import ru.solvanor.flm.OnLoadMoreListener;
import ru.solvanor.flm.R;
import ru.solvanor.flm.adapters.Section.AdapterSectionRecycler;
import ru.solvanor.flm.adapters.Section.SectionHeader;
import ru.solvanor.flm.dialog.CustomProgressFragmentDialog;
import ru.solvanor.flm.entity.CacheWork;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.User;
import ru.solvanor.flm.entity.ticket_model.Ticket;

public class FinishedFragment extends Fragment implements FinishedView, OnLoadMoreListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private Unbinder unbinder;
    /**
     * True while a next-page request is pending, so one scroll to the end triggers only one
     * onLoadMore. Only a non-empty getMoreList result or a refresh sets it back to false, so an
     * empty or failed page keeps paging off until the next refresh.
     */
    boolean isLoaded =false;
    @BindView(R.id.recycler_view_in_not_active)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_finished)
    SwipeRefreshLayout swipeRefreshLayout;
    private String mParam1;
    private String mParam2;
    /**
     * With 1, the load fires when the last item is visible: with 20 items and last visible
     * position 19, 20 <= 19 + 1 holds.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    /**
     * The page to request, starting at 1. onLoadMore raises it; pull-to-refresh and a new view
     * reset it.
     */
    private int PAGE = 1;

    private CustomProgressFragmentDialog customProgressFragmentDialog;
    private User user;
    List<SectionHeader> sectionHeaders;
    /**
     * Distinct creation months of the tickets shown, in first-seen order; getMoreList uses it to
     * decide whether a ticket joins an existing section or starts a new one.
     */
    List<Integer> monthes;
    AdapterSectionRecycler adapterRecycler;
    private OnFragmentInteractionListener mListener;
    FinishedFragmentPresenter finishedFragmentPresenter;

    public FinishedFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings go into the arguments Bundle so that onCreate can read them back after the
     * fragment is recreated.
     */
    public static FinishedFragment newInstance(String param1, String param2) {
        FinishedFragment fragment = new FinishedFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finished, container, false);
        unbinder = ButterKnife.bind(this, view);
        customProgressFragmentDialog = new CustomProgressFragmentDialog(getActivity());
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);

        sectionHeaders = new ArrayList<>();
        user = CacheWork.getTokenCache(getContext()).getUser();
        adapterRecycler = new AdapterSectionRecycler(getActivity(), sectionHeaders);
        recyclerView.setAdapter(adapterRecycler);
        adapterRecycler.setmOnLoadListener(this);
        finishedFragmentPresenter = new FinishedFragmentPresenter(this, getContext());
        // A recreated view starts again from page 1.
        PAGE = 1;
        // Type 1 uses the user list and type 2 the admin list; any other type sends no request,
        // and the list stays empty.
        if (user.getType() == 1) {
            finishedFragmentPresenter.getListTikcetFinished(GlobalVar.token, PAGE);
        } else if (user.getType() == 2) {
            finishedFragmentPresenter.getListTikcetFinishedAdmin(GlobalVar.token, PAGE);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // request the next page once the end of the list is reached
                if (!isLoaded && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {

                    // The listener set above is this fragment, so this runs onLoadMore; isLoaded
                    // is set afterwards, so later scroll events of the same gesture do nothing.
                    if (adapterRecycler.getmOnLoadListener() != null) {
                        adapterRecycler.getmOnLoadListener().onLoadMore();
                    }
                    isLoaded = true;
                }
            }
        });
        // Clears isLoaded and PAGE so that paging starts over, then reloads page 1, whose result
        // replaces all sections.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            isLoaded = false;
            PAGE = 1;
            swipeRefreshLayout.setRefreshing(true);
            if (user.getType() == 1) {
                finishedFragmentPresenter.getListTikcetFinished(GlobalVar.token, PAGE);
            } else if (user.getType() == 2) {
                finishedFragmentPresenter.getListTikcetFinishedAdmin(GlobalVar.token, PAGE);
            }
        });
        return view;
    }


    @Override
    public void showLoading() {
        customProgressFragmentDialog.show();
    }

    @Override
    public void hideLoading() {
        customProgressFragmentDialog.hide();
    }

    @Override
    public void errorResponse(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        // Stops the refresh spinner so a failed refresh does not keep spinning; isLoaded is left
        // as it is.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getListTicket(List<Ticket> tickets) {
        // A non-empty first page rebuilds every section from scratch; an empty one leaves the list
        // empty.
        if(tickets.size()!=0) {
            sectionHeaders.clear();
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Months in first-seen order, e.g. tickets created in months 5, 5, 4 give [5, 4];
            // blockingGet returns at once because the source is an in-memory list.
            monthes = Observable.fromIterable(tickets).map(m ->DateFormat.getMonthFromDate(m.getCreated())).distinct().toList().blockingGet();

            for(int i:monthes) {
                // Each month becomes a section of its tickets, kept in their original order and
                // titled by the month name from DateFormat.
                sectionHeaders.add(new SectionHeader(Observable.fromIterable(tickets).filter(f ->DateFormat.getMonthFromDate(f.getCreated())==i).toList().blockingGet(), DateFormat.getMonth(DateFormat.getDateFromMonth(i))));

            }
            adapterRecycler.notifyDataChanged(sectionHeaders);
        }
        else {
            sectionHeaders.clear();
            adapterRecycler.notifyDataChanged(sectionHeaders);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void getMoreList(List<Ticket> tickets) {
        if(tickets.size()!=0) {
            // Tickets whose month already has a section are each inserted into the last section
            // (index sectionHeaders.size() - 1), whichever existing month they belong to.
            Observable.fromIterable(tickets).map(m ->DateFormat.getMonthFromDate(m.getCreated())).distinct().filter(f->monthes.contains(f)).toList().blockingGet().forEach(month->{
                Observable.fromIterable(tickets).filter(f->DateFormat.getMonthFromDate(f.getCreated())==month).toList().blockingGet().forEach(it-> adapterRecycler.insertNewChild(it, sectionHeaders.size()-1));
            });
            // Months not seen before become new sections after the existing ones and are added to
            // monthes, so later pages treat them as known. Example: monthes [5, 4] and a page with
            // months 4 and 3 put the month-4 tickets into the last section and add one new section
            // for 3.
            List<Integer> newMonth=Observable.fromIterable(tickets).map(m ->DateFormat.getMonthFromDate(m.getCreated())).distinct().filter(f->!monthes.contains(f)).toList().blockingGet();

            monthes.addAll(newMonth);

            for(int i:newMonth) {
                sectionHeaders.add(new SectionHeader(Observable.fromIterable(tickets).filter(f ->DateFormat.getMonthFromDate(f.getCreated())==i).toList().blockingGet(), DateFormat.getMonth(DateFormat.getDateFromMonth(i))));

            }


            adapterRecycler.notifyDataChanged(sectionHeaders);
            isLoaded = false;
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets recyclerView and swipeRefreshLayout to null; the binder throws if unbind is called
        // a second time.
        unbinder.unbind();
    }

    @Override
    public void onLoadMore() {
        // PAGE is raised before the request, so after the first load (PAGE 1) the first onLoadMore
        // asks for page 2.
        PAGE += 1;
        if (user.getType() == 1) {
            finishedFragmentPresenter.getMoreList(GlobalVar.token, PAGE);
        } else if (user.getType() == 2) {
            finishedFragmentPresenter.getMoreListAdmin(GlobalVar.token, PAGE);
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
