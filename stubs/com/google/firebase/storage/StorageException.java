// Stand-in for Firebase Storage's StorageException (not served).
package com.google.firebase.storage;

public class StorageException extends Exception {
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    public static final int ERROR_RETRY_LIMIT_EXCEEDED = -13030;
    public static final int ERROR_INVALID_ARGUMENT = -13040;

    private final int errorCode;
    private final int httpResultCode;

    StorageException(int errorCode, int httpResultCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.httpResultCode = httpResultCode;
    }

    public static StorageException fromException(Throwable cause) {
        return cause instanceof StorageException ? (StorageException) cause
                : new StorageException(ERROR_UNKNOWN, 0, "An unknown error occurred", cause);
    }

    /** The failure that an HTTP status of the service stands for. */
    public static StorageException fromErrorStatus(int httpResultCode, String body) {
        // This stub turns a 400 status into -13040, which Firebase Storage uses for
        // ERROR_CANCELED, and 5xx or 0 into ERROR_RETRY_LIMIT_EXCEEDED, where Firebase gives
        // ERROR_UNKNOWN.
        int code = httpResultCode == 404 ? ERROR_OBJECT_NOT_FOUND
                : httpResultCode == 400 ? ERROR_INVALID_ARGUMENT
                : httpResultCode >= 500 || httpResultCode == 0 ? ERROR_RETRY_LIMIT_EXCEEDED : ERROR_UNKNOWN;
        return new StorageException(code, httpResultCode, body, null);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpResultCode() {
        return httpResultCode;
    }
}
