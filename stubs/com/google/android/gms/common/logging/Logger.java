// Stand-in for Play services' Logger (Play services, a host program; these members are private there).
package com.google.android.gms.common.logging;

public class Logger {
    /** The tag. */
    public final String zza;
    private final String prefix;

    public Logger(String tag, String prefix) {
        this.zza = tag;
        this.prefix = prefix;
    }

    public String format(String message, Object... args) {
        String text = args.length == 0 ? message : String.format(message, args);
        return prefix == null || prefix.isEmpty() ? text : prefix + " " + text;
    }
}
