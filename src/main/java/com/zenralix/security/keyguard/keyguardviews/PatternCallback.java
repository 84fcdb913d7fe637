/*
 * Receives pattern reset, change and completion events; the latter two carry the pattern List.
 */
package com.zenralix.security.keyguard.keyguardviews;

import java.util.List;

public interface PatternCallback {
    public abstract void onPatternReset();

    public abstract void onPatternChanged(List list);

    public abstract void onPatternEntered(List list);
}
