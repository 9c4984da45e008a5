// Stand-in for FirebaseUI's AuthUI, a sign-in service that is not rebuilt here: signing out
// completes at once, so the screens' own completion listeners run.
package com.firebase.ui.auth;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public Task<Void> signOut(Context context) {
        return Tasks.forResult(null);
    }
}
