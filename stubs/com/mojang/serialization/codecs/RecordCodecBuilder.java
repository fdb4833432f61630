// Stand-in for Mojang's DataFixerUpper, which Maven Central does not serve: only what this project
// calls. A builder here is the decoding of a record's fields from a JSON object.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> decoder;

    public RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return new MapCodec<>(builder.apply(new Instance<>()).decoder);
    }

    /**
     * The record made from the decoded fields.
     */
    public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<F, R> constructor) {
        return new RecordCodecBuilder<>(decoder.andThen(constructor));
    }

    public static final class Instance<O> {
        private Instance() { }
    }
}
