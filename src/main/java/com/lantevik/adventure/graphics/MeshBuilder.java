/*
 * Builds interleaved position-and-color vertex arrays and 16-bit index arrays for cubes, cylinders
 * and UV spheres, packs them into direct native-order NIO buffers, and draws them with GLES20.
 * Each vertex is seven floats (x, y, z, r, g, b, a) centered on the origin, and renderMesh relies
 * on that same 28-byte stride. Callers build a mesh once, wrap the arrays with createFloatBuffer
 * and createShortBuffer, and then call renderMesh each frame with a combined matrix. Sphere index
 * arrays must be built with the same band counts as their vertices.
 */
package com.lantevik.adventure.graphics;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MeshBuilder {

    public static FloatBuffer createFloatBuffer(float[] data) {
        // Each float takes four bytes, so a cube's 24 vertices of 7 floats give 168 floats, or 672
        // bytes. GLES20 reads client-side vertex arrays from direct buffers, which is why direct
        // allocation is used.
        ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 4);
        // Native byte order lets the driver read the floats exactly as they were written.
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer buffer = bb.asFloatBuffer();
        // put advances the position to the end of the data, so the buffer is rewound to 0 before
        // it is returned; GL reads from the current position.
        buffer.put(data);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    public static ShortBuffer createShortBuffer(short[] data) {
        // Each short takes two bytes, so the 36 cube indices take 72 bytes.
        ByteBuffer bb = ByteBuffer.allocateDirect(data.length * 2);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer buffer = bb.asShortBuffer();
        buffer.put(data);
        ((Buffer) buffer).position(0);
        return buffer;
    }

    /**
     * Returns 24 vertices, four per face, so each face gets its own flat shade. The base color is
     * scaled by 1.0 on the front, 0.8 on the back, 1.1 on the top, 0.6 on the bottom, 0.9 on the
     * right and 0.7 on the left, and alpha is left unscaled. The box spans -w/2 to w/2 on x, so a
     * 0.5 height spans -0.25 to 0.25. The 1.1 factor can push a channel past 1.0; for example,
     * 0.98 becomes 1.078.
     */
    public static float[] createCubeVertices(float w, float h, float d, 
                                              float r, float g, float b, float a) {
        float hw = w / 2, hh = h / 2, hd = d / 2;
        
        return new float[] {
            // Front face
            -hw, -hh,  hd, r, g, b, a,
             hw, -hh,  hd, r, g, b, a,
             hw,  hh,  hd, r, g, b, a,
            -hw,  hh,  hd, r, g, b, a,
            // Back face
            -hw, -hh, -hd, r*0.8f, g*0.8f, b*0.8f, a,
            -hw,  hh, -hd, r*0.8f, g*0.8f, b*0.8f, a,
             hw,  hh, -hd, r*0.8f, g*0.8f, b*0.8f, a,
             hw, -hh, -hd, r*0.8f, g*0.8f, b*0.8f, a,
            // Top face
            -hw,  hh, -hd, r*1.1f, g*1.1f, b*1.1f, a,
            -hw,  hh,  hd, r*1.1f, g*1.1f, b*1.1f, a,
             hw,  hh,  hd, r*1.1f, g*1.1f, b*1.1f, a,
             hw,  hh, -hd, r*1.1f, g*1.1f, b*1.1f, a,
            // Bottom face
            -hw, -hh, -hd, r*0.6f, g*0.6f, b*0.6f, a,
             hw, -hh, -hd, r*0.6f, g*0.6f, b*0.6f, a,
             hw, -hh,  hd, r*0.6f, g*0.6f, b*0.6f, a,
            -hw, -hh,  hd, r*0.6f, g*0.6f, b*0.6f, a,
            // Right face
             hw, -hh, -hd, r*0.9f, g*0.9f, b*0.9f, a,
             hw,  hh, -hd, r*0.9f, g*0.9f, b*0.9f, a,
             hw,  hh,  hd, r*0.9f, g*0.9f, b*0.9f, a,
             hw, -hh,  hd, r*0.9f, g*0.9f, b*0.9f, a,
            // Left face
            -hw, -hh, -hd, r*0.7f, g*0.7f, b*0.7f, a,
            -hw, -hh,  hd, r*0.7f, g*0.7f, b*0.7f, a,
            -hw,  hh,  hd, r*0.7f, g*0.7f, b*0.7f, a,
            -hw,  hh, -hd, r*0.7f, g*0.7f, b*0.7f, a,
        };
    }

    /**
     * Each face is split into two triangles, (0,1,2) and (0,2,3), offset by four per face in the
     * same face order as createCubeVertices. That gives 36 indices, which is the count the
     * renderers pass.
     */
    public static short[] createCubeIndices() {
        return new short[] {
            0, 1, 2, 0, 2, 3,       // Front
            4, 5, 6, 4, 6, 7,       // Back
            8, 9, 10, 8, 10, 11,    // Top
            12, 13, 14, 12, 14, 15, // Bottom
            16, 17, 18, 16, 18, 19, // Right
            20, 21, 22, 20, 22, 23  // Left
        };
    }

    /**
     * Vertex 0 is the top center and vertex 1 the bottom center; each segment i then adds a top
     * ring vertex at 2+2i and a bottom one at 3+2i. For example, 4 segments give 10 vertices, or
     * 70 floats. The ring does not repeat a vertex at angle 2π, and every bottom vertex is shaded
     * by 0.7.
     */
    public static float[] createCylinderVertices(float radius, float height, int segments,
                                                  float r, float g, float b, float a) {
        float[] vertices = new float[(segments * 2 + 2) * 7];
        int idx = 0;
        
        // Top center
        vertices[idx++] = 0; vertices[idx++] = height/2; vertices[idx++] = 0;
        vertices[idx++] = r; vertices[idx++] = g; vertices[idx++] = b; vertices[idx++] = a;
        
        // Bottom center
        vertices[idx++] = 0; vertices[idx++] = -height/2; vertices[idx++] = 0;
        vertices[idx++] = r*0.7f; vertices[idx++] = g*0.7f; vertices[idx++] = b*0.7f; vertices[idx++] = a;

        for (int i = 0; i < segments; i++) {
            // Segments divide the circle evenly; with 4 segments, i=1 gives π/2, so x=0 and
            // z=radius.
            float angle = (float)(2 * Math.PI * i / segments);
            float x = (float)(radius * Math.cos(angle));
            float z = (float)(radius * Math.sin(angle));
            
            // Top vertex
            vertices[idx++] = x; vertices[idx++] = height/2; vertices[idx++] = z;
            vertices[idx++] = r; vertices[idx++] = g; vertices[idx++] = b; vertices[idx++] = a;
            
            // Bottom vertex
            vertices[idx++] = x; vertices[idx++] = -height/2; vertices[idx++] = z;
            vertices[idx++] = r*0.7f; vertices[idx++] = g*0.7f; vertices[idx++] = b*0.7f; vertices[idx++] = a;
        }
        
        return vertices;
    }

    public static float[] createSphereVertices(float radius, int latBands, int longBands,
                                                float r, float g, float b, float a) {
        // Each ring repeats its first vertex at φ=2π, and each pole point is repeated once per
        // column. As a result, 12x12 bands give 13*13 = 169 vertices.
        int vertexCount = (latBands + 1) * (longBands + 1);
        float[] vertices = new float[vertexCount * 7];
        int idx = 0;

        for (int lat = 0; lat <= latBands; lat++) {
            // θ runs from 0 at the top (y = radius) to π at the bottom (y = -radius), and
            // ringRadius shrinks to 0 at both poles.
            float theta = (float)(lat * Math.PI / latBands);
            float y = (float)(radius * Math.cos(theta));
            float ringRadius = (float)(radius * Math.sin(theta));
            // Darker toward the bottom of the sphere
            float shadeFactor = (float)Math.cos(theta) * 0.4f + 0.6f;

            for (int lon = 0; lon <= longBands; lon++) {
                float phi = (float)(lon * 2 * Math.PI / longBands);
                float x = (float)(ringRadius * Math.cos(phi));
                float z = (float)(ringRadius * Math.sin(phi));

                vertices[idx++] = x;
                vertices[idx++] = y;
                vertices[idx++] = z;
                vertices[idx++] = r * shadeFactor;
                vertices[idx++] = g * shadeFactor;
                vertices[idx++] = b * shadeFactor;
                vertices[idx++] = a;
            }
        }
        return vertices;
    }

    /**
     * Must be called with the same band counts as createSphereVertices, because rows are
     * longBands+1 vertices apart. Each quad between two rings becomes two triangles, for
     * latBands*longBands*6 indices in total; 12x12 gives 864.
     */
    public static short[] createSphereIndices(int latBands, int longBands) {
        short[] indices = new short[latBands * longBands * 6];
        int idx = 0;

        for (int lat = 0; lat < latBands; lat++) {
            for (int lon = 0; lon < longBands; lon++) {
                // With longBands=12, lat 0 and lon 0 give first=0 and second=13, which yield
                // triangles (0,13,1) and (1,13,14). Because lon stops at longBands-1, first+1
                // stays on the same row and reaches the duplicated seam vertex in the last column.
                short first = (short)(lat * (longBands + 1) + lon);
                short second = (short)(first + longBands + 1);

                indices[idx++] = first;
                indices[idx++] = second;
                indices[idx++] = (short)(first + 1);

                indices[idx++] = (short)(first + 1);
                indices[idx++] = second;
                indices[idx++] = (short)(second + 1);
            }
        }
        return indices;
    }

    /**
     * The program must already be in use, since glUniformMatrix4fv writes to the current program.
     * It must declare aPosition, aColor and uMVPMatrix, which are looked up by name on every call.
     * indexCount is the number of indices drawn, read from the indices buffer's current position.
     */
    public static void renderMesh(int program, float[] mvpMatrix, FloatBuffer vertices, 
                                   ShortBuffer indices, int indexCount) {
        int posHandle = GLES20.glGetAttribLocation(program, "aPosition");
        int colorHandle = GLES20.glGetAttribLocation(program, "aColor");
        int mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");

        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);

        // Interleaved layout: 3 position floats followed by 4 color floats per vertex
        ((Buffer) vertices).position(0);
        // The stride is 7 floats × 4 bytes = 28 bytes. The buffer's position at this call sets the
        // first float read, so position 0 reads x, y, z.
        GLES20.glVertexAttribPointer(posHandle, 3, GLES20.GL_FLOAT, false, 7 * 4, vertices);
        GLES20.glEnableVertexAttribArray(posHandle);

        ((Buffer) vertices).position(3);
        // Position 3 makes colors start at the fourth float of each vertex. The buffer is left at
        // position 3 on return, which does no harm because the next call rewinds it to 0 first.
        GLES20.glVertexAttribPointer(colorHandle, 4, GLES20.GL_FLOAT, false, 7 * 4, vertices);
        GLES20.glEnableVertexAttribArray(colorHandle);

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indices);

        // Disabling both arrays after the draw keeps later draws from reading these client-side
        // pointers.
        GLES20.glDisableVertexAttribArray(posHandle);
        GLES20.glDisableVertexAttribArray(colorHandle);
    }
}
