/*
 * A scrollable text view that appends tag and message lines and follows the finger when dragged.
 */
package com.evvevel.view.debug;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A log panel over the game: debug lines are appended to it, and it can be dragged around.
 */
public class DSNDraggableLogView extends TextView {

    private float lastX;
    private float lastY;

    public DSNDraggableLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(new ScrollingMovementMethod());
    }

    public void addLog(String tag, String message) {
        append(tag + ": " + message + "\n");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a move shifts the view, by the raw screen distance since the last event; e.g. raw x
        // going from 100 to 130 moves it 30 px right.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        // Recorded on every event, including the down, so the first move measures from the touch
        // point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        super.onTouchEvent(event);
        return true;
    }
}
