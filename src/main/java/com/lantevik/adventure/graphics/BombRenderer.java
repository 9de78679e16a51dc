/*
 * Draws a bomb as three meshes in one pass: a dark sphere for the body, a small orange box for the
 * fuse, and a tiny orange sphere for the spark. The constructor builds the body and fuse buffers
 * once, and render draws them on every call. The spark's buffers are rebuilt inside each render
 * call. All three parts use the same shader program and the caller's MVP matrix.
 */
package com.lantevik.adventure.graphics;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class BombRenderer {
    
    private FloatBuffer sphereVertices;
    private ShortBuffer sphereIndices;
    /**
     * Number of indices passed to renderMesh for the body; it is taken from the generated sphere
     * index array so it matches the 10x10 tessellation.
     */
    private int sphereIndexCount;
    private FloatBuffer fuseVertices;
    private ShortBuffer cubeIndices;
    
    /**
     * Scratch matrices reused by every part drawn in render; each draw resets modelMatrix and
     * overwrites tempMatrix before use.
     */
    private float[] tempMatrix = new float[16];
    private float[] modelMatrix = new float[16];
    
    public BombRenderer() {
        // Create dark bomb sphere
        float[] vertices = MeshBuilder.createSphereVertices(0.35f, 10, 10, 0.1f, 0.1f, 0.1f, 1.0f);
        sphereVertices = MeshBuilder.createFloatBuffer(vertices);
        
        short[] indices = MeshBuilder.createSphereIndices(10, 10);
        sphereIndices = MeshBuilder.createShortBuffer(indices);
        sphereIndexCount = indices.length;
        
        // Create fuse (orange cube on top)
        float[] fuseVertexData = MeshBuilder.createCubeVertices(0.05f, 0.2f, 0.05f, 
            0.8f, 0.4f, 0.0f, 1.0f);
        fuseVertices = MeshBuilder.createFloatBuffer(fuseVertexData);
        cubeIndices = MeshBuilder.createShortBuffer(MeshBuilder.createCubeIndices());
    }
    
    public void render(int program, float[] mvpMatrix) {
        // Draw bomb body (sphere)
        MeshBuilder.renderMesh(program, mvpMatrix, sphereVertices, sphereIndices, sphereIndexCount);
        
        // Draw fuse (cube)
        Matrix.setIdentityM(modelMatrix, 0);
        // With the body radius at 0.35, a lift of 0.4 places the fuse's centre above the top of
        // the sphere; it is then tilted 15 degrees about z.
        Matrix.translateM(modelMatrix, 0, 0, 0.4f, 0);
        Matrix.rotateM(modelMatrix, 0, 15, 0, 0, 1);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        // The fixed count of 36 covers 12 triangles of 3 indices each, which is what a six-faced
        // box needs.
        MeshBuilder.renderMesh(program, tempMatrix, fuseVertices, cubeIndices, 36);
        
        // Draw spark on fuse
        float[] sparkVertices = MeshBuilder.createSphereVertices(0.05f, 4, 4, 1.0f, 0.5f, 0.0f, 1.0f);
        FloatBuffer sparkVbo = MeshBuilder.createFloatBuffer(sparkVertices);
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0.04f, 0.5f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        short[] sparkIndices = MeshBuilder.createSphereIndices(4, 4);
        ShortBuffer sparkIbo = MeshBuilder.createShortBuffer(sparkIndices);
        MeshBuilder.renderMesh(program, tempMatrix, sparkVbo, sparkIbo, sparkIndices.length);
    }
}
