/*
 * Static helpers shared across the app: US-locale date and time formatting, week-of-year
 * arithmetic for week pickers and ranges, Gson conversion with custom boolean and Calendar
 * adapters, null-tolerant parsing and checks, and Android keyboard, resource and content lookups.
 * initialize must run before any format, parse or resource call, because it stores the Context and
 * builds every SimpleDateFormat; after clearContext the resource-based methods fail on the null
 * Context. getWeekLabels builds on getWeeksInYear, which relies on getWeekYear, and getWeekRange
 * uses the same Sunday-first WEEK_OF_YEAR numbering. The SimpleDateFormat and Gson instances are
 * shared statics reused by every call.
 */
package org.jalvonia.app.utilities;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import org.jalvonia.app.R;
import org.jalvonia.app.models.support.DateRange;

import retrofit.RetrofitError;

public class Utils {

    /**
     * Set only by initialize and nulled by clearContext; getString, getCartItemsText and
     * getChartBarColor read resources through it.
     */
    private static Context mContext;
    private static SimpleDateFormat dateTimeFormat;
    private static SimpleDateFormat dateFormat;
    private static SimpleDateFormat timeFormat;
    private static SimpleDateFormat monthDayFormat;
    private static SimpleDateFormat shortDateTimeFormat;
    private static SimpleDateFormat shortDateFormat;
    private static Gson gson;

