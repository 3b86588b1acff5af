// Stand-in for Play services' SMS retriever client (Play services, a host program); only held.
package com.google.android.gms.internal.auth_api_phone;

public class zzab {
}
