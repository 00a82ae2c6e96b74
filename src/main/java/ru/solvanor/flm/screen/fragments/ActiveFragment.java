/*
 * Shows the current user's tickets in a sectioned list grouped by month of creation, with
 * pull-to-refresh and page-by-page loading as the list reaches its end. When the view is created,
 * it binds the views, builds the adapter and asks ActivityFragmentPresenter for page 1, picking
 * the user endpoint for type 1 and the admin endpoint for type 2; any other type loads nothing.
 * The presenter calls back getListTicket for a first page, getMoreList for later pages, and
 * getWorks and getRegion to refill the shared GlobalVar lists. PAGE, isLoaded and monthes are
 * shared by the scroll listener, the refresh listener and these callbacks.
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
import ru.solvanor.flm.entity.ticket_model.Directories;
import ru.solvanor.flm.entity.ticket_model.Region;
import ru.solvanor.flm.entity.ticket_model.Ticket;

public class ActiveFragment extends Fragment implements ActivityFragmentView, OnLoadMoreListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * sectionHeaders is created here and handed to the adapter; it is cleared and rebuilt on every
     * first page and extended by later pages.
     */
    AdapterSectionRecycler adapterRecycler;
    List<SectionHeader> sectionHeaders;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private Unbinder unbinder;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private ActivityFragmentPresenter activityFragmentPresenter;

    //progress
    private CustomProgressFragmentDialog customProgressFragmentDialog;
    private User user;
    /**
     * Page numbers start at 1; a refresh or a new view resets PAGE to 1 and each load-more
     * increments it.
     */
    private int PAGE = 1;

    //loading
    List<Integer> monthes;
    /**
     * Set when the scroll listener requests more tickets; cleared by a refresh or after a
     * non-empty extra page has been merged. While it is set, further scrolling does not request
     * another page.
     */
    boolean isLoaded = false;
    private int visibleThreshold = 1;
    private int lastVisibleItem;
    private int totalItemCount;


    public ActiveFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ActiveFragment.
     */
    public static ActiveFragment newInstance(String param1, String param2) {
        ActiveFragment fragment = new ActiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The two strings are read back into mParam1 and mParam2 in onCreate.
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null until onCreateView binds a new view.
        unbinder.unbind();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_active, container, false);
        unbinder = ButterKnife.bind(this, view);

        // One dialog is created per view; showLoading and hideLoading both reuse it.
        customProgressFragmentDialog = new CustomProgressFragmentDialog(getActivity());

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The cached user's type, 1 or 2, decides which endpoint every load and refresh uses.
        user = CacheWork.getTokenCache(getContext()).getUser();

        sectionHeaders = new ArrayList<>();
        adapterRecycler = new AdapterSectionRecycler(getActivity(), sectionHeaders);

        // The fragment registers as the adapter's load-more listener, and the scroll listener
        // reaches onLoadMore through the adapter's getter.
        adapterRecycler.setmOnLoadListener(this);
        recyclerView.setAdapter(adapterRecycler);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With a threshold of 1, loading starts once the last visible position is within
                // one item of the end: for example, 20 items with position 19 visible gives 20 <=
                // 20, which triggers.
                if (isLoaded == false && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    if (adapterRecycler.getmOnLoadListener() != null) {
                        adapterRecycler.getmOnLoadListener().onLoadMore();
                    }
                    // The guard is set even when no listener is registered, so the end-of-list
                    // trigger fires only once until it is reset.
                    isLoaded = true;
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A refresh resets paging and the load-more guard before asking for page 1 again; the
            // spinner is stopped in getListTicket or errorResponse.
            isLoaded = false;
            PAGE = 1;
            swipeRefreshLayout.setRefreshing(true);
            if (user.getType() == 1) {
                activityFragmentPresenter.getListTicket(GlobalVar.token, PAGE);
            } else if (user.getType() == 2) {
                activityFragmentPresenter.getListTicketAdmin(GlobalVar.token, PAGE);
            }
        });


        // The presenter is created after the views are bound; its constructor already starts the
        // region and work loads. A recreated view starts again from page 1.
        activityFragmentPresenter = new ActivityFragmentPresenter(this, getContext());
        PAGE = 1;
        if (user.getType() == 1) {
            activityFragmentPresenter.getListTicket(GlobalVar.token, PAGE);
        } else if (user.getType() == 2) {
            activityFragmentPresenter.getListTicketAdmin(GlobalVar.token, PAGE);
        }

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
    public void errorResponse(String errorCode) {
        // Shows either the server's error code or the network message from the presenter, then
        // stops any running pull-to-refresh.
        Toast.makeText(getActivity(), errorCode, Toast.LENGTH_LONG).show();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getListTicket(List<Ticket> listTicket) {
        // A non-empty page rebuilds every section from scratch, while an empty one clears the
        // list, so a refresh that returns nothing leaves the screen empty.
        if (listTicket.size() != 0) {
            sectionHeaders.clear();
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // distinct keeps each month value at its first occurrence, so sections follow the
            // server's ticket order: month values 5, 5, 4 give [5, 4].
            monthes = Observable.fromIterable(listTicket)
                    .map(ticket -> DateFormat.getMonthFromDate(ticket.getCreated()))
                    .distinct()
                    .toList()
                    .blockingGet();
            // Each month becomes one SectionHeader that holds that month's tickets, with a title
            // built from the month value.
            for (int i : monthes) {
                sectionHeaders.add(new SectionHeader(Observable.fromIterable(listTicket)
                        .filter(ticket -> DateFormat.getMonthFromDate(ticket.getCreated()) == i)
                        .toList()
                        .blockingGet(), DateFormat.getMonth(DateFormat.getDateFromMonth(i))));

            }
            adapterRecycler.notifyDataChanged(sectionHeaders);

        } else {
            sectionHeaders.clear();
            adapterRecycler.notifyDataChanged(sectionHeaders);
        }
        // This also covers the empty branch, where the spinner has not been stopped yet.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void getMoreList(List<Ticket> listTicket) {
        if (listTicket.size() != 0) {
            // These are the months in this page that already have a section on screen.
            List<Integer> monthesLoad = Observable.fromIterable(listTicket)
                    .map(ticket -> DateFormat.getMonthFromDate(ticket.getCreated()))
                    .distinct()
                    .filter(integer -> monthes.contains(integer))
                    .toList()
                    .blockingGet();
            for (int i : monthesLoad) {
                for (Ticket ticket : Observable.fromIterable(listTicket)
                        .filter(ticket -> DateFormat.getMonthFromDate(ticket.getCreated()) == i)
                        .toList()
                        .blockingGet()) {
                    adapterRecycler.insertNewChild(ticket, sectionHeaders.size() - 1);
                }
            }

            // Months not yet shown are added to monthes before their sections are built, so the
            // next page treats them as existing ones.
            List<Integer> newMonthes = Observable.fromIterable(listTicket)
                    .map(ticket -> DateFormat.getMonthFromDate(ticket.getCreated()))
                    .distinct()
                    .filter(integer -> !monthes.contains(integer))
                    .toList()
                    .blockingGet();
            monthes.addAll(newMonthes);
            for (int i : newMonthes) {
                sectionHeaders.add(new SectionHeader(Observable.fromIterable(listTicket)
                        .filter(ticket -> DateFormat.getMonthFromDate(ticket.getCreated()) == i)
                        .toList()
                        .blockingGet(), DateFormat.getMonth(DateFormat.getDateFromMonth(i))));
            }
            adapterRecycler.notifyDataChanged(sectionHeaders);

            // The guard is cleared only after the merge, which lets the scroll listener ask for
            // the next page.
            isLoaded = false;

        }
    }

    @Override
    public void getWorks(List<Directories> list) {
        // The contents of the shared GlobalVar list are replaced in place; the list object itself
        // stays the same.
        GlobalVar.listWork.clear();
        GlobalVar.listWork.addAll(list);
    }

    @Override
    public void getRegion(List<Region> list) {
        GlobalVar.regionList.clear();
        GlobalVar.regionList.addAll(list);
    }


    @Override
    public void onLoadMore() {
        // PAGE goes up before the request is made: after page 1, the first load-more asks for page
        // 2.
        PAGE++;
        if (user.getType() == 1) {
            activityFragmentPresenter.getMoreList(GlobalVar.token, PAGE);
        } else if (user.getType() == 2) {
            activityFragmentPresenter.getMoreListAdmin(GlobalVar.token, PAGE);
        }
    }

    public void onButtonPressed(Uri uri) {
        // The call is forwarded only while a listener is set; onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Callback for passing interactions in this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
