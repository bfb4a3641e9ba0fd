package app.ui.view;

import android.view.View;

/**
 * Exposes a view.
 */
public interface ViewProvider extends LifecycleComponent {

    /**
     * Returns the view to be placed on screen.
     *
     * @return view to display
     */
    View getView();
}
