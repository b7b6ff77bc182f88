// Bridge: obfuscated name of ActionBarDrawerToggle, handing on to android.support.v7.app.ActionBarDrawerToggle.
// The shown arrow is the project's DrawerArrowDrawable (c_3), which the drawer callbacks move with the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.d.a.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class b extends ActionBarDrawerToggle {
    public final Indicator a = new Indicator();
    public final DrawerLayout b;
    public final DrawerArrowDrawable c_3;
    public boolean d = true;
    public final int e = com.DaldeFen.R.string.navigation_drawer_open;
    public final int f = com.DaldeFen.R.string.navigation_drawer_close;
    public boolean h;

    public b(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar) {
        super(activity, drawerLayout, toolbar, com.DaldeFen.R.string.navigation_drawer_open,
                com.DaldeFen.R.string.navigation_drawer_close);
        b = drawerLayout;
        // c_3 is a fresh arrow that this stub never hands to the toolbar or to the superclass, so
        // moving it changes no visible icon; the superclass draws and moves its own
        // DrawerArrowDrawable.
        c_3 = new DrawerArrowDrawable(toolbar.getContext());
    }

    // setPosition
    public void b(float position) {
        if (position == 1.0f) {
            c_3.a(true);
        } else if (position == 0.0f) {
            c_3.a(false);
        }
        if (c_3.a != position) {
            c_3.a = position;
            c_3.invalidateSelf();
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        b(Math.min(1.0f, Math.max(0.0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        b(1.0f);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        b(0.0f);
    }

    // The toggle's delegate for a Toolbar.
    public final class Indicator {
        // isNavigationVisible: a Toolbar's navigation button always is.
        public boolean c() {
            return true;
        }

        // setActionBarUpIndicator
        public void a(Drawable upDrawable, int contentDescRes) {
            setActionBarUpIndicator(upDrawable, contentDescRes);
        }
    }
}
