package common.activity;

/**
 * Base of the screens that manage their own fragments.
 */
public class BaseFragmentActivity extends BaseActivity {
}
