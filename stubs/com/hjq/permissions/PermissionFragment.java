// Stand-in for XXPermissions' request fragment: a headless fragment that asks Android and reports the answer.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x5150;

    private List<String> asked;
    private List<String> missing;
    private OnPermissionCallback callback;

    static void request(FragmentActivity activity, List<String> asked, List<String> missing,
                        OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.asked = asked;
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Recreated by the system without its request: nothing to ask or report.
            remove();
            return;
        }
        // All missing permissions go to requestPermissions in one batch here, special ones
        // included; XXPermissions sends special permissions, such as the overlay or all-files
        // permission, to their own system settings pages instead.
        requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        // Android answers for the missing ones; those granted before the request count as granted.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : asked) {
            boolean ok;
            int index = indexOf(permissions, permission);
            if (index >= 0 && index < grantResults.length) {
                ok = grantResults[index] == PackageManager.PERMISSION_GRANTED;
            } else {
                ok = !missing.contains(permission) || XXPermissions.isGranted(getActivity(), permission);
            }
            if (ok) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        OnPermissionCallback cb = callback;
        callback = null;
        if (!granted.isEmpty()) {
            cb.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                // A denied permission without a rationale to show was refused for good.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    never = true;
                }
            }
            cb.onDenied(denied, never);
        }
        remove();
    }

    private static int indexOf(String[] permissions, String permission) {
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(permission)) {
                return i;
            }
        }
        return -1;
    }

    private void remove() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
