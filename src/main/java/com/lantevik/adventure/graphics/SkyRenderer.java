/*
 * Draws a fixed sky backdrop at world positions behind the scene (z from -55 to -80). It has a
 * two-color gradient quad, four triangle mountains, a pulsing sun inside a larger glow sphere, and
 * eight drifting clouds. Fifteen twinkling stars are added for the SPACE, NEON and HELL themes.
 * Colors are baked into the vertex data, so updateTheme copies a theme's colors into the current*
 * arrays and then rebuilds every buffer. update(dt) advances three animation clocks that render
 * reads; it does not draw anything. The two scratch matrices are shared by every draw call.
 */
package com.lantevik.adventure.graphics;

import android.opengl.Matrix;

import com.lantevik.adventure.waves.WorldTheme;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * רקע שמיים - שמיים במעבר צבעים, שמש, עננים וקו הרים עם צבעים לפי עולם
 * כולל כוכבים בעולמות לילה ועננים נעים
 */
public class SkyRenderer {

    /**
     * Interleaved vertex buffers of seven floats per vertex (x, y, z, r, g, b, a). updateMeshes
     * replaces them whenever the colors change.
     */
    private FloatBuffer skyVertices;
    private FloatBuffer cloudVertices;
    private FloatBuffer sunVertices;
    private FloatBuffer sunGlowVertices;
    private FloatBuffer mountainVertices;
    private FloatBuffer starVertices;

    /**
     * Holds vpMatrix times the current modelMatrix and is passed to each renderMesh call.
     */
    private float[] tempMatrix = new float[16];
    private float[] modelMatrix = new float[16];

    /**
     * cloudOffset wraps at 12000, where every cloud has moved a whole number of 120-wide laps. starTwinkle and sunPulse keep growing and are only ever used
     * inside sin().
     */
    private float cloudOffset = 0f;
    /**
     * Advances 5 radians per second and sets the star twinkle phase.
     */
    private float starTwinkle = 0f;
    /**
     * Advances 2 radians per second and sets the sun's size pulse.
     */
    private float sunPulse = 0f;

    // צבעים נוכחיים
    private float[] currentSkyTop = {0.4f, 0.7f, 1.0f, 1.0f};
    /**
     * Each current* array is a length-4 RGBA color. updateTheme overwrites them in place, and
     * updateMeshes reads them. The values given here are the colors used before any theme is
     * applied.
     */
    private float[] currentSkyBottom = {0.2f, 0.5f, 0.9f, 1.0f};
    private float[] currentSunColor = {1.0f, 0.95f, 0.4f, 1.0f};
    private float[] currentSunGlow = {1.0f, 0.9f, 0.5f, 0.3f};
    private float[] currentCloudColor = {1.0f, 1.0f, 1.0f, 0.95f};
    private float[] currentMountainColor = {0.3f, 0.4f, 0.35f, 1.0f};

    /**
     * Indices for the 16 by 16 sun sphere only. The glow, cloud and star indices are built inside
     * the render methods.
     */
    private ShortBuffer sphereIndices;
    private int sphereIndexCount;
    /**
     * Two triangles, 0-1-2 and 0-2-3, covering the four corners of the sky quad.
     */
    private ShortBuffer quadIndices;

    /**
     * updateMeshes runs first and bakes the default current* colors into the vertex buffers.
     */
    public SkyRenderer() {
        updateMeshes();
        quadIndices = MeshBuilder.createShortBuffer(new short[]{0, 1, 2, 0, 2, 3});
        short[] sphereIdx = MeshBuilder.createSphereIndices(16, 16);
        sphereIndices = MeshBuilder.createShortBuffer(sphereIdx);
        sphereIndexCount = sphereIdx.length;
    }

    /**
     * עדכון צבעים לפי theme נוכחי
     */
    public void updateTheme(WorldTheme theme) {
        // A null theme leaves both the colors and the meshes as they are.
        if (theme == null) return;

        // קבלת צבעים מה-theme
        System.arraycopy(theme.skyTopColor, 0, currentSkyTop, 0, 4);
        // Each copy takes the first four values. A theme array shorter than four throws
        // IndexOutOfBoundsException.
        System.arraycopy(theme.skyBottomColor, 0, currentSkyBottom, 0, 4);
        System.arraycopy(theme.sunColor, 0, currentSunColor, 0, 4);
        System.arraycopy(theme.sunGlowColor, 0, currentSunGlow, 0, 4);
        System.arraycopy(theme.cloudColor, 0, currentCloudColor, 0, 4);
        System.arraycopy(theme.mountainColor, 0, currentMountainColor, 0, 4);

        // Rebuilding is required because the colors live in the vertex data and not in uniforms.
        updateMeshes();
    }

