package org.jalvonia.app.utilities;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Gson adapter for Calendar. It writes "yyyy-MM-dd HH:mm:ss" in a fixed GMT+7 offset, whatever the
 * device time zone is.
 */
public class CalendarAdapter extends TypeAdapter<Calendar> {
    @Override
    public Calendar read(JsonReader reader) throws IOException {
        return readCalendar(reader);
    }

    @Override
    public void write(JsonWriter out, Calendar value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
        out.value(sdf.format(value.getTime()));
    }

    /**
     * A JSON null or any token other than a string gives null, and the token is consumed. A string
     * none of the three formats accepts leaves the value from Utils.getNow() unchanged and does
     * not fail.
     */
    private static Calendar readCalendar(JsonReader reader) throws IOException {
        JsonToken token = reader.peek();

        Calendar calendar = null;
        switch (token) {
            case STRING:
                calendar = Utils.getNow();
                String str = reader.nextString();
                // Try the full timestamp first, then fall back to date-only and the verbose format
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
                    Date date = sdf.parse(str);
                    calendar.setTime(date);
                } catch (ParseException e) {
                    try {
                        // Unlike the full format, this parse uses the device time zone rather than
                        // GMT+7.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = sdf.parse(str);
                        calendar.setTime(date);
                    } catch (ParseException e1) {
                        try {
                            // Month names and the AM/PM marker are English, whatever the device locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US);
                            Date date = sdf.parse(str);
                            calendar.setTime(date);
                        } catch (ParseException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                break;
            case NULL:
                reader.nextNull();
                break;
            default:
                reader.skipValue();
                break;
        }
        return calendar;

    }
}
