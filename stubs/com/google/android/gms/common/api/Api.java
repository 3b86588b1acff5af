// Stand-in for Play services' Api type (Play services, a host program).
package com.google.android.gms.common.api;

public class Api {
}
