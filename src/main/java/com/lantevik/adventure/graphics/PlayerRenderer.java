/*
 * Draws the player as a jointed figure of spheres and boxes, animated from the player's animation
 * time and movement state. The constructor builds each part's mesh once. render derives swing, bob
 * and tilt values, then draws the head, hair, torso, two arms and two legs. Each part resets
 * modelMatrix, positions the part, multiplies it onto the caller's matrix and calls
 * MeshBuilder.renderMesh. modelMatrix and tempMatrix are shared scratch state, so every part
 * rebuilds its matrix from identity.
 */
package com.lantevik.adventure.graphics;

import android.opengl.Matrix;

import com.lantevik.adventure.objects.Player;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class PlayerRenderer {

    private FloatBuffer headVertices;
    private FloatBuffer hairVertices;
    private FloatBuffer bodyVertices;
    private FloatBuffer legVertices;
    private FloatBuffer armVertices;
    private FloatBuffer handVertices;
    private FloatBuffer shoeVertices;
    private FloatBuffer shoeSoleVertices;
    private ShortBuffer cubeIndices;
    private ShortBuffer sphereIndices;
    /**
     * Holds the index count of the 12x12 head sphere, which is 864.
     */
    private int sphereIndexCount;

    private float[] tempMatrix = new float[16];
    private float[] modelMatrix = new float[16];

    /**
     * These are RGBA components in the 0 to 1 range, passed straight into the vertex colors.
     */
    private static final float[] SKIN_COLOR = {0.98f, 0.82f, 0.72f, 1.0f};
    private static final float[] HAIR_COLOR = {0.25f, 0.15f, 0.08f, 1.0f};
    private static final float[] SHIRT_COLOR = {0.2f, 0.55f, 0.95f, 1.0f};
    private static final float[] SHIRT_DARK = {0.15f, 0.45f, 0.85f, 1.0f};
    private static final float[] PANTS_COLOR = {0.25f, 0.25f, 0.4f, 1.0f};
    private static final float[] SHOE_COLOR = {0.9f, 0.3f, 0.2f, 1.0f};
    private static final float[] SHOE_SOLE = {0.95f, 0.95f, 0.95f, 1.0f};

    public PlayerRenderer() {
        float[] headVerts = MeshBuilder.createSphereVertices(0.22f, 12, 12, 
                SKIN_COLOR[0], SKIN_COLOR[1], SKIN_COLOR[2], SKIN_COLOR[3]);
        headVertices = MeshBuilder.createFloatBuffer(headVerts);

        float[] hairVerts = MeshBuilder.createCubeVertices(0.4f, 0.18f, 0.38f,
                HAIR_COLOR[0], HAIR_COLOR[1], HAIR_COLOR[2], HAIR_COLOR[3]);
        hairVertices = MeshBuilder.createFloatBuffer(hairVerts);

        float[] bodyVerts = MeshBuilder.createCubeVertices(0.42f, 0.55f, 0.28f,
                SHIRT_COLOR[0], SHIRT_COLOR[1], SHIRT_COLOR[2], SHIRT_COLOR[3]);
        bodyVertices = MeshBuilder.createFloatBuffer(bodyVerts);

        float[] legVerts = MeshBuilder.createCubeVertices(0.16f, 0.48f, 0.16f,
                PANTS_COLOR[0], PANTS_COLOR[1], PANTS_COLOR[2], PANTS_COLOR[3]);
        legVertices = MeshBuilder.createFloatBuffer(legVerts);

        float[] armVerts = MeshBuilder.createCubeVertices(0.13f, 0.42f, 0.13f,
                SHIRT_COLOR[0], SHIRT_COLOR[1], SHIRT_COLOR[2], SHIRT_COLOR[3]);
        armVertices = MeshBuilder.createFloatBuffer(armVerts);

        float[] handVerts = MeshBuilder.createSphereVertices(0.08f, 8, 8,
                SKIN_COLOR[0], SKIN_COLOR[1], SKIN_COLOR[2], SKIN_COLOR[3]);
        handVertices = MeshBuilder.createFloatBuffer(handVerts);

        float[] shoeVerts = MeshBuilder.createCubeVertices(0.18f, 0.12f, 0.28f,
                SHOE_COLOR[0], SHOE_COLOR[1], SHOE_COLOR[2], SHOE_COLOR[3]);
        shoeVertices = MeshBuilder.createFloatBuffer(shoeVerts);

        float[] soleVerts = MeshBuilder.createCubeVertices(0.19f, 0.04f, 0.30f,
                SHOE_SOLE[0], SHOE_SOLE[1], SHOE_SOLE[2], SHOE_SOLE[3]);
        shoeSoleVertices = MeshBuilder.createFloatBuffer(soleVerts);

        short[] cubeIdx = MeshBuilder.createCubeIndices();
        cubeIndices = MeshBuilder.createShortBuffer(cubeIdx);

        // The band counts must match the head sphere's 12x12 so the indices address its 169
        // vertices.
        short[] sphereIdx = MeshBuilder.createSphereIndices(12, 12);
        sphereIndices = MeshBuilder.createShortBuffer(sphereIdx);
        sphereIndexCount = sphereIdx.length;
    }

    public void render(int program, float[] mvpMatrix, Player player) {
        float runTime = player.getAnimationTime();
        // The running animation plays only when the player is neither sliding nor jumping. Sliding
        // leaves every value at 0, which gives a still pose.
        boolean runningAnim = !player.isSliding() && !player.isJumping();
        float runSpeed = player.isSprinting() ? 14f : 10f;
        // For example, runTime 0.1 at speed 10 gives sin(1) ≈ 0.841, so legAngle is 37.9°,
        // armSwing 29.4° and bodyTilt 2.5°.
        float legSwing = runningAnim ? (float)Math.sin(runTime * runSpeed) : 0;
        float armSwing = runningAnim ? legSwing * 35f : 0;
        float legAngle = runningAnim ? legSwing * 45f : 0;
        // |sin(2x)| repeats every quarter of a swing cycle, so the body bobs between 0 and 0.05
        // four times per leg cycle. At runTime 0.1 and speed 10, the bob is |sin 2|·0.05 ≈ 0.045.
        float bodyBob = runningAnim ? Math.abs((float)Math.sin(runTime * runSpeed * 2)) * 0.05f : 0;
        float bodyTilt = runningAnim ? legSwing * 3f : 0;

        // Jumping replaces the run values with a fixed pose: arms at -50° and legs at 25°.
        if (player.isJumping()) {
            armSwing = -50f;
            legAngle = 25f;
        }

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 1.52f + bodyBob, 0);
        // The head tilts by only 30% of the torso tilt.
        Matrix.rotateM(modelMatrix, 0, bodyTilt * 0.3f, 0, 0, 1);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, headVertices, sphereIndices, sphereIndexCount);

        Matrix.setIdentityM(modelMatrix, 0);
        // The hair is not rotated, so it stays level while the head tilts.
        Matrix.translateM(modelMatrix, 0, 0, 1.68f + bodyBob, -0.02f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, hairVertices, cubeIndices, 36);

        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 1.02f + bodyBob, 0);
        Matrix.rotateM(modelMatrix, 0, bodyTilt, 0, 0, 1);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, bodyVertices, cubeIndices, 36);

        // The two arms swing in opposite directions, as do the legs. While running, the arm at
        // x=-0.30 and the leg at x=-0.12 both take the sign of legSwing.
        renderArm(program, mvpMatrix, -0.30f, armSwing, bodyBob, runTime);
        renderArm(program, mvpMatrix, 0.30f, -armSwing, bodyBob, runTime);

        renderLeg(program, mvpMatrix, -0.12f, legAngle, bodyBob);
        renderLeg(program, mvpMatrix, 0.12f, -legAngle, bodyBob);
    }

    /**
     * Translates to the shoulder at y=1.10, rotates about x, then moves down 0.2. This makes the
     * 0.42-long arm swing from its top end rather than from its center.
     */
    private void renderArm(int program, float[] mvp, float xOff, float angle, float bob, float time) {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, xOff, 1.10f + bob, 0);
        Matrix.rotateM(modelMatrix, 0, angle, 1, 0, 0);
        Matrix.translateM(modelMatrix, 0, 0, -0.2f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvp, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, armVertices, cubeIndices, 36);

        // The 8x8 band counts match the hand sphere built in the constructor.
        short[] handIdx = MeshBuilder.createSphereIndices(8, 8);
        ShortBuffer handIndices = MeshBuilder.createShortBuffer(handIdx);
        // The hand is placed outside the arm's matrix, and its z follows the swing angle. For
        // example, 35° gives sin·0.4 ≈ 0.23, so z ≈ -0.23, while the hand's height stays at 0.70
        // plus bob.
        float handOffsetZ = (float)Math.sin(Math.toRadians(angle)) * 0.4f;
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, xOff, 0.70f + bob, -handOffsetZ);
        Matrix.multiplyMM(tempMatrix, 0, mvp, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, handVertices, handIndices, handIdx.length);
    }

    private void renderLeg(int program, float[] mvp, float xOff, float angle, float bob) {
        Matrix.setIdentityM(modelMatrix, 0);
        // The hip pivot is at y=0.52. After the x rotation, the 0.48-long leg is moved down 0.24
        // so it hangs from the hip.
        Matrix.translateM(modelMatrix, 0, xOff, 0.52f, 0);
        Matrix.rotateM(modelMatrix, 0, angle, 1, 0, 0);
        Matrix.translateM(modelMatrix, 0, 0, -0.24f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvp, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, legVertices, cubeIndices, 36);

        float footOffsetZ = (float)Math.sin(Math.toRadians(angle)) * 0.35f;
        // For every angle render passes (±45° at most, or 25°), cos is positive, so the computed
        // value is below 0.06 and the max keeps footY at 0.06. At 45°, for example, it computes
        // -0.011 before clamping.
        float footY = 0.06f - (float)Math.cos(Math.toRadians(angle)) * 0.10f;
        footY = Math.max(0.06f, footY);
        Matrix.setIdentityM(modelMatrix, 0);
        // 0.06 is half of the 0.12 shoe height, so the shoe's bottom rests at y=0. The +0.05
        // shifts the shoe along +z.
        Matrix.translateM(modelMatrix, 0, xOff, footY, -footOffsetZ + 0.05f);
        Matrix.multiplyMM(tempMatrix, 0, mvp, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, shoeVertices, cubeIndices, 36);
        
        Matrix.setIdentityM(modelMatrix, 0);
        // The sole sits 0.06 lower, centered on the shoe's bottom edge. It is 0.01 wider and 0.02
        // longer than the shoe, so its rim shows around the shoe.
        Matrix.translateM(modelMatrix, 0, xOff, footY - 0.06f, -footOffsetZ + 0.05f);
        Matrix.multiplyMM(tempMatrix, 0, mvp, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, shoeSoleVertices, cubeIndices, 36);
    }
}
