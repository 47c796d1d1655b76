/*
 * Stand-in for the old support library's Fragment (com.android.support:support-v4, not served). ARouter 1.5.2
 * checks a FRAGMENT route's instance against this class before setting its arguments; without it on the class
 * path every fragment navigation fails with NoClassDefFoundError. The app's fragments are AndroidX ones, so no
 * instance is ever one of these.
 */
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {

    public void setArguments(Bundle args) {
    }
}
