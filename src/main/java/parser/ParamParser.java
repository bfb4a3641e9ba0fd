/*
 * Parses JSON text into an instance of the given class with fastjson2, turning a bit mask into the
 * matching reader features.
 */
package parser;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONReader;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

/**
 * Reads a parameter object from the game's JSON with fastjson2 reader features given as a mask,
 * e.g. 7 is FieldBased, IgnoreNoneSerializable and ErrorOnNoneSerializable. Returns null for empty
 * or unreadable text, so the caller can fall back to another reading.
 */
public abstract class ParamParser {

    public static <T> T parse(String data, int features, Class<T> type) {
        if (StringUtils.isEmpty(data)) {
            return null;
        }
        List<JSONReader.Feature> list = new ArrayList<>();
        for (JSONReader.Feature feature : JSONReader.Feature.values()) {
            // A feature is kept when its mask bit is set in features; 0 keeps none, so default
            // reading applies.
            if ((features & feature.mask) != 0) {
                list.add(feature);
            }
        }
        try {
            return JSON.parseObject(data, type, list.toArray(new JSONReader.Feature[0]));
        } catch (JSONException e) {
            return null;
        }
    }
}
