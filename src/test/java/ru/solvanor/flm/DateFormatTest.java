package ru.solvanor.flm;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import ru.solvanor.flm.entity.DateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The date rules the lists, the viewing screens, the history and the search rest on (ru locale). */
@Config(qualifiers = "ru")
public class DateFormatTest extends AppTest {

    // Monday 12 October 2026, 14:30
    private static final Date MONDAY = new GregorianCalendar(2026, Calendar.OCTOBER, 12, 14, 30).getTime();

    @Test
    public void formatsForListsAndViewingScreens() {
        // Viewing screens: the weekday's first three letters, then the date and time.
        assertEquals("пон", DateFormat.getWeeksName(MONDAY));
        assertEquals("ПОН,12.10.2026 14:30", DateFormat.getDateTicketView(MONDAY));
        // List rows show the day of the month.
        assertEquals("12", DateFormat.convertGetMonth(DateFormat.getDateConvert(MONDAY)));
        assertEquals("12", DateFormat.convertGetMonth("12"));
        // Month sections: zero-based month number and back to its name.
        assertEquals(9, DateFormat.getMonthFromDate(MONDAY));
        assertEquals("октябрь", DateFormat.getMonth(DateFormat.getDateFromMonth(Calendar.OCTOBER)));
        assertEquals("2026-10-12", DateFormat.getHttpRequestFormat(MONDAY));
    }

    @Test
    public void parsesSearchAndHistoryTextOrGivesNull() {
        // The search fields' text: "ПН,12.10.2026 в 14:30".
        assertEquals(MONDAY, DateFormat.stringToDate("ПН,12.10.2026 в 14:30"));
        assertNull(DateFormat.stringToDate("ПН, в 14:30"));
        // History items carry "dd/MM/yy HH:mm".
        assertEquals(MONDAY, DateFormat.historyParseToDate("12/10/26 14:30"));
        assertNull(DateFormat.historyParseToDate("2026-10-12T14:30:00"));
    }
}
