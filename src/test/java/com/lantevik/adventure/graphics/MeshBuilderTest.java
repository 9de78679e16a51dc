/*
 * Checks the array sizes the mesh builders return and that every index refers to an existing
 * vertex.
 */
package com.lantevik.adventure.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Vertex and index counts of the meshes, and indices that stay inside their vertices. */
public class MeshBuilderTest {

    @Test
    public void meshesHaveTheirVertexAndIndexCounts() {
        // Each vertex takes 7 floats, so a cube of 24 vertices (4 per face) has 168 floats. Its 36
        // indices are two triangles per face.
        assertEquals(24 * 7, MeshBuilder.createCubeVertices(1, 1, 1, 1, 1, 1, 1).length);
        assertEquals(36, MeshBuilder.createCubeIndices().length);
        assertEquals((16 * 2 + 2) * 7, MeshBuilder.createCylinderVertices(1, 1, 16, 1, 1, 1, 1).length);

        // 12 by 12 segments give 13 × 13 = 169 vertices and 12 × 12 × 2 triangles × 3 = 864
        // indices.
        float[] sphere = MeshBuilder.createSphereVertices(1, 12, 12, 1, 1, 1, 1);
        short[] indices = MeshBuilder.createSphereIndices(12, 12);
        assertEquals(169 * 7, sphere.length);
        assertEquals(864, indices.length);
        for (short index : indices) assertTrue(index >= 0 && index < 169);

        short[] cube = MeshBuilder.createCubeIndices();
        for (short index : cube) assertTrue(index >= 0 && index < 24);
        // The buffer's remaining count equals the float count, so it comes back ready to read from
        // its start.
        assertEquals(sphere.length, MeshBuilder.createFloatBuffer(sphere).remaining());
    }
}
