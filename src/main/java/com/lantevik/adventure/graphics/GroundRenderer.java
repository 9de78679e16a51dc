/*
 * Builds coloured vertex strips for a flat ground running from z = 10 to z = -100, draws them, and
 * then draws small sphere-based decorations picked by the active world theme. updateTheme copies
 * four RGBA colours out of a WorldTheme and rebuilds all four strips through updateMeshes, so the
 * meshes follow the last colours applied. update advances a phase value that the decoration
 * methods feed into sine functions to pulse colour or size. render draws grass, path, path edges
 * and lane markings using only the view-projection matrix, then the decorations. The tempMatrix
 * and modelMatrix arrays are shared scratch space that is rewritten before each draw.
 */
package com.lantevik.adventure.graphics;

import android.opengl.Matrix;

import com.lantevik.adventure.waves.WorldTheme;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * GroundRenderer - Draws grass, path, path edges and lane markings as a single ground strip.
 * Supports multiple world themes with different colors.
 */
public class GroundRenderer {

    /**
     * Each ground buffer holds 7 floats per vertex (x, y, z, r, g, b, a). Grass, path edges and
     * lane markings have 8 vertices (two quads) and the path has 4, which is why the path cannot
     * use the shared 12-entry index buffer.
     */
    private FloatBuffer grassVertices;
    private FloatBuffer pathVertices;
    private FloatBuffer pathEdgeVertices;
    private FloatBuffer laneMarkVertices;

    // Temporary matrix to avoid allocations
    private float[] tempMatrix = new float[16];
    /**
     * Scratch model transform reused by every decoration draw. tempMatrix receives the final
     * view-projection times model product that is passed to MeshBuilder.renderMesh.
     */
    private float[] modelMatrix = new float[16];

    // Theme colors
    private float[] currentGrassColor = {0.15f, 0.50f, 0.15f, 1.0f};
    /**
     * Together with the grass colour above, these RGBA defaults feed the meshes built in the
     * constructor and stay in effect until updateTheme copies a theme's colours over them. Only
     * the lane mark colour uses its own alpha; the other strips write a fixed alpha of 1.
     */
    private float[] currentPathColor = {0.55f, 0.40f, 0.28f, 1.0f};
    private float[] currentPathEdgeColor = {0.35f, 0.25f, 0.15f, 1.0f};
    private float[] currentLaneMarkColor = {0.90f, 0.90f, 0.85f, 0.6f};

    // Glow effects for special themes
    private boolean hasGlowingEdges = false;
    /**
     * Phase in radians for the decoration sine waves. It is advanced only by update and read only
     * by the lava, crystal, neon and fire methods.
     */
    private float glowPulse = 0;

    // Indices for two quads (4 triangles)
    private ShortBuffer indices;

    /**
     * The meshes are built from the default colours, so the renderer can draw before any theme is
     * applied.
     */
    public GroundRenderer() {
        updateMeshes();

        // Two quads, vertices 0-3 and 4-7, each split into triangles (0,1,2) and (0,2,3). This
        // matches the corner order used in updateMeshes: inner/outer near, then inner/outer far,
        // going round each quad.
        short[] indexArray = {
            0, 1, 2, 0, 2, 3,
            4, 5, 6, 4, 6, 7
        };
        indices = MeshBuilder.createShortBuffer(indexArray);
    }

    /**
     * Update ground colors based on current world theme.
     */
    public void updateTheme(WorldTheme theme) {
        // A null theme leaves both the colours and the meshes as they were.
        if (theme == null) return;

        // Copy theme colors
        System.arraycopy(theme.grassColor, 0, currentGrassColor, 0, 4);
        // Exactly four floats are copied from each theme array. An array shorter than 4 makes
        // System.arraycopy throw IndexOutOfBoundsException before the meshes are rebuilt.
        System.arraycopy(theme.pathColor, 0, currentPathColor, 0, 4);
        System.arraycopy(theme.pathEdgeColor, 0, currentPathEdgeColor, 0, 4);
        System.arraycopy(theme.laneMarkColor, 0, currentLaneMarkColor, 0, 4);

        // Check if we should have glowing edges (lava, crystals)
        WorldTheme.Theme baseTheme = theme.getCurrentTheme();
        // Only VOLCANO, SPACE, NEON and HELL set the flag. Any other theme, including a null from
        // getCurrentTheme, clears it.
        hasGlowingEdges = (baseTheme == WorldTheme.Theme.VOLCANO ||
                          baseTheme == WorldTheme.Theme.SPACE ||
                          baseTheme == WorldTheme.Theme.NEON ||
                          baseTheme == WorldTheme.Theme.HELL);

        // The vertex colours are baked into the buffers, so the copied colours take effect only
        // after the buffers are rebuilt here.
        updateMeshes();
    }

