package com;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The type of the saved video list, for Gson.
 */
public class VideoTypeToken extends TypeToken<ArrayList<Category>> {
    /**
     * Keeps the full generic type ArrayList<Category>, which a class literal cannot express.
     */
    public final Type type = getType();
}
