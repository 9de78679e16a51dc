/*
 * Draws the three obstacle kinds as colored boxes built from MeshBuilder cube meshes. The
 * constructor builds each shape's vertex buffer and one shared index buffer. render picks a shape
 * by its type constant, lifts it by half its height so its base sits at y=0 in model space,
 * multiplies that onto the incoming matrix and draws 36 indices. tempMatrix and modelMatrix are
 * scratch state that every call overwrites.
 */
package com.lantevik.adventure.graphics;

import android.opengl.Matrix;

import com.lantevik.adventure.objects.Obstacle;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ObstacleRenderer {

    private FloatBuffer lowObstacleVertices;
    private FloatBuffer highObstacleVertices;
    private FloatBuffer barrierVertices;
    private ShortBuffer cubeIndices;

    private float[] tempMatrix = new float[16];
    private float[] modelMatrix = new float[16];

    public ObstacleRenderer() {
        float[] lowVerts = MeshBuilder.createCubeVertices(1.5f, 0.5f, 0.5f, 0.5f, 0.35f, 0.2f, 1.0f);
        lowObstacleVertices = MeshBuilder.createFloatBuffer(lowVerts);

        float[] highVerts = MeshBuilder.createCubeVertices(2.0f, 0.2f, 0.2f, 0.6f, 0.4f, 0.2f, 1.0f);
        highObstacleVertices = MeshBuilder.createFloatBuffer(highVerts);

        float[] barrierVerts = MeshBuilder.createCubeVertices(0.8f, 1.5f, 0.4f, 0.5f, 0.5f, 0.5f, 1.0f);
        barrierVertices = MeshBuilder.createFloatBuffer(barrierVerts);

        // A single index buffer serves all cube meshes, because every cube vertex array shares the
        // same 24-vertex order.
        short[] indices = MeshBuilder.createCubeIndices();
        cubeIndices = MeshBuilder.createShortBuffer(indices);
    }

    public void render(int program, float[] mvpMatrix, int obstacleType) {
        FloatBuffer vertices;

        switch (obstacleType) {
            case Obstacle.TYPE_LOW: // Low obstacle
                vertices = lowObstacleVertices;
                Matrix.setIdentityM(modelMatrix, 0);
                // 0.25 is half of the 0.5 height, so the box spans y 0 to 0.5.
                Matrix.translateM(modelMatrix, 0, 0, 0.25f, 0);
                break;
            case Obstacle.TYPE_HIGH: // High obstacle
                // Support posts
                FloatBuffer postVerts = MeshBuilder.createFloatBuffer(
                        MeshBuilder.createCubeVertices(0.15f, 2.5f, 0.15f, 0.6f, 0.4f, 0.2f, 1.0f));
                Matrix.setIdentityM(modelMatrix, 0);
                // The posts are 2.5 tall and lifted by 1.25 so they stand on y=0. They sit at
                // x=±1.0, the ends of the 2.0-wide crossbar.
                Matrix.translateM(modelMatrix, 0, -1.0f, 1.25f, 0);
                // mvp × model applies the model offset first and the caller's transform after it.
                Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
                MeshBuilder.renderMesh(program, tempMatrix, postVerts, cubeIndices, 36);
                
                Matrix.setIdentityM(modelMatrix, 0);
                Matrix.translateM(modelMatrix, 0, 1.0f, 1.25f, 0);
                Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
                MeshBuilder.renderMesh(program, tempMatrix, postVerts, cubeIndices, 36);
                
                vertices = highObstacleVertices;
                Matrix.setIdentityM(modelMatrix, 0);
                // The 0.2-tall bar, centered at y=1.0, spans 0.9 to 1.1 between the posts.
                Matrix.translateM(modelMatrix, 0, 0, 1.0f, 0);
                break;
            case Obstacle.TYPE_BARRIER: // Full barrier
                vertices = barrierVertices;
                Matrix.setIdentityM(modelMatrix, 0);
                // This is half of the 1.5 height, so the barrier spans y 0 to 1.5.
                Matrix.translateM(modelMatrix, 0, 0, 0.75f, 0);
                break;
            default:
                // Unknown type values draw nothing.
                return;
        }

        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, vertices, cubeIndices, 36);
    }
}
