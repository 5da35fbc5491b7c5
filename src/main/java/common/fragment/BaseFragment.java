/*
 * Abstract support-library fragment; subclasses must implement changeToFragment from
 * FragmentBridge.
 */
package common.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment implements FragmentBridge {
}
