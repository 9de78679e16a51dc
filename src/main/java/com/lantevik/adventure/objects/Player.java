/*
 * Simulates the runner: the input methods set a target lane, an upward velocity, and the slide and
 * sprint flags, and update then eases x toward the lane, applies gravity to y, advances the run
 * animation and derives the PlayerState from the flags. Input calls take effect on the next
 * update. The constructor and reset put the player on the ground in the centre lane, though reset
 * leaves the animation clock as it is. Input is logged through the Android Log class.
 */
package com.lantevik.adventure.objects;

import android.util.Log;

public class Player {
    
    // Lane positions
    private static final float LANE_WIDTH = 2.5f;
    
    // Physics
    private static final float GRAVITY = 25.0f;
    private static final float JUMP_FORCE = 10.0f;
    private static final float HIGH_JUMP_FORCE = 15.0f;
    private static final float LANE_CHANGE_SPEED = 12.0f;
    
    // Position
    private float x = 0;
    private float y = 0;
    private float z = 0;
    
    // Movement
    private int currentLane = 1; // 0=left, 1=center, 2=right
    /**
     * Lanes run 0 to 2 and targetX is (lane - 1) * LANE_WIDTH, so -2.5, 0 or 2.5.
     */
    private float targetX = 0;
    private float velocityY = 0;
    
    // States
    private boolean isJumping = false;
    private boolean isSliding = false;
    private boolean isSprinting = false;
    
    // Animation
    private float animationTime = 0;
    private int animationFrame = 0;
    
    // Player state for animations
    public enum PlayerState {
        IDLE, WALKING, RUNNING, SPRINTING, JUMPING, HIGH_JUMPING, SLIDING, FALLING
    }
    /**
     * updateState rewrites this on every update from the flags; IDLE and WALKING are never
     * assigned in this class.
     */
    private PlayerState state = PlayerState.RUNNING;
    
    public Player() {
        reset();
    }
    
    public void reset() {
        x = 0;
        y = 0;
        z = 0;
        currentLane = 1;
        targetX = 0;
        velocityY = 0;
        isJumping = false;
        isSliding = false;
        isSprinting = false;
        state = PlayerState.RUNNING;
    }
    
    public void update(float deltaTime, float gameSpeed) {
        // Animation - 8 frames
        animationTime += deltaTime * gameSpeed;
        float animSpeed = isSprinting ? 15 : 10;
        // animationTime is scaled by gameSpeed, so the cycle quickens with the game; at animSpeed
        // 10 and animationTime 1.25 the frame is 12 % 8 = 4.
        animationFrame = (int)(animationTime * animSpeed) % 8;
        
        // Lane movement - smooth interpolation
        float targetXDiff = targetX - x;
        if (Math.abs(targetXDiff) > 0.05f) {
            // Moves a fixed share of the remaining gap each frame: a 2.5 gap at deltaTime 0.016
            // covers 0.48 on the first frame; within 0.05 x snaps so it lands on the lane exactly.
            x += targetXDiff * LANE_CHANGE_SPEED * deltaTime;
        } else {
            x = targetX;
        }
        
        // Vertical physics
        if (isJumping || y > 0) {
            // Velocity is updated before position; a JUMP_FORCE of 10 peaks near 2 units after 0.4
            // s, HIGH_JUMP_FORCE 15 near 4.5 after 0.6 s. The y > 0 test keeps gravity acting on a
            // player above ground even when isJumping is false.
            velocityY -= GRAVITY * deltaTime;
            y += velocityY * deltaTime;
            
            if (y <= 0) {
                // Landing clamps to the ground and clears the jump, so jumps and slides are
                // accepted again.
                y = 0;
                velocityY = 0;
                isJumping = false;
            }
        }
        
        // Update state
        updateState();
    }
    
    private void updateState() {
        // Sliding wins over jumping, jumping over sprinting; a jump that starts at velocity 10
        // shows HIGH_JUMPING until gravity brings it to 5 after 0.2 s.
        if (isSliding) {
            state = PlayerState.SLIDING;
        } else if (isJumping) {
            if (velocityY > 5) {
                state = PlayerState.HIGH_JUMPING;
            } else if (velocityY > 0) {
                state = PlayerState.JUMPING;
            } else {
                state = PlayerState.FALLING;
            }
        } else if (isSprinting) {
            state = PlayerState.SPRINTING;
        } else {
            state = PlayerState.RUNNING;
        }
    }
    
    public void jump() {
        // Both jumps need the player on the ground and not sliding, so a press in mid-air is
        // ignored.
        if (!isJumping && !isSliding && y <= 0) {
            velocityY = JUMP_FORCE;
            isJumping = true;
            Log.d("Player", "JUMP executed! velocityY=" + velocityY);
        }
    }
    
    public void highJump() {
        if (!isJumping && !isSliding && y <= 0) {
            velocityY = HIGH_JUMP_FORCE;
            isJumping = true;
            Log.d("Player", "HIGH JUMP executed! velocityY=" + velocityY);
        }
    }
    
    public void slide() {
        // Sliding needs only the ground; it lasts until stopSlide, and while it is set both jump
        // methods refuse.
        if (!isJumping && y <= 0) {
            isSliding = true;
            Log.d("Player", "SLIDE started!");
        }
    }
    
    public void stopSlide() {
        isSliding = false;
    }
    
    public void moveLeft() {
        // At lane 0 or 2 the move is ignored, so repeated presses can't take targetX past -2.5 or
        // 2.5.
        if (currentLane > 0) {
            currentLane--;
            targetX = (currentLane - 1) * LANE_WIDTH;
            Log.d("Player", "MOVE LEFT to lane " + currentLane + ", targetX=" + targetX);
        }
    }
    
    public void moveRight() {
        if (currentLane < 2) {
            currentLane++;
            targetX = (currentLane - 1) * LANE_WIDTH;
            Log.d("Player", "MOVE RIGHT to lane " + currentLane + ", targetX=" + targetX);
        }
    }
    
    public void stopHorizontal() {
        // Keep in lane
    }
    
    public void setSprinting(boolean sprinting) {
        this.isSprinting = sprinting;
        Log.d("Player", "SPRINT set to " + sprinting);
    }
    
    // Getters
    public float getX() { return x; }
    public float getY() { return y; }
    public float getZ() { return z; }
    public int getCurrentLane() { return currentLane; }
    public boolean isJumping() { return isJumping; }
    public boolean isSliding() { return isSliding; }
    public boolean isSprinting() { return isSprinting; }
    public PlayerState getState() { return state; }
    public int getAnimationFrame() { return animationFrame; }
    public float getAnimationTime() { return animationTime; }
}
