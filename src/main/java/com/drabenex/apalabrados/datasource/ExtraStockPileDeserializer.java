/*
 * A Gson deserializer that reads a JSON object into a map from string keys to integer counts and
 * wraps it in an ExtraStockPileDTO.
 */
package com.drabenex.apalabrados.datasource;

import com.drabenex.apalabrados.datasource.dto.ExtraStockPileDTO;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class ExtraStockPileDeserializer implements JsonDeserializer<ExtraStockPileDTO>

{
    @Override
    public ExtraStockPileDTO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    throws JsonParseException {
        // A new Gson is used here, not the given context, so adapters registered on the outer Gson
        // are not applied; for example {"x":2} becomes a map of x to 2.
        Map<String, Integer > extraStock = new Gson().fromJson(json, new TypeToken<Map<String, Integer>>(){}.getType());
        return new ExtraStockPileDTO(extraStock);
    }
}