    /**
     * Replaces all four vertex buffers with new ones built from the current colour fields. The
     * small y offsets stack the layers: grass at -0.01, path at 0, edges at 0.02 and lane marks at
     * 0.03, so each later layer sits slightly above the one it overlaps instead of sharing its
     * plane.
     */
    private void updateMeshes() {
        // Ground runs from Z = 10 (near) to Z = -100 (far), with a slight color gradient

        float nearZ = 10.0f;
        float farZ = -100.0f;
        // Grass reaches from x = ±4 out to ±30 on each side, leaving the path band between -4 and
        // 4 for the path quad.
        float terrainWidth = 30.0f;
        float pathWidth = 4.0f;

        // Grass vertices with themed colors, on both sides of the path
        float[] grassVerts = {
            // Left side
            -terrainWidth, -0.01f, nearZ, currentGrassColor[0] - 0.03f, currentGrassColor[1] - 0.03f, currentGrassColor[2] - 0.03f, 1.0f,
            -pathWidth, -0.01f, nearZ, currentGrassColor[0] + 0.05f, currentGrassColor[1] + 0.05f, currentGrassColor[2] + 0.05f, 1.0f,
            -pathWidth, -0.01f, farZ, currentGrassColor[0], currentGrassColor[1], currentGrassColor[2], 1.0f,
            -terrainWidth, -0.01f, farZ, currentGrassColor[0] - 0.03f - 0.03f, currentGrassColor[1] - 0.03f - 0.03f, currentGrassColor[2] - 0.03f - 0.03f, 1.0f,

            // Right side
            pathWidth, -0.01f, nearZ, currentGrassColor[0] + 0.05f, currentGrassColor[1] + 0.05f, currentGrassColor[2] + 0.05f, 1.0f,
            terrainWidth, -0.01f, nearZ, currentGrassColor[0] - 0.03f, currentGrassColor[1] - 0.03f, currentGrassColor[2] - 0.03f, 1.0f,
            terrainWidth, -0.01f, farZ, currentGrassColor[0] - 0.03f - 0.03f, currentGrassColor[1] - 0.03f - 0.03f, currentGrassColor[2] - 0.03f - 0.03f, 1.0f,
            pathWidth, -0.01f, farZ, currentGrassColor[0], currentGrassColor[1], currentGrassColor[2], 1.0f,
        };
        // Grass shading is brightest at the inner near corner and darkest at the outer far corner.
        // With the default green of 0.50 that gives 0.55 at the inner near corner, 0.47 at the
        // outer near corner, 0.50 at the inner far corner and 0.44 at the outer far corner. The
        // offsets are not clamped, so a theme channel below 0.06 produces a negative value here.
        grassVertices = MeshBuilder.createFloatBuffer(grassVerts);

        // Path vertices with themed colors
        float[] pathVerts = {
            -pathWidth, 0.0f, nearZ, currentPathColor[0], currentPathColor[1], currentPathColor[2], 1.0f,
            pathWidth, 0.0f, nearZ, currentPathColor[0], currentPathColor[1], currentPathColor[2], 1.0f,
            pathWidth, 0.0f, farZ, currentPathColor[0] - 0.05f, currentPathColor[1] - 0.02f, currentPathColor[2] - 0.03f, 1.0f,
            -pathWidth, 0.0f, farZ, currentPathColor[0] - 0.05f, currentPathColor[1] - 0.02f, currentPathColor[2] - 0.03f, 1.0f,
        };
        // The far end of the path is darkened per channel by 0.05, 0.02 and 0.03. With the default
        // path colour, the near end is (0.55, 0.40, 0.28) and the far end is (0.50, 0.38, 0.25).
        pathVertices = MeshBuilder.createFloatBuffer(pathVerts);

        // Path edge/curb vertices with themed colors, centered on each path border
        float edgeWidth = 0.3f;
        // Each curb is 0.6 wide, centred on x = ±4, so it overlaps 0.3 of the path and 0.3 of the
        // grass. Its y of 0.02 keeps it drawn over both.
        float[] edgeVerts = {
            // Left edge
            -pathWidth - edgeWidth, 0.02f, nearZ, currentPathEdgeColor[0], currentPathEdgeColor[1], currentPathEdgeColor[2], 1.0f,
            -pathWidth + edgeWidth, 0.02f, nearZ, currentPathEdgeColor[0] + 0.05f, currentPathEdgeColor[1] + 0.05f, currentPathEdgeColor[2] + 0.05f, 1.0f,
            -pathWidth + edgeWidth, 0.02f, farZ, currentPathEdgeColor[0] + 0.02f, currentPathEdgeColor[1] + 0.02f, currentPathEdgeColor[2] + 0.02f, 1.0f,
            -pathWidth - edgeWidth, 0.02f, farZ, currentPathEdgeColor[0] - 0.02f, currentPathEdgeColor[1] - 0.02f, currentPathEdgeColor[2] - 0.02f, 1.0f,

            // Right edge
            pathWidth - edgeWidth, 0.02f, nearZ, currentPathEdgeColor[0] + 0.05f, currentPathEdgeColor[1] + 0.05f, currentPathEdgeColor[2] + 0.05f, 1.0f,
            pathWidth + edgeWidth, 0.02f, nearZ, currentPathEdgeColor[0], currentPathEdgeColor[1], currentPathEdgeColor[2], 1.0f,
            pathWidth + edgeWidth, 0.02f, farZ, currentPathEdgeColor[0] - 0.02f, currentPathEdgeColor[1] - 0.02f, currentPathEdgeColor[2] - 0.02f, 1.0f,
            pathWidth - edgeWidth, 0.02f, farZ, currentPathEdgeColor[0] + 0.02f, currentPathEdgeColor[1] + 0.02f, currentPathEdgeColor[2] + 0.02f, 1.0f,
        };
        // The curb is lighter on its path-facing side: +0.05 near and +0.02 far on the inner edge,
        // against 0 near and -0.02 far on the outer edge.
        pathEdgeVertices = MeshBuilder.createFloatBuffer(edgeVerts);

        // Lane markings with themed colors
        float[] laneVerts = {
            // Left marking
            -1.35f, 0.03f, nearZ, currentLaneMarkColor[0], currentLaneMarkColor[1], currentLaneMarkColor[2], currentLaneMarkColor[3],
            -1.15f, 0.03f, nearZ, currentLaneMarkColor[0], currentLaneMarkColor[1], currentLaneMarkColor[2], currentLaneMarkColor[3],
            -1.15f, 0.03f, farZ, currentLaneMarkColor[0] - 0.05f, currentLaneMarkColor[1] - 0.05f, currentLaneMarkColor[2] - 0.05f, currentLaneMarkColor[3] - 0.1f,
            -1.35f, 0.03f, farZ, currentLaneMarkColor[0] - 0.05f, currentLaneMarkColor[1] - 0.05f, currentLaneMarkColor[2] - 0.05f, currentLaneMarkColor[3] - 0.1f,

            // Right marking
            1.15f, 0.03f, nearZ, currentLaneMarkColor[0], currentLaneMarkColor[1], currentLaneMarkColor[2], currentLaneMarkColor[3],
            1.35f, 0.03f, nearZ, currentLaneMarkColor[0], currentLaneMarkColor[1], currentLaneMarkColor[2], currentLaneMarkColor[3],
            1.35f, 0.03f, farZ, currentLaneMarkColor[0] - 0.05f, currentLaneMarkColor[1] - 0.05f, currentLaneMarkColor[2] - 0.05f, currentLaneMarkColor[3] - 0.1f,
            1.15f, 0.03f, farZ, currentLaneMarkColor[0] - 0.05f, currentLaneMarkColor[1] - 0.05f, currentLaneMarkColor[2] - 0.05f, currentLaneMarkColor[3] - 0.1f,
        };
        // The markings are 0.2-wide stripes centred on x = ±1.25. At the far end their alpha drops
        // by 0.1, so the default 0.6 near fades to 0.5 far.
        laneMarkVertices = MeshBuilder.createFloatBuffer(laneVerts);
    }

