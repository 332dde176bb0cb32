// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2, not served): the headless fragment
// that asks for permissions and receives the answer.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.subjects.AsyncSubject;

public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    private final Map<String, AsyncSubject<Permission>> subjects = new HashMap<>();
    private final List<String> pending = new ArrayList<>();

    public RxPermissionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        if (!pending.isEmpty()) {
            String[] names = pending.toArray(new String[0]);
            pending.clear();
            requestPermissions(names, REQUEST_CODE);
        }
    }

    AsyncSubject<Permission> subjectFor(String name) {
        return subjects.get(name);
    }

    void putSubject(String name, AsyncSubject<Permission> subject) {
        subjects.put(name, subject);
    }

    void ask(String[] names) {
        if (isAdded()) {
            requestPermissions(names, REQUEST_CODE);
        } else {
            for (String name : names) {
                pending.add(name);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // The library does nothing on an empty result, so its subjects keep waiting.
        if (permissions.length == 0) {
            // The request was interrupted: every waiting permission counts as not granted.
            for (String name : new ArrayList<>(subjects.keySet())) {
                emit(name, false);
            }
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            emit(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    private void emit(String name, boolean granted) {
        AsyncSubject<Permission> subject = subjects.remove(name);
        // An unknown name is skipped and the loop goes on; the library logs it and stops there.
        if (subject == null) {
            return;
        }
        boolean rationale = !granted && shouldShowRequestPermissionRationale(name);
        subject.onNext(new Permission(name, granted, rationale));
        subject.onComplete();
    }
}
