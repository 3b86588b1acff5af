/*
 * Stand-in for a scope of the measurement interpreter (Play services, a host program), merged
 * under this name: variables bound in a scope are read there and in its child scopes.
 */
package com.rssignaturecapture.utils;

import com.google.android.gms.internal.measurement.zzap;

import java.util.HashMap;
import java.util.Map;

public class Bezier {
    private final Bezier parent;
    private final Map<String, zzap> variables = new HashMap<>();
    /** Marks, by variable name. */
    public Object endPoint = new HashMap<String, Boolean>();

    public Bezier() {
        this(null);
    }

    private Bezier(Bezier parent) {
        this.parent = parent;
    }

    /** A new child scope of this one. */
    public Bezier zza() {
        return new Bezier(this);
    }

    /** Binds name to value in this scope. */
    public void zze(String name, zzap value) {
        variables.put(name, value);
    }

    /** The value bound to name here or in the nearest enclosing scope, or null. */
    public zzap lookup(String name) {
        zzap value = variables.get(name);
        return value != null || parent == null ? value : parent.lookup(name);
    }
}
