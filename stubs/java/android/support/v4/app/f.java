// Bridge: obfuscated name of the support Fragment, handing on to android.support.v4.app.Fragment.
package android.support.v4.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f extends Fragment {
    // mArguments, kept in step with setArguments
    public Bundle q_2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    // onCreateView
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        q_2 = args;
    }

    // setArguments
    public void e(Bundle args) {
        setArguments(args);
    }

    // getActivity
    public final FragmentActivity i() {
        return getActivity();
    }

    // getResources
    public final Resources j() {
        return getResources();
    }

    // getLayoutInflater
    public final LayoutInflater m() {
        return getLayoutInflater();
    }

    // startActivity
    public void a(Intent intent) {
        startActivity(intent);
    }
}