    private void updateMeshes() {
        // The sky plane sits at z -80, behind the mountains (-68 to -75) and the sun (-75).
        float far = -80f;

        // רקע שמיים - מעבר צבעים
        float[] skyVerts = {
                -100f, 50f, far, currentSkyTop[0], currentSkyTop[1], currentSkyTop[2], currentSkyTop[3],
                100f, 50f, far, currentSkyTop[0], currentSkyTop[1], currentSkyTop[2], currentSkyTop[3],
                100f, 0f, far, currentSkyBottom[0], currentSkyBottom[1], currentSkyBottom[2], currentSkyBottom[3],
                -100f, 0f, far, currentSkyBottom[0], currentSkyBottom[1], currentSkyBottom[2], currentSkyBottom[3],
        };
        // The quad spans x -100..100. The top color is at y 50 and the bottom color at y 0, and
        // the colors are blended between the two vertex rows.
        skyVertices = MeshBuilder.createFloatBuffer(skyVerts);

        // שמש וזוהר שמש
        sunVertices = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(4.0f, 16, 16,
                        currentSunColor[0], currentSunColor[1], currentSunColor[2], currentSunColor[3]));
        // The glow sphere has radius 6 against the sun's radius 4, with 12 by 12 divisions that
        // must match the glow indices built in render.
        sunGlowVertices = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(6.0f, 12, 12,
                        currentSunGlow[0], currentSunGlow[1], currentSunGlow[2], currentSunGlow[3]));

        // עננים
        cloudVertices = MeshBuilder.createFloatBuffer(
                MeshBuilder.createSphereVertices(3.0f, 10, 10,
                        currentCloudColor[0], currentCloudColor[1], currentCloudColor[2], currentCloudColor[3]));

        // נוף הרים - צבעים משתנים לפי עולם
        float[] mColor = currentMountainColor;
        // Peaks use the light shade (+0.1 per channel) and bases use the dark shade (-0.05 per
        // channel). For the default 0.3, 0.4, 0.35, that gives light 0.4, 0.5, 0.45 and dark 0.25,
        // 0.35, 0.30, with alpha forced to 1.
        float[] mColorLight = {mColor[0] + 0.1f, mColor[1] + 0.1f, mColor[2] + 0.1f, 1.0f};
        float[] mColorDark = {mColor[0] - 0.05f, mColor[1] - 0.05f, mColor[2] - 0.05f, 1.0f};

        // Four triangles, three vertices each, all with their base at y 0. The peaks are 18, 25,
        // 22 and 12 high. The center mountain computes the same shades inline.
        float[] mountainVerts = {
                // הר שמאל
                -60f, 0f, -70f, mColorDark[0], mColorDark[1], mColorDark[2], 1.0f,
                -40f, 18f, -70f, mColorLight[0], mColorLight[1], mColorLight[2], 1.0f,
                -20f, 0f, -70f, mColorDark[0], mColorDark[1], mColorDark[2], 1.0f,

                // הר מרכז (הכי גבוה)
                -30f, 0f, -72f, mColor[0] - 0.05f, mColor[1] - 0.05f, mColor[2] - 0.05f, 1.0f,
                -5f, 25f, -72f, mColor[0] + 0.1f, mColor[1] + 0.1f, mColor[2] + 0.1f, 1.0f,
                20f, 0f, -72f, mColor[0] - 0.05f, mColor[1] - 0.05f, mColor[2] - 0.05f, 1.0f,

                // הר ימין
                10f, 0f, -68f, mColorDark[0], mColorDark[1], mColorDark[2], 1.0f,
                40f, 22f, -68f, mColorLight[0], mColorLight[1], mColorLight[2], 1.0f,
                70f, 0f, -68f, mColorDark[0], mColorDark[1], mColorDark[2], 1.0f,

                // הר רחוק שמאל
                -80f, 0f, -75f, mColorDark[0], mColorDark[1], mColorDark[2], 1.0f,
                -65f, 12f, -75f, mColorLight[0], mColorLight[1], mColorLight[2], 1.0f,
                -50f, 0f, -75f, mColorDark[0], mColorDark[1], mColorDark[2], 1.0f,
        };
        mountainVertices = MeshBuilder.createFloatBuffer(mountainVerts);

        // כוכבים (לשימוש בלילה)
        float[] starVerts = MeshBuilder.createSphereVertices(0.3f, 6, 6, 1.0f, 1.0f, 1.0f, 0.9f);
        // A small white star sphere of radius 0.3 with 6 by 6 divisions at alpha 0.9, shared by
        // all fifteen star positions.
        starVertices = MeshBuilder.createFloatBuffer(starVerts);
    }

    /**
     * Only advances the clocks, so the motion depends on the caller passing dt in seconds each
     * frame.
     */
    public void update(float dt) {
        // תזוזת עננים אופקית
        cloudOffset += dt * 0.3f;
        if (cloudOffset > 12000f) cloudOffset -= 12000f;

        // הבהוב כוכבים
        starTwinkle += dt * 5.0f;

        // אנימציית שמש
        sunPulse += dt * 2.0f;
    }

    /**
     * רנדור רקע עם theme
     */
    public void render(int program, float[] vpMatrix, WorldTheme theme) {
        // Passing a theme calls updateTheme on every call, which rebuilds all six vertex buffers
        // each frame.
        if (theme != null) {
            updateTheme(theme);
        }

        // שמיים
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        // Multiplying by identity leaves tempMatrix equal to vpMatrix, so the sky and mountains
        // are drawn in world coordinates.
        Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, identity, 0);
        MeshBuilder.renderMesh(program, tempMatrix, skyVertices, quadIndices, 6);

        // נוף הרים
        ShortBuffer mIdx = MeshBuilder.createShortBuffer(new short[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11});
        // Twelve sequential indices draw the four mountain triangles exactly as listed.
        MeshBuilder.renderMesh(program, tempMatrix, mountainVertices, mIdx, 12);

        // כוכבים ב-theme לילי
        if (theme != null && isNightTheme(theme)) {
            // Stars are drawn only when a theme is given and isNightTheme accepts it.
            renderStars(program, vpMatrix);
        }

        // זוהר שמש
        short[] glowIdx = MeshBuilder.createSphereIndices(12, 12);
        ShortBuffer glowIdxBuf = MeshBuilder.createShortBuffer(glowIdx);

        // The size multiplier swings between 0.9 and 1.1; for example, sunPulse at pi/2 gives 1.1.
        float sunScale = 1.0f + (float) Math.sin(sunPulse) * 0.1f;
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 25f, 30f, -75f);
        // The glow is stretched 1.2 times in X and Y but not in Z. At peak pulse its radius of 6
        // becomes 7.92 across.
        Matrix.scaleM(modelMatrix, 0, sunScale * 1.2f, 1.2f * sunScale, sunScale);
        Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, sunGlowVertices, glowIdxBuf, glowIdx.length);

        // שמש
        Matrix.setIdentityM(modelMatrix, 0);
        // Same center as the glow, so the sun sits inside the glow sphere.
        Matrix.translateM(modelMatrix, 0, 25f, 30f, -75f);
        Matrix.scaleM(modelMatrix, 0, sunScale, sunScale, sunScale);
        Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
        // The sun's 16 by 16 vertices match the sphereIndices built in the constructor.
        MeshBuilder.renderMesh(program, tempMatrix, sunVertices, sphereIndices, sphereIndexCount);

        // עננים
        short[] cloudIdx = MeshBuilder.createSphereIndices(10, 10);
        // The 10 by 10 indices match the cloud sphere built in updateMeshes.
        ShortBuffer cloudIdxBuf = MeshBuilder.createShortBuffer(cloudIdx);
        int cloudCount = cloudIdx.length;

        // Each cloud has its own speed factor, from 0.05 to 0.15, so the clouds drift apart. For
        // example, at cloudOffset 1000 the first cloud is at -25+100=75, and renderCloud wraps
        // that to -45.
        renderCloud(program, vpMatrix, cloudIdxBuf, cloudCount, -25f + cloudOffset * 0.1f, 22f, -60f, 1.2f);
        renderCloud(program, vpMatrix, cloudIdxBuf, cloudCount, -18f + cloudOffset * 0.05f, 21f, -58f, 0.8f);
        renderCloud(program, vpMatrix, cloudIdxBuf, cloudCount, -22f + cloudOffset * 0.08f, 20f, -62f, 0.6f);
        renderCloud(program, vpMatrix, cloudIdxBuf, cloudCount, 5f + cloudOffset * 0.12f, 25f, -65f, 1.0f);
        renderCloud(program, vpMatrix, cloudIdxBuf, cloudCount, 10f + cloudOffset * 0.06f, 24f, -63f, 0.7f);
        renderCloud(program, vpMatrix, cloudIdxBuf, cloudCount, -5f + cloudOffset * 0.1f, 20f, -55f, 0.9f);
        renderCloud(program, vpMatrix, cloudIdxBuf, cloudCount, 40f + cloudOffset * 0.15f, 23f, -58f, 1.1f);
        renderCloud(program, vpMatrix, cloudIdxBuf, cloudCount, -40f + cloudOffset * 0.07f, 26f, -64f, 0.85f);
    }

    /**
     * Only SPACE, NEON and HELL count as night; every other theme gets no stars.
     */
    private boolean isNightTheme(WorldTheme theme) {
        WorldTheme.Theme t = theme.getCurrentTheme();
        return t == WorldTheme.Theme.SPACE || t == WorldTheme.Theme.NEON || t == WorldTheme.Theme.HELL;
    }

    /**
     * Draws fifteen stars at fixed positions. The 6 by 6 indices match the star mesh built in
     * updateMeshes.
     */
    private void renderStars(int program, float[] vpMatrix) {
        short[] starIdx = MeshBuilder.createSphereIndices(6, 6);
        ShortBuffer starIdxBuf = MeshBuilder.createShortBuffer(starIdx);
        int starCount = starIdx.length;

        // מספר כוכבים קבוע
        float[][] starPositions = {
                {-30f, 35f, -70f}, {-15f, 40f, -72f}, {5f, 38f, -68f},
                {20f, 42f, -74f}, {35f, 36f, -69f}, {-45f, 38f, -71f},
                {50f, 40f, -73f}, {-25f, 45f, -75f}, {10f, 44f, -67f},
                {-50f, 42f, -70f}, {45f, 35f, -72f}, {-10f, 48f, -74f},
                {30f, 46f, -68f}, {-35f, 44f, -73f}, {55f, 38f, -71f},
        };

        for (int i = 0; i < starPositions.length; i++) {
            float[] pos = starPositions[i];
            // The scale stays in 0.7..1.0. The phase step of 0.7 radians per star keeps
            // neighboring stars from pulsing together; for example, star 0 at starTwinkle 0 is at
            // 0.7.
            float twinkle = 0.7f + 0.3f * (float) Math.sin(starTwinkle + i * 0.7f);

            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, pos[0], pos[1], pos[2]);
            Matrix.scaleM(modelMatrix, 0, twinkle, twinkle, twinkle);
            Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            MeshBuilder.renderMesh(program, tempMatrix, starVertices, starIdxBuf, starCount);
        }
    }

    /**
     * Stretches the sphere of radius 3 by 1.5 in X, so a scale-1.0 cloud is 9 wide and 6 tall.
     * Only x values above 60 are wrapped, so starting values such as -40 are drawn as they are.
     */
    private void renderCloud(int program, float[] vpMatrix, ShortBuffer idx, int count,
                             float x, float y, float z, float scale) {
        float cx = x;
        // An x beyond 60 is moved by whole laps of 120 into -60..60; for example, 65 becomes -55.
        if (cx > 60f) cx = (cx + 60f) % 120f - 60f;
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, cx, y, z);
        Matrix.scaleM(modelMatrix, 0, scale * 1.5f, scale, scale);
        Matrix.multiplyMM(tempMatrix, 0, vpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, cloudVertices, idx, count);
    }

    // רנדור ללא theme
    public void render(int program, float[] vpMatrix) {
        // Skips updateTheme and stars, and draws with whatever colors were last applied.
        render(program, vpMatrix, null);
    }
}
