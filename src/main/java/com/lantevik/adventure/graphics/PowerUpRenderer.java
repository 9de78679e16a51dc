/*
 * Draws one power-up as a sphere whose color is picked by its type and whose size follows its glow
 * intensity, then draws two thin translucent white slabs spinning around it. The seven colored
 * sphere meshes and both index buffers are built once in the constructor. The slab vertices are
 * rebuilt on each render call because their size depends on the current scale. tempMatrix and
 * modelMatrix are scratch state shared by every call, so calls on one instance must not overlap.
 */
package com.lantevik.adventure.graphics;

import android.opengl.Matrix;

import com.lantevik.adventure.objects.PowerUp;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * רנדרר Power-Up עם זוהר וסיבוב
 */
public class PowerUpRenderer {

    /**
     * Indexed by power-up type: seven spheres of radius 0.35 with 10 by 10 divisions, each baked
     * with one RGBA color.
     */
    private FloatBuffer[] typeVertices;
    /**
     * All seven spheres share this index buffer because they use the same 10 by 10 division
     * counts.
     */
    private ShortBuffer sphereIndices;
    private int sphereIndexCount;
    /**
     * Box indices for the slabs; render draws 36 of them, six faces of two triangles each.
     */
    private ShortBuffer cubeIndices;

    /**
     * Holds mvpMatrix times modelMatrix for the part being drawn; it is overwritten before each
     * draw.
     */
    private float[] tempMatrix = new float[16];
    /**
     * Reset to identity before each of the three parts so that no transform carries over from the
     * last part.
     */
    private float[] modelMatrix = new float[16];

    public PowerUpRenderer() {
        // יצירת רשתות עבור כל סוג
        typeVertices = new FloatBuffer[7];

        // טורקיז
        typeVertices[0] = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(0.35f, 10, 10,
                        0.0f, 1.0f, 1.0f, 1.0f));
        // כחול
        typeVertices[1] = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(0.35f, 10, 10,
                        0.3f, 0.3f, 1.0f, 1.0f));
        // ורוד
        typeVertices[2] = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(0.35f, 10, 10,
                        1.0f, 0.0f, 1.0f, 1.0f));
        // ירוק
        typeVertices[3] = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(0.35f, 10, 10,
                        0.0f, 1.0f, 0.0f, 1.0f));
        // צהוב זהב
        typeVertices[4] = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(0.35f, 10, 10,
                        1.0f, 0.84f, 0.0f, 1.0f));
        // סגול
        typeVertices[5] = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(0.35f, 10, 10,
                        0.6f, 0.2f, 0.8f, 1.0f));
        // לבן
        typeVertices[6] = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(0.35f, 10, 10,
                        1.0f, 1.0f, 1.0f, 1.0f));

        // אינדקסים
        short[] sIdx = MeshBuilder.createSphereIndices(10, 10);
        sphereIndices = MeshBuilder.createShortBuffer(sIdx);
        sphereIndexCount = sIdx.length;

        cubeIndices = MeshBuilder.createShortBuffer(MeshBuilder.createCubeIndices());
    }

    /**
     * Issues three draw calls with the caller's program: the sphere, then the same slab twice at
     * different rotations.
     */
    public void render(int program, float[] mvpMatrix, PowerUp powerUp) {
        int type = powerUp.getType();
        // Any type outside 0..6 falls back to the first color; for example, -1 or 9 draws the
        // type-0 sphere.
        if (type < 0 || type >= typeVertices.length) {
            type = 0;
        }

        // רינדור כדור Power-Up
        float scale = powerUp.getGlowIntensity();
        // The model matrix only scales, with no translation, so any placement must already be in
        // mvpMatrix.
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.scaleM(modelMatrix, 0, scale, scale, scale);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, typeVertices[type], sphereIndices, sphereIndexCount);

        // טבעת חיצונית מסתובבת
        FloatBuffer ringVerts = MeshBuilder.createFloatBuffer(
                MeshBuilder.createCubeVertices(scale * 0.8f, 0.05f, scale * 0.8f,
                        1.0f, 1.0f, 1.0f, 0.3f));
        // The slab is scale*0.8 wide and deep and 0.05 thick; with scale 1.0 it is 0.8 by 0.05 by
        // 0.8 at alpha 0.3. Its size is already in the vertices, so the model matrix only rotates.
        Matrix.setIdentityM(modelMatrix, 0);
        // Spins the first slab around the Y axis by the power-up's rotation, which is in degrees
        // as Matrix.rotateM expects.
        Matrix.rotateM(modelMatrix, 0, powerUp.getRotation(), 0, 1, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, ringVerts, cubeIndices, 36);

        // טבעת נוספת בזווית
        Matrix.setIdentityM(modelMatrix, 0);
        // Reuses the same slab vertices, but tilts them around X with a fixed 60-degree lead, so
        // the two slabs turn together at different angles.
        Matrix.rotateM(modelMatrix, 0, powerUp.getRotation() + 60f, 1, 0, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, ringVerts, cubeIndices, 36);
    }
}
