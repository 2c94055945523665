/*
 * Base fragment that holds its host activity from onAttach until onDetach and launches activities
 * through it. startActivity, openActivity and openActivityForResult all dereference that
 * reference, so they may only be called while the fragment is attached. onBackPressed and reload
 * are hooks for subclasses and do nothing by default.
 */
package brameza.commerce.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import brameza.commerce.account.ResultCallback;

public class BaseFragment extends Fragment {

    protected Activity activity = null;
    protected ResultCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void openActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        activity.startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        // Because the host activity starts it, the result is delivered to the activity's
        // onActivityResult, not to this fragment's.
        activity.startActivityForResult(intent, requestCode);
    }

    public boolean onBackPressed() {
        // Returning false means back was not consumed; BaseWebViewFragmennt overrides this to
        // return true when it steps its WebView back.
        return false;
    }

    public void reload() {
    }

}
