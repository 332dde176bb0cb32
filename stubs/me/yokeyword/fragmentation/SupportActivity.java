// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation, not served): only the
// members the app calls. Back presses go through onBackPressedSupport(), which subclasses override.
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /**
     * Default back behaviour: pops the fragment back stack if it holds an entry, else finishes.
     */
    public void onBackPressedSupport() {
        super.onBackPressed();
    }
}
