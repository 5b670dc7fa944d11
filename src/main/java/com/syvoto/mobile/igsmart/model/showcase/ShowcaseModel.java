/*
 * Mutable model of one showcase: its type, whether it may be shown, and its steps keyed by
 * integer.
 */
package com.syvoto.mobile.igsmart.model.showcase;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShowcaseModel {
    public static final int $stable = 8;

    private final Map<Integer, ShowcaseStepData> steps;

    private boolean canBeShown;

    private ShowcaseType type;

    public ShowcaseModel(ShowcaseType type) {
        this.type = type;
        // LinkedHashMap keeps steps in insertion order, and getSteps returns this same map, so
        // callers add and edit steps on it directly.
        this.steps = new LinkedHashMap<>();
    }

    public ShowcaseModel(String name, boolean canBeShown) {
        // Type is looked up from the name; with the one-argument constructor canBeShown stays
        // false.
        this(ShowcaseType.Companion.getShowcaseTypeFromName(name));
        this.canBeShown = canBeShown;
    }

    public final boolean getCanBeShown() {
        return this.canBeShown;
    }

    public final Map<Integer, ShowcaseStepData> getSteps() {
        return this.steps;
    }

    public final ShowcaseType getType() {
        return this.type;
    }

    public final void setCanBeShown(boolean canBeShown) {
        this.canBeShown = canBeShown;
    }

    public final void setType(ShowcaseType type) {
        this.type = type;
    }
}
