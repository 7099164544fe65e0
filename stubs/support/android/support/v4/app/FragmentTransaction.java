/*
 * Stand-in for the support library's fragment transaction (v4), handing on to the platform's.
 * Custom animations are view animations, as the support library runs them; the platform would take
 * them for animators, so they are played on the fragments' views here.
 */
package android.support.v4.app;

import android.view.animation.AnimationUtils;

public class FragmentTransaction {

    private final android.app.FragmentManager manager;
    private final android.app.FragmentTransaction transaction;
    private Fragment added;
    private int containerId;
    private int exit;

    FragmentTransaction(android.app.FragmentManager manager) {
        this.manager = manager;
        this.transaction = manager.beginTransaction();
    }

    /** add. */
    public FragmentTransaction a(int id, Fragment fragment, String tag) {
        transaction.add(id, fragment, tag);
        added = fragment;
        return this;
    }

    /** replace. */
    public FragmentTransaction b(int id, Fragment fragment, String tag) {
        transaction.replace(id, fragment, tag);
        added = fragment;
        containerId = id;
        return this;
    }

    /** Custom animations: enter for the fragment that comes in, exit for the one replaced. */
    public FragmentTransaction a(int enter, int exit) {
        if (added != null) {
            added.enterAnimation = enter;
        }
        this.exit = exit;
        return this;
    }

    /** commit. */
    public int a() {
        android.app.Fragment old = containerId != 0 ? manager.findFragmentById(containerId) : null;
        if (exit != 0 && old != null && old.getView() != null) {
            old.getView().startAnimation(AnimationUtils.loadAnimation(old.getActivity(), exit));
        }
        return transaction.commit();
    }
}
