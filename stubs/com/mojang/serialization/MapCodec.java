// Stand-in for Mojang's DataFixerUpper, which Maven Central does not serve: only what this project
// calls, decoding from the JSON object that a data file holds.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.Function;
import java.util.function.Supplier;

public class MapCodec<A> {
    private final Function<JsonObject, A> decoder;

    public MapCodec(Function<JsonObject, A> decoder) {
        this.decoder = decoder;
    }

    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>(json -> value.get());
    }

    public A decode(JsonObject json) {
        return decoder.apply(json);
    }
}
