// Bridge: obfuscated name of AppCompatActivity, handing on to android.support.v7.app.AppCompatActivity.
package android.support.v7.app;

import android.support.v4.app.k;
import android.support.v7.widget.Toolbar;

public class e extends AppCompatActivity {
    // setSupportActionBar
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    // getSupportFragmentManager
    public k f() {
        return new k(getSupportFragmentManager());
    }

    // getDelegate
    public Delegate g() {
        return new Delegate(getDelegate());
    }

    // Bridge: obfuscated AppCompatDelegate.
    public static final class Delegate {
        private final AppCompatDelegate delegate;

        Delegate(AppCompatDelegate delegate) {
            this.delegate = delegate;
        }

        // getSupportActionBar
        public Bar a() {
            ActionBar bar = delegate.getSupportActionBar();
            return bar == null ? null : new Bar(bar);
        }
    }

    // Bridge: obfuscated ActionBar.
    public static final class Bar {
        private final ActionBar bar;

        Bar(ActionBar bar) {
            this.bar = bar;
        }

        // setDisplayHomeAsUpEnabled
        public void a(boolean showHomeAsUp) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        // setTitle
        public void a(CharSequence title) {
            bar.setTitle(title);
        }

        // setDisplayShowHomeEnabled, its constant argument folded away
        public void a() {
            bar.setDisplayShowHomeEnabled(true);
        }

        // setHomeButtonEnabled, its constant argument folded away
        public void d() {
            bar.setHomeButtonEnabled(true);
        }
    }
}
