/*
 * Draws fruit as a coloured sphere whose size and colour depend on the fruit type. The constructor
 * builds one vertex buffer per type, all with the same 8x8 tessellation. Because of that, a single
 * index buffer and index count serve every type. render only chooses which vertex buffer to pass
 * to renderMesh.
 */
package com.lantevik.adventure.graphics;

import com.lantevik.adventure.objects.Fruit;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class FruitRenderer {
    
    private FloatBuffer appleVertices;
    private FloatBuffer bananaVertices;
    private FloatBuffer orangeVertices;
    private FloatBuffer grapeVertices;
    private ShortBuffer sphereIndices;
    /**
     * This is valid for every fruit buffer only because each was generated with the same rings and
     * sectors as the index array.
     */
    private int indexCount;
    
    public FruitRenderer() {
        // Changing these means rebuilding all four vertex buffers and the shared indices together.
        int rings = 8;
        int sectors = 8;
        
        // Create apple vertices (red sphere)
        float[] appleData = MeshBuilder.createSphereVertices(0.25f, rings, sectors, 
            0.9f, 0.1f, 0.1f, 1.0f);
        appleVertices = MeshBuilder.createFloatBuffer(appleData);
        
        // Create banana vertices (yellow sphere)
        float[] bananaData = MeshBuilder.createSphereVertices(0.2f, rings, sectors, 
            1.0f, 0.9f, 0.0f, 1.0f);
        bananaVertices = MeshBuilder.createFloatBuffer(bananaData);
        
        // Create orange vertices (orange sphere)
        float[] orangeData = MeshBuilder.createSphereVertices(0.25f, rings, sectors, 
            1.0f, 0.6f, 0.0f, 1.0f);
        orangeVertices = MeshBuilder.createFloatBuffer(orangeData);
        
        // Create grape vertices (purple sphere)
        float[] grapeData = MeshBuilder.createSphereVertices(0.2f, rings, sectors, 
            0.5f, 0.0f, 0.5f, 1.0f);
        grapeVertices = MeshBuilder.createFloatBuffer(grapeData);
        
        // Indices for sphere
        short[] indices = MeshBuilder.createSphereIndices(rings, sectors);
        sphereIndices = MeshBuilder.createShortBuffer(indices);
        indexCount = indices.length;
    }
    
    public void render(int program, float[] mvpMatrix, int fruitType) {
        // render uses the caller's MVP directly, so each fruit is drawn centred on that
        // transform's origin.
        FloatBuffer vertices;
        
        switch (fruitType) {
            case Fruit.TYPE_APPLE:
                vertices = appleVertices;
                break;
            case Fruit.TYPE_BANANA:
                vertices = bananaVertices;
                break;
            case Fruit.TYPE_ORANGE:
                vertices = orangeVertices;
                break;
            case Fruit.TYPE_GRAPE:
                vertices = grapeVertices;
                break;
            // Any unknown type is drawn as an apple rather than skipped.
            default:
                vertices = appleVertices;
        }
        
        MeshBuilder.renderMesh(program, mvpMatrix, vertices, sphereIndices, indexCount);
    }
}
