// Stand-in for Play services' Result type (Play services, a host program).
package com.google.android.gms.common.api;

public interface Result {
}
