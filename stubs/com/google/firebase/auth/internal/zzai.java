// Stand-in for Firebase Auth's error mapping (not served): an error string of the service to a Status.
package com.google.firebase.auth.internal;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class zzai {
    private static final Map<String, Integer> CODES = new HashMap<>();

    static {
        CODES.put("INVALID_CUSTOM_TOKEN", 17000);
        CODES.put("CUSTOM_TOKEN_MISMATCH", 17002);
        CODES.put("INVALID_IDP_RESPONSE", 17004);
        CODES.put("USER_DISABLED", 17005);
        CODES.put("OPERATION_NOT_ALLOWED", 17006);
        CODES.put("EMAIL_EXISTS", 17007);
        CODES.put("INVALID_EMAIL", 17008);
        CODES.put("INVALID_PASSWORD", 17009);
        CODES.put("TOO_MANY_ATTEMPTS_TRY_LATER", 17010);
        CODES.put("USER_NOT_FOUND", 17011);
        CODES.put("TOKEN_EXPIRED", 17021);
    }

    /** "CODE" or "CODE : detail" gives the code's status; an unknown code is an internal error (17499). */
    public static Status zza(String error) {
        String code = error == null ? "" : error.split(":", 2)[0].trim();
        String detail = error != null && error.contains(":") ? error.split(":", 2)[1].trim() : error;
        Integer status = CODES.get(code);
        return new Status(status == null ? 17499 : status, detail);
    }
}