    public static void initialize(Context context) {
        mContext = context;

        // all formats use Locale.US
        dateTimeFormat = new SimpleDateFormat("yyyy.MM.dd - HH.mm", Locale.US);
        dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);
        timeFormat = new SimpleDateFormat("HH.mm", Locale.US);
        monthDayFormat = new SimpleDateFormat("MMM dd", Locale.US);
        shortDateTimeFormat = new SimpleDateFormat("MM.dd - HH.mm", Locale.US);
        shortDateFormat = new SimpleDateFormat("MM.dd", Locale.US);
    }

    /**
     * Builds the Gson instance once, on first use, and reuses it afterwards. Both the boxed
     * Boolean hierarchy and primitive boolean are registered with the same adapter so either field
     * type is converted the same way; Calendar and its subclasses go through CalendarAdapter.
     */
    private static Gson getGson() {
        if(gson == null) {
            BooleanAsIntAdapter booleanAsIntAdapter = new BooleanAsIntAdapter();
            gson = new GsonBuilder()
                    .registerTypeHierarchyAdapter(Boolean.class, booleanAsIntAdapter)
                    .registerTypeAdapter(boolean.class, booleanAsIntAdapter)
                    .registerTypeHierarchyAdapter(Calendar.class, new CalendarAdapter())
                    .create();
        }
        return gson;
    }

    public static String getText(EditText textInput) {
        Editable text = textInput.getText();
        return (text != null) ? text.toString() : "";
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to pass, so the call is skipped and the
        // keyboard is left as it is.
        if(activity.getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getApplicationWindowToken(), 0);
    }

    /** returns the file path from the _data column, or the uri path if the query gives no such row */
    public static String getFilePath(Context context, Uri uri) {

        // The query asks only for this column, so the cursor has at most that one column.
        final String FIRST_COLUMN = MediaStore.Images.Media.DATA;
        String path = uri.getPath(); // fallback

        String[] columns = { FIRST_COLUMN };
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        
        if(cursor != null) {
            int index = cursor.getColumnIndex(columns[0]);
            // An empty cursor or a provider without the column leaves the uri.getPath() fallback
            // in place.
            if(cursor.moveToFirst() && index != -1)
                path = cursor.getString(index);
            cursor.close();
        }
        
        return path;
    }

    public static String getFileExtension(String path) {
        String extension = "";

        if(path != null && !path.equals("")) {
            // The last dot decides the result, so "photo.backup.jpg" gives "jpg", "photo." gives
            // "" and a path with no dot gives "".
            int i = path.lastIndexOf(".");
            if(i != -1) {
                extension = path.substring(i + 1);
            }
        }

        return extension;
    }

    public static String formatCurrency(BigDecimal value) {
        if(value == null) return "";
        // The currency and its symbol placement come from the locale ConfigurationUtils supplies,
        // not from Locale.US like the date formats.
        Locale locale = ConfigurationUtils.getLocale();
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(locale);
        return currencyFormat.format(value);
    }

    public static String formatDateTime(Calendar value) {
        // A null value is formatted as the current moment rather than as an empty string, unlike
        // formatDate.
        if(value == null)
            value = Calendar.getInstance(Locale.US);
        return dateTimeFormat.format(value.getTime());
    }

    public static String formatDateTimeOrNull(Calendar value) {
        return value == null? null : dateTimeFormat.format(value.getTime());
    }

    public static String formatDate(Calendar value) {
        if(value == null) return "";
        return dateFormat.format(value.getTime());
    }

    public static String formatTime(Calendar value) {
        if(value == null) return "";
        return timeFormat.format(value.getTime());
    }

    public static String formatShortDateTime(Calendar value) {
        if(value == null)
            value = Calendar.getInstance(Locale.US);
        return shortDateTimeFormat.format(value.getTime());
    }

    public static String toStringOrEmpty(BigDecimal value) {
        return value == null? "" : value.toString();
    }

    public static String getString(int res, Object... formatArgs) {
        // The resource string acts as a String.format pattern, so its placeholders must match
        // formatArgs in number and type.
        return String.format(mContext.getResources().getString(res), formatArgs);
    }

    public static String getCartItemsText(int count) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument, so 3 yields the resource's plural text with 3 filled in.
        return mContext.getResources().getQuantityString(
                R.plurals.totalItemInCart, count, count);
    }

    public static String formatDayAndDate(Calendar calendar) {
        int dayOfTheWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int dayOfTheMonth = calendar.get(Calendar.DAY_OF_MONTH);
        String day = null;
        switch(dayOfTheWeek) {
            case Calendar.SUNDAY:    day = "Sun"; break;
            case Calendar.MONDAY:    day = "Mon"; break;
            case Calendar.TUESDAY:   day = "Tue"; break;
            case Calendar.WEDNESDAY: day = "Wed"; break;
            case Calendar.THURSDAY:  day = "Thu"; break;
            case Calendar.FRIDAY:    day = "Fri"; break;
            case Calendar.SATURDAY:  day = "Sat"; break;
        }
        // The day of the month comes first, so a Monday the 5th gives "5 Mon".
        return dayOfTheMonth + " " + day;
    }

    /** Jan: index = 0 ... Dec: index = 11 */
    public static String getShortMonthName(int monthIndex) {
        // An index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
        return new DateFormatSymbols(Locale.US).getShortMonths()[monthIndex];
    }

    private static String formatMonthDay(Calendar value) {
        if(value == null) return "";
        return monthDayFormat.format(value.getTime());
    }

    public static String formatShortDate(Calendar value) {
        if(value == null) return "";
        return shortDateFormat.format(value.getTime());
    }

    public static int getChartBarColor() {
        return mContext.getResources().getColor(R.color.chartBarColor);
    }

    public static void clearContext() {
        mContext = null;
    }

    public static int getWeeksInYear(int year) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 31);
        // The year's weeks as WEEK_OF_YEAR counts them (Sunday first, week 1 holds Jan 1), as
        // getWeekLabels and getWeekRange use them. A last week that holds Jan 1 of the next year
        // is that year's week 1, so it is not counted here.
        int result = calendar.getActualMaximum(Calendar.WEEK_OF_YEAR);

        // ambil hari ini
        calendar = Calendar.getInstance(Locale.US);

        // kalau tahun ini = tahun input,
        if(getWeekYear(calendar) == year) {
            // maka nilai result adalah jumlah usia minggu ini
            result = calendar.get(Calendar.WEEK_OF_YEAR);
        }
        return result;
    }

    /**
     * The year whose weeks hold the day: the last days of December can already be week 1, which is
     * the next year's first week.
     */
    public static int getWeekYear(Calendar day) {
        int year = day.get(Calendar.YEAR);
        // With Sunday-first weeks, a Dec 30 that falls in the week holding the next Jan 1 reports
        // WEEK_OF_YEAR 1, so it counts toward year + 1.
        if (day.get(Calendar.WEEK_OF_YEAR) == 1 && day.get(Calendar.MONTH) == Calendar.DECEMBER) year++;
        return year;
    }

    public static String[] getWeekLabels(int year) {
        List<String> labels = new ArrayList<>();

        // The bound is re-evaluated on every pass; for the current week-year it stops at this
        // week, so no labels are made for weeks still to come.
        for(int i = 1; i <= getWeeksInYear(year); i++) {

            Calendar calendar = Calendar.getInstance(Locale.US);
            // Day of week is set before year and week, so the lenient calendar resolves the date
            // from WEEK_OF_YEAR plus this first day of the week.
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek()); // starting on Sunday
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.WEEK_OF_YEAR, i);
            String label = "Week " + String.valueOf(i);
            label += "(" + formatMonthDay(calendar);
            // Adding six days to the week's first day reaches its last day, giving labels such as
            // "Week 3(Jan 14 - Jan 20)".
            calendar.add(Calendar.DAY_OF_WEEK, 6); // ending on Saturday
            label += " - " + formatMonthDay(calendar) + ")";

            labels.add(label);
        }

        String[] a = new String[labels.size()];
        labels.toArray(a);
        return a;
    }

    public static Calendar getNow() {
        return Calendar.getInstance(Locale.US);
    }

    public static DateRange getWeekRange(int year, int week) {
        Calendar start = Calendar.getInstance(Locale.US);
        // Clearing all fields makes the start fall at midnight and lets the week resolve to its
        // first day. Without this, the current day of the week and time of day would carry over.
        start.clear();
        start.set(Calendar.YEAR, year);
        start.set(Calendar.WEEK_OF_YEAR, week);
        Calendar end = (Calendar) start.clone();
        // The end is six days later at the same midnight, so it marks the start of the last day,
        // not its end.
        end.add(Calendar.DAY_OF_YEAR, 6);
        return new DateRange(start, end);
    }

    public static Calendar parseDate(String dateString) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        try {
            // If dateString does not match "yyyy.MM.dd", the stack trace is printed and the
            // calendar keeps the current time instead of failing.
            calendar.setTime(dateFormat.parse(dateString));
        } catch(ParseException e) { e.printStackTrace(); }

        return calendar;
    }

    public static Calendar calendarFromMillis(long millis) {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static <T extends Object> T fromJson(String json, Class<T> clazz) {
        return getGson().fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static <T> T firstNonNull(T value1, T value2) {
        return (value1 != null) ? value1 : value2;
    }

    public static <T> boolean isEmpty(Collection<T> collection) {
        return (collection == null) || collection.size() == 0;
    }

    public static String getSecondPathSegment(Uri uri) {
        // The path starts with "/", so split gives an empty first element; "/orders/42" becomes
        // ["", "orders", "42"], and index 1 is "orders".
        return (uri != null) ? uri.getPath().split("/")[1] : null;
    }

    public static BigDecimal parseBigDecimal(String value) {
        try {
            // Null or empty input returns null without throwing, and malformed text such as "12,5"
            // also ends in null after its stack trace is printed.
            if(!TextUtils.isEmpty(value)) {
                return new BigDecimal(value);
            }
        } catch(NumberFormatException nfe) { nfe.printStackTrace(); }
        return null;
    }

    public static BigDecimal getBigDecimal(EditText editText) {
        return parseBigDecimal(Utils.getText(editText));
    }

    public static String toPlainString(BigDecimal val) {
        return (val == null) ? null : val.toPlainString();
    }

    public static boolean isTrue(Boolean value) {
        // A null Boolean counts as false instead of throwing on unboxing.
        return value != null && value;
    }

    public static boolean isPositive(Long value) {
        return (value != null) && value > 0;
    }

    public static boolean isSameDay(Calendar date1, Calendar date2) {
        // Both year and day-of-year must match, so the same calendar date in different years is
        // not the same day; a null on either side gives false.
        return (date1 != null && date2 != null)
                && date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR)
                && date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * <ul>
     * <li> Convert RetrofitError body into String, to aid debugging </li>
     * <li> <b>TypedInput</b> body is a stream, which can only be read once.
     * After this function returns, the <b>TypedInput</b> is already empty </li>
     * </ul>
     *
     * @param error the RetrofitError
     * @return the body as a String, for debugging purpose
     */
    public static String readErrorBody(RetrofitError error) {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufReader = null;
        try {
            // Any failure, such as a missing response or body, is caught below, so the result may
            // be empty or hold only the lines read before the error.
            InputStream inputStream = error.getResponse().getBody().in();
            bufReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            while((line = bufReader.readLine()) != null) sb.append(line);
        } catch(IOException e) { e.printStackTrace(); }
        catch(Exception e) { e.printStackTrace(); }
        finally {
            try {
                // The reader is closed in finally even after a read failure; closing it also
                // closes the body stream it wraps.
                if(bufReader != null) bufReader.close();
            } catch(IOException e) { e.printStackTrace(); }
        }
        return sb.toString();
    }

    public static String mapAdminRole(String role) {
        // Only the exact lowercase "admin" is renamed; every other value, including null, passes
        // through unchanged.
        if (role != null && role.equals("admin")) return "owner";

        return role;
    }

    public static String getCurrencySymbol() {
        Locale locale = ConfigurationUtils.getLocale();
        // The currency follows the configured locale's country, so the symbol matches the one
        // formatCurrency prints.
        Currency currency = Currency.getInstance(locale);

        if (currency != null) return currency.getSymbol();

        // "$" is returned only when no currency instance is obtained for the locale.
        return "$";
    }
}
