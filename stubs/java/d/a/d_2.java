/*
 * Stand-in for the permission helper library, which no registry serves, under the names its
 * callers use: d_2.a() starts a request; a(String...) names the permissions, a(boolean) whether a
 * rationale is shown after a refusal, a(a_2) that rationale, a(f) the callback; a(Activity) or
 * a(Fragment) checks the real permission state and asks the system for what is missing.
 */
package d.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

public final class d_2 {

    private String[] permissions = new String[0];
    private boolean showRationale;
    private a_2 rationale;
    private f callback;

    public static d_2 a() {
        return new d_2();
    }

    public d_2 a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public d_2 a(boolean showRationale) {
        this.showRationale = showRationale;
        return this;
    }

    public d_2 a(a_2 rationale) {
        this.rationale = rationale;
        return this;
    }

    public d_2 a(f callback) {
        this.callback = callback;
        return this;
    }

    public void a(Fragment fragment) {
        a(fragment.getActivity());
    }

    public void a(final Activity activity) {
        if (granted(activity)) {
            report(true);
        } else if (showRationale && rationale != null && shouldExplain(activity)) {
            rationale.a(new a_2.a_3() {
                @Override
                public void a() {
                    ask(activity);
                }

                @Override
                public void b() {
                    report(false);
                }
            });
        } else {
            ask(activity);
        }
    }

    private boolean granted(Activity activity) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    private boolean shouldExplain(Activity activity) {
        for (String permission : permissions) {
            if (activity.shouldShowRequestPermissionRationale(permission)) return true;
        }
        return false;
    }

    private void ask(Activity activity) {
        RequestFragment request = new RequestFragment();
        request.owner = this;
        activity.getFragmentManager().beginTransaction().add(request, "permission-request").commitAllowingStateLoss();
    }

    private void report(boolean isGranted) {
        if (callback != null) callback.a(isGranted);
    }

    /** A headless fragment that asks the system and hears its answer. */
    public static class RequestFragment extends Fragment {
        d_2 owner;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (owner == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(owner.permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int result : grantResults) all &= result == PackageManager.PERMISSION_GRANTED;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            owner.report(all);
        }
    }
}
