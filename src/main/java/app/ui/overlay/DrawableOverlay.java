/*
 * Adding or removing a drawable changes what is drawn above the view.
 */
package app.ui.overlay;

import android.graphics.drawable.Drawable;

/**
 * A layer above a view's content that drawables can be added to and removed from.
 */
interface DrawableOverlay {
    void add(Drawable drawable);

    void remove(Drawable drawable);
}
