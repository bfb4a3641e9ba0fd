/*
 * Checks that ViewOverlayAdapter adds a drawable to its view's overlay and removes it again. The
 * drawable's callback shows whether the overlay holds it.
 */
package app.ui.overlay;

import static org.junit.Assert.*;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewOverlayAdapterTest {

    @Test
    public void addsAndRemovesOnTheViewsOverlay() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewOverlayAdapter overlay = new ViewOverlayAdapter(view);
        ColorDrawable drawable = new ColorDrawable();
        overlay.add(drawable);
        // The overlay becomes the drawable's callback while it holds it.
        assertNotNull(drawable.getCallback());
        overlay.remove(drawable);
        // Removal clears the callback, so the drawable no longer reports to the view.
        assertNull(drawable.getCallback());
    }
}
