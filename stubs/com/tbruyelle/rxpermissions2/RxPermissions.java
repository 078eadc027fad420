// Stand-in for the RxPermissions library: checks and requests one Android runtime permission and hands the answer on
// as an rxjava2 Observable<Boolean>.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    /**
     * Takes any Activity, unlike the library, whose constructor takes a FragmentActivity or
     * Fragment.
     */
    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Emits true at once if granted, else asks the user (through a headless fragment) and emits the answer. */
    public Observable<Boolean> request(final String permission) {
        // Asks for one permission only, unlike the library's request, which takes several and
        // emits true only when all are granted.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                if (isGranted(permission)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                } else if (activity instanceof FragmentActivity) {
                    // A new fragment is added for each request here, where the library reuses one
                    // headless fragment.
                    SupportFragment fragment = new SupportFragment();
                    fragment.emitter = emitter;
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(fragment, TAG).commitNowAllowingStateLoss();
                    fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
                } else {
                    PlainFragment fragment = new PlainFragment();
                    fragment.emitter = emitter;
                    activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
                    fragment.requestPermissions(new String[]{permission}, REQUEST_CODE);
                }
            }
        });
    }

    private static void answer(ObservableEmitter<Boolean> emitter, int[] grantResults) {
        if (emitter != null) {
            emitter.onNext(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            emitter.onComplete();
        }
    }

    /** For androidx FragmentActivities. */
    public static class SupportFragment extends androidx.fragment.app.Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            answer(emitter, grantResults);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** For plain Activities. */
    public static class PlainFragment extends android.app.Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            answer(emitter, grantResults);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