    /**
     * Takes deltaTime in seconds, assuming the caller passes seconds.
     */
    public void update(float deltaTime) {
        // At 4 radians per second, sin(glowPulse) repeats about every 1.57 s, and the fire's
        // sin(glowPulse * 3) repeats about every 0.52 s.
        glowPulse += 4.0f * deltaTime;
    }

    /**
     * Render the ground at the world origin.
     * Supports theme-specific color updates.
     */
    public void render(int program, float[] vpMatrix, float gameSpeed, WorldTheme theme) {
        // Update theme colors if provided
        if (theme != null) {
            // With a theme given, its colours are copied and all ground meshes are rebuilt on
            // every call, so colour changes inside the theme show up on the next frame.
            updateTheme(theme);
        }

        // Use identity model matrix - just use VP matrix directly
        float[] identityMatrix = new float[16];
        Matrix.setIdentityM(identityMatrix, 0);
        // Multiplying by the identity leaves tempMatrix equal to vpMatrix. The ground strips are
        // therefore drawn in world coordinates with no model transform.
        Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, identityMatrix, 0);

        // Draw grass (12 indices for 2 quads)
        MeshBuilder.renderMesh(program, tempMatrix, grassVertices, indices, 12);

        // Draw path
        ShortBuffer pathIndices = MeshBuilder.createShortBuffer(new short[]{0, 1, 2, 0, 2, 3});
        // Draw order is grass, path, curbs, then lane marks, each one drawn over the layer beneath
        // it. Lane marks have alpha below 1, so how they blend depends on the GL blend state the
        // caller has set.
        MeshBuilder.renderMesh(program, tempMatrix, pathVertices, pathIndices, 6);

