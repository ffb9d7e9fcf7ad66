// Stand-in for TedPermission (not served here): checks the permissions with Android's own permission check and
// reports granted, or denied with the missing ones (showing the denied message); it shows no request screen.
package com.gun0912.tedpermission.normal;

import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

public class TedPermission {
    private PermissionListener listener;
    private CharSequence deniedMessage;
    private String[] permissions = new String[0];

    public static TedPermission create() {
        return new TedPermission();
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setDeniedMessage(CharSequence deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        Application app = android.app.ActivityThread.currentApplication();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (app == null || app.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // With no listener this just returns, and an empty permission list counts as granted;
        // TedPermission itself throws IllegalArgumentException when either is unset.
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            if (app != null && deniedMessage != null) {
                Toast.makeText(app, deniedMessage, Toast.LENGTH_LONG).show();
            }
            listener.onPermissionDenied(denied);
        }
    }
}
