/*
 * Moves an image with a slowing velocity and reports each step's offset to a listener.
 */
package com.alnemex.zx.metome.view.previewpic;

public class FlingAnimation implements Animation {
    private float factor = 0.95f;
    private float threshold = 10.0f;

    private float velocityX;
    private float velocityY;

    private FlingAnimationListener listener;

    @Override
    public boolean update(GestureImageView image, long deltaTime) {
        // Velocities are per second and deltaTime is in milliseconds; e.g. 100 over 16 ms moves
        // 1.6, then the velocity drops to 95 at factor 0.95.
        float moveX = velocityX * deltaTime / 1000;
        float moveY = velocityY * deltaTime / 1000;

        velocityX *= factor;
        velocityY *= factor;

        // Continues only while both axes stay above the threshold, so one slowed axis ends the
        // fling.
        boolean again = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;

        if (listener != null) {
            listener.onMove(moveX, moveY);
            if (!again) {
                listener.onComplete();
            }
        }

        return again;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
