/*
 * Adds a view over an activity's content frame, placed by fractions of the frame's width and
 * height and sized in dp, and can let a touch drag it. The touch handler keeps the down point and
 * the view's start position. Once the finger passes the touch slop, it moves the view by the
 * finger's offset. A release without a drag counts as a click, and the view can snap to the nearer
 * side edge. Builder collects all settings, and build adds the view at once.
 */
package ybad;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A view floating over an activity's content, which a drag may move. */
public class DragView {
    private final Builder builder;
    /**
     * The activity's android.R.id.content frame, which parents the view and gives the width and
     * height used for placement and snapping.
     */
    private final ViewGroup content;
    /**
     * Raw screen coordinates of the finger and the view's x and y at ACTION_DOWN; every move is
     * measured from these.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;

    private DragView(Builder builder) {
        this.builder = builder;
        View view = builder.view;
        content = builder.activity.findViewById(android.R.id.content);
        int size = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (builder.size > 0) {
            // dp to pixels: size 60 at density 2.0 gives 120 px; a size of 0 or less leaves the
            // view wrapping its content.
            size = (int) (builder.size * builder.activity.getResources().getDisplayMetrics().density);
        }
        view.setAlpha(builder.alpha);
        view.setScaleX(builder.scale);
        view.setScaleY(builder.scale);
        content.addView(view, new FrameLayout.LayoutParams(size, size));
        // The frame has no size until it is laid out, so the fractional position is set in a post.
        // For example, left 0.0 and top 0.3 on a 1080x1920 frame put the view at x 0, y 576.
        content.post(() -> {
            view.setX(builder.left * content.getWidth());
            view.setY(builder.top * content.getHeight());
        });
        if (builder.draggable) {
            // Without this listener the view keeps its own click handling but never moves.
            view.setOnTouchListener(this::onTouch);
        }
    }

    /**
     * Returns true for every action so the view keeps getting the rest of the gesture; cancel and
     * other actions change nothing.
     */
    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are on the screen, so the offset stays right while the view
                // itself moves under the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = view.getX();
                startY = view.getY();
                dragging = false;
                if (builder.vibrate) {
                    ((Vibrator) builder.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Once the distance passes the slop, dragging stays true until the next down, and
                // the view follows the full offset, not only the part beyond the slop. With a slop
                // of 16, a move of (10, 10) is about 14.1 and is still a tap.
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (dragging || Math.hypot(dx, dy) > slop) {
                    dragging = true;
                    view.setX(startX + dx);
                    view.setY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // The listener consumes every event, so the view's click handler runs only
                    // through this call.
                    view.performClick();
                } else if (builder.adsorb) {
                    // Snap compares the view's centre with the frame's centre. A 120 px view at x
                    // 400 in a 1080 frame has centre 460 < 540, so it goes to 0; otherwise it goes
                    // to 960.
                    boolean left = view.getX() + view.getWidth() / 2f < content.getWidth() / 2f;
                    view.setX(left ? 0 : content.getWidth() - view.getWidth());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Fields start at false or 0, except alpha and scale at 1. activity and view must be set
     * before build, which uses both straight away.
     */
    public static class Builder {
        private Activity activity;
        private boolean draggable;
        private float left;
        private float top;
        private boolean adsorb;
        private boolean vibrate;
        private int size;
        private View view;
        private float alpha = 1f;
        private float scale = 1f;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDraggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        public Builder setLeft(float left) {
            this.left = left;
            return this;
        }

        public Builder setTop(float top) {
            this.top = top;
            return this;
        }

        public Builder setAdsorb(boolean adsorb) {
            this.adsorb = adsorb;
            return this;
        }

        public Builder setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public DragView build() {
            // Adds the view right away; the returned DragView holds the touch state for it.
            return new DragView(this);
        }
    }
}
