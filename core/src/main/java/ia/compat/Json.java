package ia.compat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class Json {
    private Json() {
    }

    /** Pretty printed, as the files it writes are read by people too. */
    public static final Gson gson = new GsonBuilder().setPrettyPrinting().create();
}
