/*
 * Stand-in for the obfuscated Android support library's Fragment (v4), on the platform's
 * android.app.Fragment. Only the members this project calls or overrides, under the library's own
 * one-letter names.
 */
package android.support.v4.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

/**
 * Extends the platform's android.app.Fragment, whose lifecycle callbacks forward to the one-letter
 * methods. The support library's Fragment instead extends Object and is driven by its own
 * FragmentManager.
 */
public class Fragment extends android.app.Fragment {

    /** The view animation a transaction asked for when this fragment comes in; 0 for none. */
    int enterAnimation;

    /** onCreateView. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated. */
    public void e(Bundle savedInstanceState) {
    }

    /** onSaveInstanceState. */
    public void g(Bundle outState) {
    }

    /** onResume. */
    public void i() {
    }

    /** onPause. */
    public void j() {
    }

    /** onDestroyView. */
    public void m() {
    }

    /** The host activity. */
    public final FragmentActivity c() {
        return (FragmentActivity) getActivity();
    }

    /** setArguments. */
    public final void b(Bundle args) {
        setArguments(args);
    }

    /** getArguments. */
    public final Bundle b() {
        return getArguments();
    }

    /** isAdded. */
    public final boolean f() {
        return isAdded();
    }

    /** getView. */
    public final View g() {
        return getView();
    }

    /** startActivity. */
    public final void a(Intent intent) {
        startActivity(intent);
    }

    /** getString. */
    public final String a(int resId) {
        return getString(resId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = a(inflater, container, savedInstanceState);
        if (view != null && enterAnimation != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(getActivity(), enterAnimation));
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        e(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        g(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        i();
    }

    @Override
    public void onPause() {
        super.onPause();
        j();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        m();
    }
}
