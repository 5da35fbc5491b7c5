/*
 * Host-side contract: show a fragment by string id, or show an alert text.
 */
package common.fragment;

public interface FragmentController {

    void showFragment(String id);

    void showAlertPublic(String string);

}
