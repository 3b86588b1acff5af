// Stand-in for a class whose initialisation the merged code touches (Play services, a host program).
package com.google.android.gms.internal.auth_api_phone;

public class zzc {
    public static int $r8$clinit;
}
