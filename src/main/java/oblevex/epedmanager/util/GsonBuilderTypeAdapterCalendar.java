/*
 * A Gson adapter that writes a Calendar as one date string in the Const.FORMATO_PADRAO_DATA
 * pattern and reads such a string back into a Calendar. A JSON null maps to null in both
 * directions.
 */
package oblevex.epedmanager.util;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import oblevex.epedmanager.constant.Const;

/**
 * Converte Calendar de e para o texto no formato padrão de data (Const.FORMATO_PADRAO_DATA).
 * Um valor nulo continua nulo.
 */
public class GsonBuilderTypeAdapterCalendar extends TypeAdapter<Calendar> {

    @Override
    public void write(JsonWriter out, Calendar calendar) throws IOException {
        if (calendar == null) {
            out.nullValue();
        } else {
            // A new formatter is made on each call, so no SimpleDateFormat, which is not
            // thread-safe, is shared. Locale.US keeps the text independent of the device locale.
            out.value(new SimpleDateFormat(Const.FORMATO_PADRAO_DATA, Locale.US).format(calendar.getTime()));
        }
    }

    @Override
    public Calendar read(JsonReader in) throws IOException {
        Calendar calendar;

        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(Const.FORMATO_PADRAO_DATA, Locale.US).parse(in.nextString()));
        } catch (ParseException e) {
            // A string that does not match the pattern reaches Gson as an IOException.
            throw new IOException(e);
        }
        return calendar;
    }
}
