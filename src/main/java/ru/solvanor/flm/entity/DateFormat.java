/*
 * Static helpers that turn Dates into display and request strings and parse strings back into
 * Dates, all using the default locale. The two parsers return null on failure, so callers must
 * check before use. getMonthFromDate and getDateFromMonth both use zero-based Calendar months, so
 * their values round-trip.
 */
package ru.solvanor.flm.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormat {
    static public String convertGetMonth(String date) {
        // Splits on a literal dot and returns the first piece, so "05.03.2024" gives "05"; a
        // string with no dot comes back whole.
        String[] dateSplit = date.split("\\.");
        return dateSplit[0];
    }

    static public String getDateConvert(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
        return sdf.format(date);
    }

    static public String getDateTicketView(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        // Produces the three-letter weekday, a comma with no space, then dd.MM.yyyy HH:mm, all
        // upper-cased.
        return (getWeeksName(date) + ","
                + sdf.format(date)).toUpperCase();
    }

    static public String getWeeksName(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.getDefault());
        // Отформатируем день недели по заданному формату
        return format.format(date).substring(0, 3);
    }

    static public String getMonth(Date date) {
        SimpleDateFormat formatTo;
        formatTo = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        // applyPattern replaces the constructor's pattern, so only MMMM, the full month name, is
        // used.
        formatTo.applyPattern("MMMM");
        return formatTo.format(date);
    }

    // Возвращает формат даты для http запроса
    static public String getHttpRequestFormat(Date date) {
        SimpleDateFormat formatTo;
        // Keeps only the calendar day; here the month is 1-based, unlike Calendar.MONTH.
        formatTo = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return formatTo.format(date);
    }

    static public Date stringToDate(String date) {
        // Every character other than a digit, dot or colon becomes a space, so a letter separator
        // between date and time still parses; text after the minutes, such as seconds, is ignored
        // by parse.
        date = date.replaceAll("[^\\d.:]", " ");
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    static public Date historyParseToDate(String date) {
        // With the two-digit yy, SimpleDateFormat puts the year within 80 years before and 20
        // after now.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault());
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    static public int getMonthFromDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Zero-based: January gives 0.
        return calendar.get(Calendar.MONTH);
    }

    static public Date getDateFromMonth(int month) {
        // Starts from now, so the year and time of day stay current; only day and month change.
        Calendar calendar = Calendar.getInstance();
        // The first day, so that a day past the end of the target month can't roll into the next.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The default lenient Calendar rolls an out-of-range value, so 12 gives January of the
        // next year.
        calendar.set(Calendar.MONTH, month);
        return calendar.getTime();
    }
}
