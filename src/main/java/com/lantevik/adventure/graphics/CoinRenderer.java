/*
 * Draws a gold coin as two stacked discs, each a closed cylinder. Every disc is a vertex buffer
 * laid out as a top centre, a bottom centre, then a top/bottom pair per edge segment. The
 * constructor builds both disc buffers, a star buffer and the 20-segment index buffer. render
 * draws the outer disc with the stored indices, then raises the inner disc by 0.01 and draws it
 * with a 16-segment index buffer that it rebuilds on each call. The index pattern must match the
 * vertex layout from createCoinMesh.
 */
package com.lantevik.adventure.graphics;

import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class CoinRenderer {
    
    private FloatBuffer outerVertices;
    private FloatBuffer innerVertices;
    private FloatBuffer starVertices;
    private ShortBuffer indices;
    private int indexCount;
    
    private float[] tempMatrix = new float[16];
    private float[] modelMatrix = new float[16];
    
    public CoinRenderer() {
        // The outer disc and this index buffer must share this segment count; the inner disc uses
        // 16 and gets its own indices in render.
        final int segments = 20;
        
        // Create coin outer ring (rich gold metallic)
        outerVertices = createCoinMesh(0.35f, 0.06f, segments, 1.0f, 0.85f, 0.0f);
        
        // Create coin inner ring (slightly darker)
        innerVertices = createCoinMesh(0.28f, 0.07f, 16, 0.95f, 0.75f, 0.1f);
        
        // Create star pattern on coin
        starVertices = createStarMesh(0.15f, 0.08f, 1.0f, 0.95f, 0.4f);
        
        // Create indices for rendering
        short[] indexData = new short[segments * 12];
        int idx = 0;
        // Vertex 0 is the top centre and vertex 1 the bottom centre. Edge i has its top vertex at
        // 2i+2 and its bottom vertex at 2i+3. Each segment adds 12 indices: one top-cap triangle,
        // one bottom-cap triangle, and two side triangles. The bottom-cap order is reversed
        // relative to the top.
        for (int i = 0; i < segments; i++) {
            // The modulo closes the ring; for i=19 with 20 segments, next is 0, so the last
            // triangles join vertices 40/41 back to 2/3.
            int next = (i + 1) % segments;
            // Top and bottom caps
            indexData[idx++] = 0;
            indexData[idx++] = (short)(i * 2 + 2);
            indexData[idx++] = (short)(next * 2 + 2);
            indexData[idx++] = 1;
            indexData[idx++] = (short)(next * 2 + 3);
            indexData[idx++] = (short)(i * 2 + 3);
            // Side faces
            indexData[idx++] = (short)(i * 2 + 2);
            indexData[idx++] = (short)(i * 2 + 3);
            indexData[idx++] = (short)(next * 2 + 3);
            indexData[idx++] = (short)(i * 2 + 2);
            indexData[idx++] = (short)(next * 2 + 3);
            indexData[idx++] = (short)(next * 2 + 2);
        }
        
        indices = MeshBuilder.createShortBuffer(indexData);
        indexCount = indexData.length;
    }
    
    private FloatBuffer createCoinMesh(float radius, float height, int segments,
            float r, float g, float b) {
        // Each vertex holds 7 floats: x, y, z, r, g, b and alpha. There are two centre vertices
        // plus two per segment; with 20 segments that is 42 vertices, or 294 floats.
        float[] vertices = new float[(segments * 2 + 2) * 7];
        int idx = 0;
        
        // Center vertex (top)
        vertices[idx++] = 0; vertices[idx++] = height/2; vertices[idx++] = 0;
        // The top centre gets red and green raised by 10%, which lifts them above 1.0 for a red of
        // 1.0.
        vertices[idx++] = r * 1.1f; vertices[idx++] = g * 1.1f; vertices[idx++] = b;
        vertices[idx++] = 1;
        
        // Center vertex (bottom)
        vertices[idx++] = 0; vertices[idx++] = -height/2; vertices[idx++] = 0;
        vertices[idx++] = r * 0.8f; vertices[idx++] = g * 0.7f; vertices[idx++] = b * 0.5f;
        vertices[idx++] = 1;
        
        // Edge vertices
        for (int i = 0; i < segments; i++) {
            float angle = (float)(2.0 * Math.PI * i / segments);
            float x = (float)(radius * Math.cos(angle));
            float z = (float)(radius * Math.sin(angle));
            
            // Lighting factor based on position
            float light = 0.9f + 0.1f * (float)Math.cos(angle);
            
            // Top vertex
            vertices[idx++] = x; vertices[idx++] = height/2; vertices[idx++] = z;
            vertices[idx++] = r * light; vertices[idx++] = g * light; vertices[idx++] = b;
            vertices[idx++] = 1;
            
            // Bottom vertex (darker)
            vertices[idx++] = x; vertices[idx++] = -height/2; vertices[idx++] = z;
            vertices[idx++] = 0.75f * r * light; vertices[idx++] = 0.65f * g * light; vertices[idx++] = b * 0.5f;
            vertices[idx++] = 1;
        }
        
        return MeshBuilder.createFloatBuffer(vertices);
    }
    
    private FloatBuffer createStarMesh(float radius, float height,
            float r, float g, float b) {
        // Twelve vertices of 7 floats each.
        float[] vertices = new float[7 * 12]; // Center, 10 points and a closing vertex
        int idx = 0;
        
        // Center of star
        vertices[idx++] = 0; vertices[idx++] = height/2 + 0.01f; vertices[idx++] = 0;
        vertices[idx++] = r; vertices[idx++] = g; vertices[idx++] = b;
        vertices[idx++] = 1;
        
        // Star points
        for (int i = 0; i < 10; i++) {
            // The pi/2 offset starts the first point on the +z axis. Even i are outer tips at the
            // full radius, and odd i are inner notches at 40% of it.
            float angle = (float)(2.0 * Math.PI * i / 10 + Math.PI / 2);
            float rMod = (i % 2 == 0) ? radius : radius * 0.4f;
            float x = (float)(rMod * Math.cos(angle));
            float z = (float)(rMod * Math.sin(angle));
            
            vertices[idx++] = x; vertices[idx++] = height/2 + 0.01f; vertices[idx++] = z;
            vertices[idx++] = r; vertices[idx++] = g; vertices[idx++] = b;
            vertices[idx++] = 1;
        }
        
        // Close the star
        vertices[idx++] = 0; vertices[idx++] = height/2 + 0.01f; vertices[idx++] = radius;
        vertices[idx++] = r; vertices[idx++] = g; vertices[idx++] = b;
        vertices[idx++] = 1;
        
        return MeshBuilder.createFloatBuffer(vertices);
    }
    
    public void render(int program, float[] mvpMatrix) {
        // Draw outer ring
        MeshBuilder.renderMesh(program, mvpMatrix, outerVertices, indices, indexCount);
        
        // Draw inner ring slightly offset
        Matrix.setIdentityM(modelMatrix, 0);
        // Raising the inner disc by 0.01 puts its top face (half of 0.07, plus 0.01, giving 0.045)
        // above the outer disc's top at 0.03.
        Matrix.translateM(modelMatrix, 0, 0, 0.01f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        
        // Create inner ring indices
        final int segments = 16;
        short[] innerIndexData = new short[segments * 12];
        int idx = 0;
        for (int i = 0; i < segments; i++) {
            int next = (i + 1) % segments;
            innerIndexData[idx++] = 0;
            innerIndexData[idx++] = (short)(i * 2 + 2);
            innerIndexData[idx++] = (short)(next * 2 + 2);
            innerIndexData[idx++] = 1;
            innerIndexData[idx++] = (short)(next * 2 + 3);
            innerIndexData[idx++] = (short)(i * 2 + 3);
            innerIndexData[idx++] = (short)(i * 2 + 2);
            innerIndexData[idx++] = (short)(i * 2 + 3);
            innerIndexData[idx++] = (short)(next * 2 + 3);
            innerIndexData[idx++] = (short)(i * 2 + 2);
            innerIndexData[idx++] = (short)(next * 2 + 3);
            innerIndexData[idx++] = (short)(next * 2 + 2);
        }
        ShortBuffer innerIndices = MeshBuilder.createShortBuffer(innerIndexData);
        
        MeshBuilder.renderMesh(program, tempMatrix, innerVertices, innerIndices, innerIndexData.length);
    }
}