        // Draw path edges
        MeshBuilder.renderMesh(program, tempMatrix, pathEdgeVertices, indices, 12);

        // Draw lane markers
        MeshBuilder.renderMesh(program, tempMatrix, laneMarkVertices, indices, 12);

        // Add theme-specific decorations
        if (theme != null) {
            // Decorations receive the untouched vpMatrix rather than tempMatrix, because each
            // decoration overwrites tempMatrix with its own model-view-projection product.
            renderThemeDecorations(program, vpMatrix, theme);
        }
    }

    /**
     * Render theme-specific ground decorations (flowers, rocks, etc.)
     */
    private void renderThemeDecorations(int program, float[] vpMatrix, WorldTheme theme) {
        // If getCurrentTheme returns null, the switch below throws a NullPointerException, as Java
        // does when switching on a null enum.
        WorldTheme.Theme currentTheme = theme.getCurrentTheme();

        // Exactly one decoration set is drawn per frame. Themes without a case, such as those
        // handled by default, get plain ground only.
        switch (currentTheme) {
            case FOREST:
                renderFlowers(program, vpMatrix, theme);
                break;
            case DESERT:
                renderRocks(program, vpMatrix);
                break;
            case SNOW:
                renderSnowPiles(program, vpMatrix);
                break;
            case VOLCANO:
                renderLavaRocks(program, vpMatrix);
                break;
            case SPACE:
                renderCrystals(program, vpMatrix);
                break;
            case NEON:
                renderNeonLights(program, vpMatrix);
                break;
            case HELL:
                renderFirePits(program, vpMatrix);
                break;
            default:
                break;
        }
    }

    /**
     * Render wildflowers in the grass (forest theme).
     */
    private void renderFlowers(int program, float[] vpMatrix, WorldTheme theme) {
        // RGBA colours cycled across the flower positions by index.
        float[][] flowerColors = {
            {1.0f, 0.4f, 0.4f, 1.0f},  // Red
            {1.0f, 0.9f, 0.2f, 1.0f},  // Yellow
            {0.4f, 0.6f, 1.0f, 1.0f},  // Blue
            {1.0f, 0.5f, 0.8f, 1.0f},  // Pink
        };

        // Place flowers at various positions in the grass
        float[][] positions = {
            {-5.0f, 0.15f, -5.0f}, {5.5f, 0.15f, -8.0f},
            {-6.0f, 0.15f, -15.0f}, {6.0f, 0.15f, -20.0f},
            {-5.5f, 0.15f, -30.0f}, {5.0f, 0.15f, -35.0f},
            {-6.5f, 0.15f, -45.0f}, {6.5f, 0.15f, -50.0f},
            {-7.0f, 0.15f, -60.0f}, {7.0f, 0.15f, -65.0f},
            {-5.5f, 0.15f, -75.0f}, {5.5f, 0.15f, -80.0f},
        };

        // Twelve flowers alternate sides of the path at x between 5 and 7. That places them on the
        // grass, past the curb's outer edge at 4.3.
        for (int i = 0; i < positions.length; i++) {
            // i % 4 repeats red, yellow, blue, pink, so i = 0, 4 and 8 are red and i = 3, 7 and 11
            // are pink.
            float[] color = flowerColors[i % flowerColors.length];
            // The colour is baked into the sphere vertices, so each flower gets its own vertex
            // buffer built in the loop.
            FloatBuffer flowerVertices = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(0.18f, 6, 6, color[0], color[1], color[2], 1.0f));
            short[] flowerIndices = MeshBuilder.createSphereIndices(6, 6);
            ShortBuffer flowerIndicesBuffer = MeshBuilder.createShortBuffer(flowerIndices);

            float[] pos = positions[i];
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, pos[0], pos[1], pos[2]);
            // tempMatrix = vpMatrix × modelMatrix: the sphere is moved into place and then
            // projected.
            Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, flowerVertices, flowerIndicesBuffer, flowerIndices.length);
        }
    }

    /**
     * Render small rocks scattered on desert ground.
     */
    private void renderRocks(int program, float[] vpMatrix) {
        float rockSize = 0.4f;
        // A single grey-brown sphere buffer and index buffer are built once and reused for all six
        // rocks, since they share one colour.
        FloatBuffer rockVertices = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(rockSize, 6, 6, 0.6f, 0.55f, 0.45f, 1.0f));
        short[] rockIndices = MeshBuilder.createSphereIndices(6, 6);
        ShortBuffer rockIndicesBuffer = MeshBuilder.createShortBuffer(rockIndices);

        float[][] positions = {
            {-6.0f, 0.2f, -10.0f}, {7.0f, 0.25f, -25.0f},
            {-7.5f, 0.3f, -40.0f}, {6.5f, 0.2f, -55.0f},
            {-5.5f, 0.25f, -70.0f}, {8.0f, 0.3f, -85.0f},
        };

        for (float[] pos : positions) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, pos[0], pos[1], pos[2]);
            // translateM then scaleM forms T × S, so the scale applies to the sphere around its
            // own centre before it is moved. A radius of 0.4 becomes half-extents of 0.48 across,
            // 0.24 high and 0.4 deep.
            Matrix.scaleM(modelMatrix, 0, 1.2f, 0.6f, 1.0f);
            Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, rockVertices, rockIndicesBuffer, rockIndices.length);
        }
    }

    /**
     * Render snow piles on winter ground.
     */
    private void renderSnowPiles(int program, float[] vpMatrix) {
        // The 8×8 sphere has a finer tessellation than the 6×6 spheres used by the other
        // decorations.
        FloatBuffer snowVertices = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.5f, 8, 8, 0.95f, 0.97f, 1.0f, 1.0f));
        short[] snowIndices = MeshBuilder.createSphereIndices(8, 8);
        ShortBuffer snowIndicesBuffer = MeshBuilder.createShortBuffer(snowIndices);

        float[][] positions = {
            {-5.5f, 0.15f, -12.0f}, {6.0f, 0.2f, -28.0f},
            {-7.0f, 0.25f, -44.0f}, {5.5f, 0.15f, -60.0f},
            {-6.5f, 0.2f, -76.0f}, {7.5f, 0.25f, -92.0f},
        };

        for (float[] pos : positions) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, pos[0], pos[1], pos[2]);
            // Scaling the 0.5 radius gives half-extents of 0.75 wide and 0.25 high. With centres
            // at y 0.15 to 0.25, the lower part of each pile sits below the grass at -0.01 and
            // only a low mound shows.
            Matrix.scaleM(modelMatrix, 0, 1.5f, 0.5f, 1.5f);
            Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, snowVertices, snowIndicesBuffer, snowIndices.length);
        }
    }

    /**
     * Render glowing lava rocks (volcano theme).
     */
    private void renderLavaRocks(int program, float[] vpMatrix) {
        // Dark lava rocks with orange glow
        FloatBuffer rockVertices = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.35f, 6, 6, 0.15f, 0.1f, 0.08f, 1.0f));

        // Glowing core for pulsing effect
        float glowIntensity = 0.7f + 0.3f * (float)Math.sin(glowPulse);
        // glowIntensity ranges over 0.4 to 1.0, so the core's green channel varies between 0.16
        // and 0.4 while red stays 1.0. Alpha is 0.8. This buffer is rebuilt every call to pick up
        // the current phase.
        FloatBuffer glowVertices = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.25f, 6, 6, 1.0f, 0.4f * glowIntensity, 0.1f, 0.8f));

        // The dark rock and the glowing core are both 6×6 spheres, so they share one index buffer.
        short[] rockIndices = MeshBuilder.createSphereIndices(6, 6);
        ShortBuffer rockIndicesBuffer = MeshBuilder.createShortBuffer(rockIndices);

        float[][] positions = {
            {-6.0f, 0.2f, -15.0f}, {7.0f, 0.25f, -30.0f},
            {-7.5f, 0.3f, -50.0f}, {6.5f, 0.2f, -70.0f},
        };

        // Each of the four positions draws the dark rock first and then the core, and both draws
        // overwrite modelMatrix and tempMatrix.
        for (float[] pos : positions) {
            // Dark rock base
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, pos[0], pos[1], pos[2]);
            Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, rockVertices, rockIndicesBuffer, rockIndices.length);

            // Glowing core
            Matrix.setIdentityM(modelMatrix, 0);
            // The core is shifted 0.3 in x and z from the rock centre and uses a fixed y of 0.1
            // instead of the rock's y. For the first rock at (-6, 0.2, -15), the core sits at
            // (-5.7, 0.1, -14.7).
            Matrix.translateM(modelMatrix, 0, pos[0] + 0.3f, 0.1f, pos[2] + 0.3f);
            Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, glowVertices, rockIndicesBuffer, rockIndices.length);
        }
    }

    /**
     * Render crystal formations (space theme).
     */
    private void renderCrystals(int program, float[] vpMatrix) {
        // Glowing crystal with pulsing effect
        float pulseIntensity = 0.8f + 0.2f * (float)Math.sin(glowPulse);
        // pulseIntensity ranges over 0.6 to 1.0 and scales all three colour channels together. At
        // the peak the colour is (0.3, 0.8, 0.6); at the trough it is (0.18, 0.48, 0.36).
        FloatBuffer crystalVertices = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.3f, 6, 6, 0.3f * pulseIntensity, 0.8f * pulseIntensity, 0.6f * pulseIntensity, 0.9f));
        short[] crystalIndices = MeshBuilder.createSphereIndices(6, 6);
        ShortBuffer crystalIndicesBuffer = MeshBuilder.createShortBuffer(crystalIndices);

        float[][] positions = {
            {-5.5f, 0.4f, -10.0f}, {6.0f, 0.5f, -22.0f},
            {-7.0f, 0.45f, -38.0f}, {5.5f, 0.35f, -54.0f},
            {-6.5f, 0.5f, -70.0f}, {7.5f, 0.4f, -86.0f},
        };

        for (float[] pos : positions) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, pos[0], pos[1], pos[2]);
            // The 0.3 radius becomes half-extents of 0.18 across and 0.45 high.
            Matrix.scaleM(modelMatrix, 0, 0.6f, 1.5f, 0.6f);  // Elongated crystal shape
            Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, crystalVertices, crystalIndicesBuffer, crystalIndices.length);
        }
    }

    /**
     * Render neon light pillars (neon city theme).
     */
    private void renderNeonLights(int program, float[] vpMatrix) {
        // Neon lights along the sides
        float pulseIntensity = 0.7f + 0.3f * (float)Math.sin(glowPulse);
        // Each of the three colours uses the same wave shifted by 2 radians, so the pink, cyan and
        // purple lights peak at different moments.
        float pulseIntensity2 = 0.7f + 0.3f * (float)Math.sin(glowPulse + 2);
        float pulseIntensity3 = 0.7f + 0.3f * (float)Math.sin(glowPulse + 4);

        // Each colour channel that is not zero is scaled by its own pulse, which ranges over 0.7
        // to 1.0.
        float[][] lightColors = {
            {1.0f * pulseIntensity, 0.0f, 0.8f * pulseIntensity, 0.9f},  // Pink
            {0.0f, 1.0f * pulseIntensity2, 0.8f * pulseIntensity2, 0.9f},  // Cyan
            {0.5f * pulseIntensity3, 0.0f, 1.0f * pulseIntensity3, 0.9f},  // Purple
        };

        float[][] positions = {
            {-5.0f, 0.5f, -15.0f}, {5.0f, 0.5f, -15.0f},
            {-5.0f, 0.5f, -40.0f}, {5.0f, 0.5f, -40.0f},
            {-5.0f, 0.5f, -65.0f}, {5.0f, 0.5f, -65.0f},
        };

        // All six lights are 8×8 spheres, so one index buffer built before the loop serves every
        // draw.
        short[] lightIndices = MeshBuilder.createSphereIndices(8, 8);
        ShortBuffer lightIndicesBuffer = MeshBuilder.createShortBuffer(lightIndices);

        for (int i = 0; i < positions.length; i++) {
            // The colours cycle by index: left and right at z = -15 get pink and cyan, left at -40
            // gets purple, right at -40 gets pink, and at -65 cyan is on the left and purple on
            // the right. Each light needs its own vertex buffer because the colour lives in the
            // vertices.
            float[] color = lightColors[i % lightColors.length];
            FloatBuffer lightVertices = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(0.35f, 8, 8, color[0], color[1], color[2], color[3]));

            float[] pos = positions[i];
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, pos[0], pos[1], pos[2]);
            Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, lightVertices, lightIndicesBuffer, lightIndices.length);
        }
    }

    /**
     * Render fire pits (hell theme).
     */
    private void renderFirePits(int program, float[] vpMatrix) {
        // Flickering fire effect using glowPulse
        float flickerIntensity = 0.8f + 0.2f * (float)Math.sin(glowPulse * 3);

        // flickerIntensity ranges over 0.6 to 1.0 at three times the base phase rate. It dims red
        // and green together, from (1.0, 0.3) down to (0.6, 0.18).
        FloatBuffer fireVertices = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.4f, 6, 6, 1.0f * flickerIntensity, 0.3f * flickerIntensity, 0.0f, 0.85f));
        short[] fireIndices = MeshBuilder.createSphereIndices(6, 6);
        ShortBuffer fireIndicesBuffer = MeshBuilder.createShortBuffer(fireIndices);

        float[][] positions = {
            {-6.0f, 0.3f, -12.0f}, {6.0f, 0.35f, -28.0f},
            {-7.0f, 0.4f, -48.0f}, {5.5f, 0.3f, -68.0f},
            {-5.5f, 0.35f, -88.0f},
        };

        for (float[] pos : positions) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, pos[0], pos[1], pos[2]);
            // The vertical scale follows the same flicker, 0.8 + 0.4 × intensity, giving 1.04 to
            // 1.2. At full intensity, the 0.4 radius reaches a half-height of 0.48.
            Matrix.scaleM(modelMatrix, 0, 1.2f, 0.8f + 0.4f * flickerIntensity, 1.2f);  // Flickering size
            Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, fireVertices, fireIndicesBuffer, fireIndices.length);
        }
    }

    /**
     * Render without theme.
     */
    public void render(int program, float[] vpMatrix, float gameSpeed) {
        // Passing null skips both the theme copy and the decorations. The ground keeps the colours
        // from the last updateTheme call, or the defaults if none was made.
        render(program, vpMatrix, gameSpeed, null);
    }
}
