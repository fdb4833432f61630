/*
 * One item's registry id, config toggle key, default disabled state and smithing recipe id.
 */
package com.belrino.nonetheriteplus.common;

public record NetheriteEntry(
    String itemId,
    String configKey,
    boolean defaultDisabled,
    String recipeId
) { }
