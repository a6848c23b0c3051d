package com.fenrelix.wlzx.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON to objects and back with one shared Gson; field names are taken as written (PascalCase).
 */
public class GSONUtils {
    private static final Gson gson = new Gson();

    public static <T> T getObjectFromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * Reads a JSON array as an array of T, e.g. Ware[].class, and gives it as a list.
     */
    public static <T> List<T> getListFromJson(String json, Class<T[]> clazz) {
        return new ArrayList<>(Arrays.asList(gson.fromJson(json, clazz)));
    }

    /**
     * For generic types, e.g. new TypeToken<List<Map<String, Object>>>(){}.getType().
     */
    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
