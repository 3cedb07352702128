// Stand-in for the RxPermissions library (not served): only the members this app calls.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

/**
 * request(...) emits one Boolean, true when every permission is granted. Granted permissions
 * (ContextCompat.checkSelfPermission) answer at once; otherwise the platform request dialog is
 * shown from a small headless fragment and its result is emitted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            if (allGranted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            if (fm.isStateSaved() || fm.isDestroyed()) {
                emitter.onNext(false);
                emitter.onComplete();
                return;
            }
            RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                fm.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.ask(permissions, granted -> {
                emitter.onNext(granted);
                emitter.onComplete();
            });
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    interface ResultCallback {
        void onResult(boolean granted);
    }

    /** Headless fragment that owns the permission request and hands the answer back. */
    public static class RequestFragment extends Fragment {
        private ResultCallback pending;
        private final ActivityResultLauncher<String[]> launcher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        public RequestFragment() {
        }

        void ask(String[] permissions, ResultCallback callback) {
            if (pending != null) {
                // one request at a time: a second caller is answered "not granted"
                callback.onResult(false);
                return;
            }
            pending = callback;
            launcher.launch(permissions);
        }

        private void onResult(Map<String, Boolean> result) {
            boolean granted = !result.isEmpty();
            for (Boolean b : result.values()) {
                granted &= Boolean.TRUE.equals(b);
            }
            ResultCallback callback = pending;
            pending = null;
            if (callback != null) {
                callback.onResult(granted);
            }
        }
    }
}
