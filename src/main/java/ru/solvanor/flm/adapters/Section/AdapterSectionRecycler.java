/*
 * Feeds a sectioned RecyclerView of tickets. Each SectionHeader becomes an upper-cased header row,
 * and each of its tickets becomes an ActiveHolder row showing type, station, distance, date,
 * weekday and an attachment icon. Tapping a row opens a screen chosen by the ticket's type code
 * and passes it the ticket and an isActive flag. The library base class drives the create and bind
 * calls from the section list given to the constructor.
 */
package ru.solvanor.flm.adapters.Section;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.intrusoft.sectionedrecyclerview.SectionRecyclerViewAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import ru.solvanor.flm.OnLoadMoreListener;
import ru.solvanor.flm.R;
import ru.solvanor.flm.entity.DateFormat;
import ru.solvanor.flm.entity.ticket_model.Ticket;
import ru.solvanor.flm.screen.viewing.accident.ViewingAccidentActivity;
import ru.solvanor.flm.screen.viewing.default_works.DefaultWorksActivity;
import ru.solvanor.flm.screen.viewing.maintenance.MaintenanceActivity;
import ru.solvanor.flm.screen.viewing.other.OtherTypeCrash;
import ru.solvanor.flm.screen.viewing.refill.RefillActivity;
import ru.solvanor.flm.screen.viewing.work_on_generator.WorkOnGeneratorActivity;

public class AdapterSectionRecycler extends SectionRecyclerViewAdapter<SectionHeader, Ticket, SectionViewHolder, RecyclerView.ViewHolder> {

    /**
     * Used both to inflate rows and to start activities from row clicks.
     */
    private Context context;
    private OnLoadMoreListener mOnLoadListener;

    public AdapterSectionRecycler(Context context, List<SectionHeader> sectionItemList) {
        super(context, sectionItemList);
        this.context = context;
    }


    @Override
    public SectionViewHolder onCreateSectionViewHolder(ViewGroup viewGroup, int viewType) {
        return new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.section_item, viewGroup, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
        return new ActiveHolder(LayoutInflater.from(context).inflate(R.layout.item_layout, viewGroup, false));
    }

    @Override
    public void onBindSectionViewHolder(SectionViewHolder sectionViewHolder, int sectionPosition, SectionHeader section) {
        // toUpperCase without arguments upper-cases using the device's default locale.
        sectionViewHolder.textView.setText(section.getSectionText().toUpperCase());
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int sectionPosition, int childPosition, Ticket child) {

        if (holder instanceof ActiveHolder) {
            ActiveHolder activeHolder = (ActiveHolder) holder;
            activeHolder.nameTypeCheckOutActive.setText(child.getType().getName());
            activeHolder.nameBaseStationActive.setText(child.getStation().getName());
            // A status of 3 draws the date gray, and any other status draws it yellow. The same
            // test sets the isActive extra on click.
            activeHolder.childActiveDate.setTextColor(child.getStatus() == 3 ? activeHolder.colorGray : activeHolder.colorYellow);
            activeHolder.nameRangeActive.setText(String.valueOf(child.getStation().getDistance()));
            // The date text comes from the ticket's created value passed through both DateFormat
            // helpers.
            activeHolder.childActiveDate.setText(DateFormat.convertGetMonth(DateFormat.getDateConvert(child.getCreated())));
            // The weekday is the short day name in the device locale, then upper-cased. For
            // example, a Monday becomes "Mon" and shows as "MON" in an English locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EE", Locale.getDefault());
            String day = simpleDateFormat.format(child.getCreated());
            activeHolder.childActiveDay.setText(day.toUpperCase());
            // The icon shows only when the ticket has at least one file. GONE rather than
            // INVISIBLE lets the row close the gap.
            activeHolder.attachFile.setVisibility(child.getFiles().size() > 0 ? View.VISIBLE : View.GONE);
            // A fresh listener replaces the previous one on each bind, so a recycled row opens the
            // ticket it currently shows.
            activeHolder.itemView.setOnClickListener(view -> {
                Intent intent = null;
                // Type codes 0 to 5 each map to one detail screen.
                switch (child.getType().getType()) {
                    case 0:
                        intent = new Intent(context, DefaultWorksActivity.class);
                        break;
                    case 1:
                        intent = new Intent(context, ViewingAccidentActivity.class);
                        break;
                    case 2:
                        intent = new Intent(context, WorkOnGeneratorActivity.class);
                        break;
                    case 3:
                        intent = new Intent(context, MaintenanceActivity.class);
                        break;
                    case 4:
                        intent = new Intent(context, RefillActivity.class);
                        break;
                    case 5:
                        intent = new Intent(context, OtherTypeCrash.class);
                        break;
                }
                // isActive is false only for status 3, the same status that grays the date.
                if (child.getStatus() == 3)
                    intent.putExtra("isActive", false);
                else {
                    intent.putExtra("isActive", true);
                }
                // The ticket travels as an intent extra, so Ticket must be Parcelable or
                // Serializable for this overload to exist.
                intent.putExtra("ticket", child);
                context.startActivity(intent);
            });
        }
    }

    public OnLoadMoreListener getmOnLoadListener() {
        return mOnLoadListener;
    }

    public void setmOnLoadListener(OnLoadMoreListener mOnLoadListener) {
        this.mOnLoadListener = mOnLoadListener;
    }
}
