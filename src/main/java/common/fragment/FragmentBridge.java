/*
 * Lets a fragment ask for a switch to another fragment by string id.
 */
package common.fragment;

public interface FragmentBridge {

    void changeToFragment(String id);
}
