/*
 * Turns date strings parsed by Joda-Time into display text: a localized day, month, weekday and
 * time form, three numeric day-month-year forms differing only in separator, and an
 * hours-and-minutes span between two timestamps. Month, weekday and unit labels are read from
 * string resources through the App singleton.
 */
package ge.msda.parking.ui.utils.dateTimeUtil;

import ge.msda.parking.App;
import ge.msda.parking.R;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

public class DateUtil {
    private DateUtil() {
    }
    /**
     * Null gives an empty string; otherwise e.g. 9:07 on 5 March yields "5 <March label> <weekday
     * label>, 9:07", with the minute padded to two digits and the hour left unpadded.
     */
    public static String convertDate(String date) {
        if (date == null) {
            return "";
        } else {
            DateTime dateTime = DateTime.parse(date);
            List<String> days = Arrays.asList(App.getInstance().getApplicationContext().getResources().getStringArray(R.array.daysOfWeer));
            List<String> month = Arrays.asList(App.getInstance().getApplicationContext().getResources().getStringArray(R.array.month));

            String min;
            if (dateTime.getMinuteOfHour() < 10) {
                min = "0" + dateTime.getMinuteOfHour();
            } else {
                min = String.valueOf(dateTime.getMinuteOfHour());
            }

            // Joda numbers months and weekdays from 1, with Monday first, so one is subtracted to
            // index the resource arrays.
            return dateTime.getDayOfMonth() + " " + month.get(dateTime.getMonthOfYear() - 1) + " " + days.get(dateTime.getDayOfWeek() - 1) + ", " + dateTime.getHourOfDay() + ":" + min;
        }
    }

    public static String dayOfYear(String date) {
        DateTime dateTime = DateTime.parse(date);
        return dateTime.dayOfMonth().get() + "/" + dateTime.monthOfYear().get() + "/" + dateTime.year().get();
    }

    public static String dateWithDots(String date) {
        DateTime dateTime = DateTime.parse(date);
        return dateTime.dayOfMonth().get() + "." + dateTime.monthOfYear().get() + "." + dateTime.year().get();
    }

    public static String dateWithDash(String date) {
        DateTime dateTime = DateTime.parse(date);
        return dateTime.dayOfMonth().get() + "-" + dateTime.monthOfYear().get() + "-" + dateTime.year().get();
    }
    public static String parkingDuration(String startDate, String endDate){
        if(startDate == null || endDate == null) return "";
        DateTime startDateTime = DateTime.parse(startDate);
        DateTime endDateTime = DateTime.parse(endDate);

        long millis = endDateTime.getMillis() - startDateTime.getMillis();

        // Division truncates: 5,400,000 ms gives 1 hour, and the remaining 1,800,000 ms give 30
        // minutes; leftover seconds are dropped.
        int hours = (int) Math.floor(millis/(60*60*1000));
        int minutes = (int) Math.floor((millis-hours*60*60*1000)/(60*1000));
        return hours + App.getInstance().getApplicationContext().getResources().getString(R.string.hourDate) + minutes+App.getInstance().getApplicationContext().getResources().getString(R.string.minuteDate);
    }
}
