/*
 * Groups tickets under one header label for the sectioned adapter. getChildItems hands the library
 * the list as given, and getSectionText supplies the header text, which the adapter upper-cases.
 */
package ru.solvanor.flm.adapters.Section;

import com.intrusoft.sectionedrecyclerview.Section;

import java.util.List;

import ru.solvanor.flm.entity.ticket_model.Ticket;

public class SectionHeader implements Section<Ticket> {
    private String sectionText;
    private List<Ticket> ticketList;

    public SectionHeader(List<Ticket> ticketList, String sectionText) {
        this.ticketList = ticketList;
        this.sectionText = sectionText;
    }

    @Override
    public List<Ticket> getChildItems() {
        return this.ticketList;
    }

    public String getSectionText() {
        return this.sectionText;
    }
}
