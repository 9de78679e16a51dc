/*
 * Holds the state of per-frame screen effects (shake, tinted flash, slow motion, speed lines,
 * vignette, chromatic aberration, zoom), which a renderer reads through the getters. The trigger
 * methods only set starting values. update must be called once per frame with the elapsed seconds
 * to advance and fade them. Flash, vignette, chromatic aberration and shake intensity fade by a
 * fixed factor on each call rather than per second.
 */
package com.lantevik.adventure.effects;

public class ScreenEffects {

    // Screen shake
    private float shakeIntensity = 0f;
    private float shakeDuration = 0f;
    private float shakeTime = 0f;
    private float shakeOffsetX = 0f;
    private float shakeOffsetY = 0f;

    // Screen flash
    private float flashIntensity = 0f;
    private float flashR = 1f, flashG = 1f, flashB = 1f;

    // Slow motion
    private float slowMotionFactor = 1f;
    private float slowMotionDuration = 0f;

    // Speed lines
    private boolean showSpeedLines = false;
    private float speedLineIntensity = 0f;

    // Vignette
    private float vignetteIntensity = 0f;
    private float vignetteR = 0f, vignetteG = 0f, vignetteB = 0f;

    // Chromatic aberration
    private float chromaticAberration = 0f;

    // Zoom effect
    private float zoomFactor = 1f;
    private float targetZoom = 1f;

    public void update(float deltaTime) {
        // Update screen shake
        if (shakeDuration > 0) {
            // shakeTime advances 50 units per second and drives sin and cos at different rates
            // (1.1 and 1.3), so X and Y move out of step and each offset stays within the current
            // intensity.
            shakeTime += deltaTime * 50f;
            shakeDuration -= deltaTime;
            shakeOffsetX = (float)Math.sin(shakeTime * 1.1f) * shakeIntensity;
            shakeOffsetY = (float)Math.cos(shakeTime * 1.3f) * shakeIntensity;
            // Intensity drops 5% per call. For example, mediumShake at 60 fps lasts about 12
            // frames and ends near 0.15 × 0.95^12 ≈ 0.081, after which the offsets return to zero
            // on the next update.
            shakeIntensity *= 0.95f; // Decay intensity
        } else {
            shakeOffsetX = 0f;
            shakeOffsetY = 0f;
        }

        // Update flash
        flashIntensity *= 0.9f;
        // Cutting to zero below 0.01 ends the decay instead of letting it approach zero forever;
        // whiteFlash's 0.8 gets there after 42 calls.
        if (flashIntensity < 0.01f) flashIntensity = 0f;

        // Update slow motion
        if (slowMotionDuration > 0) {
            slowMotionDuration -= deltaTime;
        } else {
            // Once the hold time runs out, the factor eases back toward 1 at 2 per second, so
            // dramaticSlowMo's 0.3 returns to normal speed about 0.35 s after its 1 s hold.
            slowMotionFactor = Math.min(1f, slowMotionFactor + deltaTime * 2f);
        }

        // Update speed lines
        if (!showSpeedLines) {
            // While shown, the intensity stays where setSpeedLines put it; once hidden, it fades
            // at 3 per second.
            speedLineIntensity = Math.max(0f, speedLineIntensity - deltaTime * 3f);
        }

        // Update vignette
        vignetteIntensity *= 0.98f;
        if (vignetteIntensity < 0.01f) vignetteIntensity = 0f;

        // Update chromatic aberration
        chromaticAberration *= 0.95f;

        // Update zoom
        zoomFactor += (targetZoom - zoomFactor) * deltaTime * 5f;
    }

    // Trigger effects
    public void shakeScreen(float intensity, float duration) {
        // A new call replaces any running shake rather than adding to it. shakeTime is not reset,
        // so the wave continues from its current phase.
        this.shakeIntensity = intensity;
        this.shakeDuration = duration;
    }

    public void smallShake() { shakeScreen(0.05f, 0.1f); }
    public void mediumShake() { shakeScreen(0.15f, 0.2f); }
    public void bigShake() { shakeScreen(0.3f, 0.4f); }
    public void epicShake() { shakeScreen(0.5f, 0.6f); }

    public void flash(float r, float g, float b, float intensity) {
        this.flashR = r;
        this.flashG = g;
        this.flashB = b;
        this.flashIntensity = intensity;
    }

    public void whiteFlash() { flash(1f, 1f, 1f, 0.8f); }
    public void damageFlash() { flash(1f, 0.2f, 0.1f, 0.6f); }
    public void goldFlash() { flash(1f, 0.84f, 0f, 0.5f); }
    public void healFlash() { flash(0.2f, 1f, 0.3f, 0.4f); }

    public void startSlowMotion(float factor, float duration) {
        this.slowMotionFactor = factor;
        this.slowMotionDuration = duration;
    }

    public void dramaticSlowMo() { startSlowMotion(0.3f, 1f); }

    /**
     * Passing show as false ignores intensity and leaves the current value for update to fade out.
     */
    public void setSpeedLines(boolean show, float intensity) {
        this.showSpeedLines = show;
        if (show) {
            this.speedLineIntensity = intensity;
        }
    }

    public void pulseVignette(float r, float g, float b, float intensity) {
        this.vignetteR = r;
        this.vignetteG = g;
        this.vignetteB = b;
        this.vignetteIntensity = intensity;
    }

    public void dangerVignette() { pulseVignette(0.8f, 0f, 0f, 0.5f); }

    public void setChromaticAberration(float amount) {
        this.chromaticAberration = amount;
    }

    /**
     * Only the target changes here; zoomFactor follows it in update.
     */
    public void setZoom(float zoom) {
        this.targetZoom = zoom;
    }

    public void zoomIn() { setZoom(1.2f); }
    public void zoomOut() { setZoom(0.9f); }
    public void resetZoom() { setZoom(1f); }

    // Getters
    public float getShakeOffsetX() { return shakeOffsetX; }
    public float getShakeOffsetY() { return shakeOffsetY; }
    public float getFlashIntensity() { return flashIntensity; }
    public float getFlashR() { return flashR; }
    public float getFlashG() { return flashG; }
    public float getFlashB() { return flashB; }
    public float getSlowMotionFactor() { return slowMotionFactor; }
    public float getSpeedLineIntensity() { return speedLineIntensity; }
    public float getVignetteIntensity() { return vignetteIntensity; }
    public float getVignetteR() { return vignetteR; }
    public float getVignetteG() { return vignetteG; }
    public float getVignetteB() { return vignetteB; }
    public float getChromaticAberration() { return chromaticAberration; }
    public float getZoomFactor() { return zoomFactor; }
}
