// Stand-in for Firebase's FirebaseApp (not served; these members are private there).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public final Context applicationContext;
    private volatile boolean deleted;

    public FirebaseApp(Context context) {
        this.applicationContext = context.getApplicationContext();
    }

    public void delete() {
        deleted = true;
    }

    public void checkNotDeleted() {
        if (deleted) throw new IllegalStateException("FirebaseApp was deleted");
    }
}
