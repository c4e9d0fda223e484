package pk.com.renrovio.uwatch.util;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Makes one view of a marker's info window act as a button: it attaches itself to the view, shows
 * bgPressed while pressed and bgNormal otherwise, and calls onClickConfirmed when the touch is
 * released on the view. The info window is redrawn (showInfoWindow) on each change, since the map
 * shows it as a picture.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

    private final View view;
    private final Drawable bgNormal;
    private final Drawable bgPressed;
    private Marker marker;
    private boolean pressed = false;

    public OnInfoWindowElemTouchListener(View view, Drawable bgNormal, Drawable bgPressed) {
        this.view = view;
        this.bgNormal = bgNormal;
        this.bgPressed = bgPressed;
        view.setOnTouchListener(this);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (0 <= event.getX() && event.getX() <= view.getWidth()
                && 0 <= event.getY() && event.getY() <= view.getHeight()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    startPress();
                    break;
                case MotionEvent.ACTION_UP:
                    if (endPress()) {
                        onClickConfirmed(view, marker);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    endPress();
                    break;
            }
            return true;
        }
        // Moved off the view: the press is dropped.
        endPress();
        return false;
    }

    private void startPress() {
        if (!pressed) {
            pressed = true;
            view.setBackground(bgPressed);
            if (marker != null) {
                marker.showInfoWindow();
            }
        }
    }

    private boolean endPress() {
        if (pressed) {
            pressed = false;
            view.setBackground(bgNormal);
            if (marker != null) {
                marker.showInfoWindow();
            }
            return true;
        }
        return false;
    }

    protected abstract void onClickConfirmed(View v, Marker marker);
}
