/*
 * Fragment base whose lock and unlock hooks do nothing unless a subclass overrides them.
 */
package app.exercise.ui;

import base.BaseFragment;

public abstract class LockableFragment extends BaseFragment {

    public void lock() {}

    public void unlock() {}
}
