/*
 * Draws three enemy kinds from a few shared meshes. The constructor builds sphere vertices for the
 * spider body, snake and bat body, and box vertices for the spider leg and bat wing. One sphere
 * index buffer serves every sphere, since all use 8x8 tessellation. render chooses a routine by
 * type. Each routine builds a per-part model matrix, multiplies it onto the caller's MVP, and
 * draws the part. animationFrame drives sine-based leg, body and wing motion.
 */
package com.lantevik.adventure.graphics;

import android.opengl.Matrix;

import com.lantevik.adventure.objects.Enemy;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class EnemyRenderer {
    
    private FloatBuffer spiderBody;
    private FloatBuffer spiderLeg;
    private FloatBuffer snakeBody;
    private FloatBuffer batBody;
    private FloatBuffer batWing;
    private ShortBuffer sphereIndices;
    private int sphereIndexCount;
    private ShortBuffer cubeIndices;
    
    /**
     * Scratch matrices shared by all draw routines; each part resets them before drawing.
     */
    private float[] tempMatrix = new float[16];
    private float[] modelMatrix = new float[16];
    
    public EnemyRenderer() {
        // Create spider body (dark brown sphere)
        float[] bodyData = MeshBuilder.createSphereVertices(0.3f, 8, 8, 0.2f, 0.1f, 0.05f, 1.0f);
        spiderBody = MeshBuilder.createFloatBuffer(bodyData);
        
        // Create spider leg (dark long cube)
        float[] legData = MeshBuilder.createCubeVertices(0.05f, 0.4f, 0.05f, 0.15f, 0.08f, 0.0f, 1.0f);
        spiderLeg = MeshBuilder.createFloatBuffer(legData);
        
        // Create snake body (green cylinder-like sphere segments)
        float[] snakeData = MeshBuilder.createSphereVertices(0.2f, 8, 8, 0.2f, 0.6f, 0.1f, 1.0f);
        snakeBody = MeshBuilder.createFloatBuffer(snakeData);
        
        // Create bat body (dark sphere)
        float[] batData = MeshBuilder.createSphereVertices(0.25f, 8, 8, 0.3f, 0.1f, 0.3f, 1.0f);
        batBody = MeshBuilder.createFloatBuffer(batData);
        
        // Create bat wing (purple flat cube)
        float[] wingData = MeshBuilder.createCubeVertices(0.5f, 0.3f, 0.02f, 0.2f, 0.05f, 0.2f, 1.0f);
        batWing = MeshBuilder.createFloatBuffer(wingData);
        
        short[] indices = MeshBuilder.createSphereIndices(8, 8);
        sphereIndices = MeshBuilder.createShortBuffer(indices);
        sphereIndexCount = indices.length;
        
        cubeIndices = MeshBuilder.createShortBuffer(MeshBuilder.createCubeIndices());
    }
    
    public void render(int program, float[] mvpMatrix, int type, int animationFrame) {
        // A type matching none of the three cases draws nothing.
        switch (type) {
            case Enemy.TYPE_SPIDER:
                renderSpider(program, mvpMatrix, animationFrame);
                break;
            case Enemy.TYPE_SNAKE:
                renderSnake(program, mvpMatrix, animationFrame);
                break;
            case Enemy.TYPE_BAT:
                renderBat(program, mvpMatrix, animationFrame);
                break;
        }
    }
    
    private void renderSpider(int program, float[] mvpMatrix, int animationFrame) {
        // Draw spider body
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 0.3f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, spiderBody, sphereIndices, sphereIndexCount);
        
        // Draw 4 pairs of legs (one on each side per pair)
        float legAngle = (float)Math.sin(animationFrame * 0.5f) * 20;
        for (int i = 0; i < 4; i++) {
            // Base angles run 45, 70, 95 and 120 degrees for i=0..3.
            float angle = 45 + i * 25;
            // Even and odd pairs swing in opposite directions, so neighbouring legs move out of
            // step.
            float offsetAngle = (i % 2 == 0) ? legAngle : -legAngle;
            
            // Left leg
            Matrix.setIdentityM(modelMatrix, 0);
            // android.opengl.Matrix post-multiplies, so vertices feel these steps in reverse
            // order. The leg is tilted 45 degrees, pushed 0.2 to the left, swung by angle+offset
            // about the body centre, then lifted 0.3 to the body's height.
            Matrix.translateM(modelMatrix, 0, 0, 0.3f, 0);
            Matrix.rotateM(modelMatrix, 0, angle + offsetAngle, 0, 0, 1);
            Matrix.translateM(modelMatrix, 0, -0.2f, 0, 0);
            Matrix.rotateM(modelMatrix, 0, 45f, 0, 0, 1);
            Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, spiderLeg, cubeIndices, 36);
            
            // Right leg
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, 0, 0.3f, 0);
            // This mirrors the left leg: both rotations are negated and the push goes +0.2 to the
            // right.
            Matrix.rotateM(modelMatrix, 0, -(angle + offsetAngle), 0, 0, 1);
            Matrix.translateM(modelMatrix, 0, 0.2f, 0, 0);
            Matrix.rotateM(modelMatrix, 0, -45f, 0, 0, 1);
            Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, spiderLeg, cubeIndices, 36);
        }
    }
    
    private void renderSnake(int program, float[] mvpMatrix, int animationFrame) {
        // Draw snake body segments
        float wave = (float)Math.sin(animationFrame * 0.3f) * 0.3f;
        
        for (int i = 0; i < 5; i++) {
            // Each segment lags the previous one by 0.5 radians of phase, so the side-to-side sway
            // of 0.15 travels down the body as a wave.
            float segmentWave = (float)Math.sin(animationFrame * 0.3f + i * 0.5f) * 0.15f;
            // Segments shrink from full size at i=0 to 0.6 at i=4 in x and y. Each is also
            // stretched 1.2 in z and placed 0.25 further back, so the last sits at z=-1.0.
            float scale = 1.0f - i * 0.1f;
            
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, segmentWave, 0.15f, -i * 0.25f);
            Matrix.scaleM(modelMatrix, 0, scale, scale, 1.2f);
            Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, snakeBody, sphereIndices, sphereIndexCount);
        }
        
        // Draw snake head
        Matrix.setIdentityM(modelMatrix, 0);
        // The head is in front of the body at z=0.3 and enlarged 1.3 times. It uses `wave`, which
        // is in phase with the first segment but sways twice as far (0.3).
        Matrix.translateM(modelMatrix, 0, wave, 0.2f, 0.3f);
        Matrix.scaleM(modelMatrix, 0, 1.3f, 1.3f, 1.3f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, snakeBody, sphereIndices, sphereIndexCount);
    }
    
    private void renderBat(int program, float[] mvpMatrix, int animationFrame) {
        // Draw bat body
        MeshBuilder.renderMesh(program, mvpMatrix, batBody, sphereIndices, sphereIndexCount);
        
        // Draw wings (animated)
        float wingFlap = (float)Math.sin(animationFrame * 0.8f) * 30;
        
        // Left wing
        Matrix.setIdentityM(modelMatrix, 0);
        // Reading the steps in reverse: the wing is moved 0.25 outward, rotated about z by the
        // flap angle around that offset point, and then moved to the shoulder at x=-0.3.
        Matrix.translateM(modelMatrix, 0, -0.3f, 0, 0);
        Matrix.rotateM(modelMatrix, 0, wingFlap, 0, 0, 1);
        Matrix.translateM(modelMatrix, 0, -0.25f, 0, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, batWing, cubeIndices, 36);
        
        // Right wing
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0.3f, 0, 0);
        Matrix.rotateM(modelMatrix, 0, -wingFlap, 0, 0, 1);
        Matrix.translateM(modelMatrix, 0, 0.25f, 0, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, batWing, cubeIndices, 36);
    }
}
