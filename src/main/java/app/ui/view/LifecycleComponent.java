package app.ui.view;

/**
 * A part of the UI that follows its host's lifecycle.
 */
public interface LifecycleComponent {
}
