/*
 * Adapts a View's ViewOverlay to DrawableOverlay by forwarding add and remove of drawables; the
 * overlay is fetched once, when the adapter is built.
 */
package app.ui.overlay;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

class ViewOverlayAdapter implements DrawableOverlay {

    private final ViewOverlay overlay;

    ViewOverlayAdapter(View host) {
        this.overlay = host.getOverlay();
    }

    @Override
    public void remove(Drawable drawable) {
        overlay.remove(drawable);
    }

    @Override
    public void add(Drawable drawable) {
        overlay.add(drawable);
    }
}
