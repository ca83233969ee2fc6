/*
 * Activity type that inherits everything from BaseActivity without adding or overriding anything.
 */
package app.resource;

import app.activity2.BaseActivity;

public class ResourceActivity extends BaseActivity {
}
