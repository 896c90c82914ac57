/*
 * Base fragment that keeps at most one loading dialog: showDialog creates and shows it only when
 * none is open, and closeDialog dismisses it and drops the reference so a later showDialog builds
 * a new one.
 */
package com.solvero.exejialid.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvero.exejialid.util.Util;

public class BaseFragment extends Fragment {
    private Dialog dialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showDialog(String msg) {
        // A second call while a dialog is open keeps the first one and its message.
        if (dialog == null) {
            dialog = Util.createLoadingDialog(getContext(), msg);
            dialog.show();
        }
    }

    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
