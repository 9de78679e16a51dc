/*
 * Draws one themed tree-like prop with OpenGL ES through MeshBuilder, choosing one of seven shapes
 * from the current WorldTheme.Theme and placing each part with android.opengl.Matrix. The forest
 * shape uses vertex buffers cached in fields and colored from the theme's trunk and leaf colors;
 * updateMeshes rebuilds them whenever updateTheme runs. Every other shape builds its own buffers
 * on each draw, with fixed or pulsing colors. update advances a single phase that drives the
 * forest canopy sway and the pulse and flicker of the space, neon and hell shapes. Each part is
 * drawn by resetting the shared modelMatrix, translating, optionally rotating or scaling, then
 * multiplying the caller's mvpMatrix by it into tempMatrix.
 */
package com.lantevik.adventure.graphics;

import android.opengl.Matrix;

import com.lantevik.adventure.waves.WorldTheme;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Renderer para árvores 3D com animação
 * Múltiplas variantes de árvore baseadas no tema:
 * - Forest: Árvore normal redonda
 * - Desert: Cactus
 * - Snow: Pinheiro com neve no topo
 * - Volcano: Árvore morta/queimada
 * - Space: Plantas alienígenas
 * - Neon: Árvores luminosas cyberpunk
 * - Hell: Árvore em chamas
 */
public class TreeRenderer {
    
    /**
     * Cached vertex buffers read only by the forest shape; updateMeshes replaces them with new
     * buffers rather than editing them.
     */
    private FloatBuffer trunkVertices;
    private FloatBuffer trunkTopVertices;
    private FloatBuffer leavesVertices;
    private FloatBuffer leavesDarkVertices;
    /**
     * Built once in the constructor and never reassigned. cubeIndices serves every cube part of
     * every shape, while sphereIndices fits only the 12 by 12 spheres, so spheres with other
     * segment counts need their own index sets.
     */
    private ShortBuffer cubeIndices;
    private ShortBuffer sphereIndices;
    /**
     * Matches sphereIndices' length and is passed as the draw count for every 12 by 12 sphere.
     */
    private int sphereIndexCount;
    
    // Matrizes temporárias
    private float[] tempMatrix = new float[16];
    /**
     * modelMatrix and tempMatrix are scratch space that every draw step overwrites, so parts are
     * drawn strictly one after another.
     */
    private float[] modelMatrix = new float[16];
    
    // Cores atualizáveis baseadas no tema
    private float[] currentTrunkColor = {0.5f, 0.32f, 0.18f, 1.0f};  // Marrom
    /**
     * Both arrays receive all four RGBA components from the theme, but updateMeshes reads only the
     * first three and always passes 1.0 as alpha.
     */
    private float[] currentLeavesColor = {0.2f, 0.6f, 0.2f, 1.0f};   // Verde
    
    // Tema atual
    private WorldTheme.Theme currentTheme = WorldTheme.Theme.FOREST;
    
    // Animação de balanço
    private float swayPhase = 0f;
    
    /**
     * updateMeshes runs with the default brown and green, so the forest buffers exist before any
     * theme is applied.
     */
    public TreeRenderer() {
        updateMeshes();
        
        short[] cubeIdx = MeshBuilder.createCubeIndices();
        cubeIndices = MeshBuilder.createShortBuffer(cubeIdx);
        
        // The 12 by 12 grid must match the 12, 12 segment counts used for leavesVertices in
        // updateMeshes, since these indices are drawn against that sphere.
        short[] sphereIdx = MeshBuilder.createSphereIndices(12, 12);
        sphereIndices = MeshBuilder.createShortBuffer(sphereIdx);
        sphereIndexCount = sphereIdx.length;
    }
    
    /**
     * Atualiza as cores das árvores baseado no tema mundial
     */
    public void updateTheme(WorldTheme theme) {
        // A null theme leaves the current shape and colors unchanged.
        if (theme == null) return;
        
        currentTheme = theme.getCurrentTheme();
        // Exactly four floats are copied, so theme.trunkColor and theme.leavesColor must hold at
        // least four entries or arraycopy throws.
        System.arraycopy(theme.trunkColor, 0, currentTrunkColor, 0, 4);
        System.arraycopy(theme.leavesColor, 0, currentLeavesColor, 0, 4);
        
        // Recria meshes com novas cores
        updateMeshes();
    }
    
    /**
     * Turns the current colors into the four forest buffers. The top block and the lower leaf
     * layer are darker shades made by subtracting fixed amounts. With the defaults, trunk 0.5,
     * 0.32, 0.18 gives a top of 0.45, 0.28, 0.15, and leaves 0.2, 0.6, 0.2 give a dark layer of
     * 0.12, 0.45, 0.12. No clamping is done, so a channel below its offset goes negative.
     */
    private void updateMeshes() {
        float[] tc = currentTrunkColor;
        float[] lc = currentLeavesColor;
        
        // Recriar buffers com novas cores
        float[] trunkData = MeshBuilder.createCubeVertices(
            0.45f, 2.8f, 0.45f,
            tc[0], tc[1], tc[2], 1.0f
        );
        trunkVertices = MeshBuilder.createFloatBuffer(trunkData);
        
        float[] trunkTopData = MeshBuilder.createCubeVertices(
            0.35f, 0.5f, 0.35f,
            tc[0] - 0.05f, tc[1] - 0.04f, tc[2] - 0.03f, 1.0f
        );
        trunkTopVertices = MeshBuilder.createFloatBuffer(trunkTopData);
        
        float[] leavesData = MeshBuilder.createSphereVertices(
            1.4f, 12, 12,
            lc[0], lc[1], lc[2], 1.0f
        );
        leavesVertices = MeshBuilder.createFloatBuffer(leavesData);
        
        // This sphere uses 10 by 10 segments, so renderForestTree pairs it with indices from
        // createSphereIndices(10, 10), not the shared 12 by 12 sphereIndices.
        float[] leavesDarkData = MeshBuilder.createSphereVertices(
            1.2f, 10, 10,
            lc[0] - 0.08f, lc[1] - 0.15f, lc[2] - 0.08f, 1.0f
        );
        leavesDarkVertices = MeshBuilder.createFloatBuffer(leavesDarkData);
    }
    
    /**
     * Atualiza animação de vento
     */
    public void update(float deltaTime) {
        // The phase grows without wrapping. At 1.5 radians per second, a deltaTime of 0.016 adds
        // 0.024 per frame. The shapes multiply it again by 2, 3 or 5 for faster pulses.
        swayPhase += deltaTime * 1.5f;
    }
    
    /**
     * Renderiza árvore baseada no tema atual
     */
    public void render(int program, float[] mvpMatrix, WorldTheme theme) {
        // Atualiza tema se fornecido
        if (theme != null) {
            // Every call that passes a theme copies its colors and rebuilds all four forest vertex
            // buffers, even when the theme is unchanged.
            updateTheme(theme);
        }
        
        // Decide qual tipo de "árvore" renderizar baseado no tema
        switch (currentTheme) {
            // Only the forest case uses the theme colors. The other shapes hard-code or pulse
            // their own colors, and use the theme only to pick the shape.
            case FOREST:
                renderForestTree(program, mvpMatrix);
                break;
            case DESERT:
                renderCactus(program, mvpMatrix);
                break;
            case SNOW:
                renderPineTree(program, mvpMatrix);
                break;
            case VOLCANO:
                renderDeadTree(program, mvpMatrix);
                break;
            case SPACE:
                renderAlienPlant(program, mvpMatrix);
                break;
            case NEON:
                renderNeonTree(program, mvpMatrix);
                break;
            case HELL:
                renderBurningTree(program, mvpMatrix);
                break;
            // Any Theme value not listed above falls back to the forest shape.
            default:
                renderForestTree(program, mvpMatrix);
                break;
        }
    }
    
    /**
     * Árvore normal da floresta
     */
    private void renderForestTree(int program, float[] mvpMatrix) {
        // sway swings between -0.05 and 0.05 along x and is added only to the canopy spheres, so
        // the trunk stays still while the leaves shift.
        float sway = (float) Math.sin(swayPhase) * 0.05f;
        
        // Tronco
        Matrix.setIdentityM(modelMatrix, 0);
        // 1.4 is half of the 2.8 height given to the trunk cube.
        Matrix.translateM(modelMatrix, 0, 0, 1.4f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        // The literal 36 is the index count used by every cube draw in this class; it must stay in
        // step with what createCubeIndices returns.
        MeshBuilder.renderMesh(program, tempMatrix, trunkVertices, cubeIndices, 36);
        
        // Topo do tronco
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 3.0f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, trunkTopVertices, cubeIndices, 36);
        
        // Camada inferior
        short[] darkIdx = MeshBuilder.createSphereIndices(10, 10);
        // This 10 by 10 index set is rebuilt on each forest draw to match leavesDarkVertices.
        ShortBuffer darkIndices = MeshBuilder.createShortBuffer(darkIdx);
        
        Matrix.setIdentityM(modelMatrix, 0);
        // The darker sphere is centered 0.2 below the main canopy and drawn before it.
        Matrix.translateM(modelMatrix, 0, sway, 3.5f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, leavesDarkVertices, darkIndices, darkIdx.length);
        
        // Copa principal
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, sway, 3.7f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, leavesVertices, sphereIndices, sphereIndexCount);
        
        // Esferas menores ao redor
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, sway + 0.5f, 3.2f, 0.3f);
        // Because scaleM follows translateM, the sphere shrinks about its own center and the 0.5,
        // 3.2, 0.3 offset is not scaled. The 1.4 radius becomes about 0.91.
        Matrix.scaleM(modelMatrix, 0, 0.65f, 0.65f, 0.65f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, leavesVertices, sphereIndices, sphereIndexCount);
        
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, sway - 0.4f, 3.3f, -0.2f);
        Matrix.scaleM(modelMatrix, 0, 0.55f, 0.55f, 0.55f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, leavesVertices, sphereIndices, sphereIndexCount);
        
        // Topo
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, sway + 0.1f, 4.3f, 0);
        // The non-uniform scale turns the 1.4 sphere into a small cap about 0.7 wide and 0.84 tall
        // in radius.
        Matrix.scaleM(modelMatrix, 0, 0.5f, 0.6f, 0.5f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, leavesVertices, sphereIndices, sphereIndexCount);
    }
    
    /**
     * Cactus para o deserto
     */
    private void renderCactus(int program, float[] mvpMatrix) {
        // Corpo principal do cactus (verde escuro)
        FloatBuffer cactusBody = MeshBuilder.createFloatBuffer(
            MeshBuilder.createCubeVertices(0.5f, 3.0f, 0.5f, 0.2f, 0.55f, 0.2f, 1.0f)
        );
        
        // Both cactus buffers are rebuilt on each call with fixed greens, ignoring
        // currentLeavesColor.
        FloatBuffer cactusArms = MeshBuilder.createFloatBuffer(
            MeshBuilder.createCubeVertices(0.35f, 1.2f, 0.35f, 0.18f, 0.5f, 0.18f, 1.0f)
        );
        
        // Corpo central
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 1.5f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, cactusBody, cubeIndices, 36);
        
        // Braço esquerdo
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0.6f, 2.0f, 0);
        // Rotating by -90 degrees about z after the translation turns the 1.2-tall arm on its
        // side, about its own center at 0.6, 2.0.
        Matrix.rotateM(modelMatrix, 0, -90f, 0, 0, 1);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, cactusArms, cubeIndices, 36);
        
        // Parte vertical do braço esquerdo
        Matrix.setIdentityM(modelMatrix, 0);
        // The upright piece of this arm is drawn unrotated at 1.3, 2.5.
        Matrix.translateM(modelMatrix, 0, 1.3f, 2.5f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, cactusArms, cubeIndices, 36);
        
        // Braço direito
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, -0.6f, 1.5f, 0);
        // The opposite sign of 90 degrees lays this arm sideways as well, about its center at
        // -0.6, 1.5.
        Matrix.rotateM(modelMatrix, 0, 90f, 0, 0, 1);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, cactusArms, cubeIndices, 36);
        
        // Parte vertical do braço direito
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, -1.0f, 2.2f, 0);
        // This upright piece is scaled to 0.8 in y, so the 1.2 height becomes 0.96 and the two
        // sides differ.
        Matrix.scaleM(modelMatrix, 0, 0.9f, 0.8f, 0.9f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, cactusArms, cubeIndices, 36);
    }
    
    /**
     * Árvore de pinheiro para neve
     */
    private void renderPineTree(int program, float[] mvpMatrix) {
        // Tronco marrom
        FloatBuffer pineTrunk = MeshBuilder.createFloatBuffer(
            MeshBuilder.createCubeVertices(0.35f, 1.5f, 0.35f, 0.35f, 0.22f, 0.12f, 1.0f)
        );
        
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 0.75f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        // The trunk is drawn with fixed colors, rebuilt on each call.
        MeshBuilder.renderMesh(program, tempMatrix, pineTrunk, cubeIndices, 36);
        
        // Camadas do pinheiro (formato cônico simplificado)
        FloatBuffer pineLayer1 = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(1.5f, 8, 8, 0.1f, 0.4f, 0.15f, 1.0f)
        );
        FloatBuffer pineLayer2 = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(1.1f, 8, 8, 0.12f, 0.45f, 0.18f, 1.0f)
        );
        FloatBuffer pineLayer3 = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.7f, 8, 8, 0.15f, 0.5f, 0.2f, 1.0f)
        );
        FloatBuffer snowCap = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.5f, 8, 8, 0.95f, 0.97f, 1.0f, 1.0f)
        );
        
        // All four pine spheres use 8 by 8 segments, so one 8 by 8 index set fits each of them.
        short[] pineIdx = MeshBuilder.createSphereIndices(8, 8);
        ShortBuffer pineIndices = MeshBuilder.createShortBuffer(pineIdx);
        
        // Camada inferior
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 2.0f, 0);
        // Scaling y by 0.6 flattens each layer. The radii 1.5, 1.1 and 0.7 shrink as the layers
        // rise, giving a stepped cone.
        Matrix.scaleM(modelMatrix, 0, 1.0f, 0.6f, 1.0f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, pineLayer1, pineIndices, pineIdx.length);
        
        // Camada média
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 2.8f, 0);
        Matrix.scaleM(modelMatrix, 0, 1.0f, 0.6f, 1.0f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, pineLayer2, pineIndices, pineIdx.length);
        
        // Camada superior
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 3.5f, 0);
        Matrix.scaleM(modelMatrix, 0, 1.0f, 0.7f, 1.0f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, pineLayer3, pineIndices, pineIdx.length);
        
        // Topo com neve
        Matrix.setIdentityM(modelMatrix, 0);
        // The white cap stays an unscaled 0.5-radius sphere at the top.
        Matrix.translateM(modelMatrix, 0, 0, 4.0f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, snowCap, pineIndices, pineIdx.length);
    }
    
    /**
     * Árvore morta para vulcão
     */
    private void renderDeadTree(int program, float[] mvpMatrix) {
        // Tronco escuro queimado
        FloatBuffer deadTrunk = MeshBuilder.createFloatBuffer(
            MeshBuilder.createCubeVertices(0.4f, 2.5f, 0.4f, 0.12f, 0.08f, 0.05f, 1.0f)
        );
        
        // Galhos mortos (tortos e sem folhas)
        FloatBuffer deadBranch = MeshBuilder.createFloatBuffer(
            MeshBuilder.createCubeVertices(0.15f, 1.0f, 0.15f, 0.1f, 0.07f, 0.04f, 1.0f)
        );
        
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 1.25f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        // All dead-tree parts use fixed dark browns and no animation.
        MeshBuilder.renderMesh(program, tempMatrix, deadTrunk, cubeIndices, 36);
        
        // Galho direito
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0.5f, 2.0f, 0);
        // Each branch is rotated about z around its own center, after it is placed. The opposite
        // signs of 45 and -60 degrees tilt the right and left branches in opposite directions.
        Matrix.rotateM(modelMatrix, 0, 45f, 0, 0, 1);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, deadBranch, cubeIndices, 36);
        
        // Galho esquerdo
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, -0.4f, 1.8f, 0);
        Matrix.rotateM(modelMatrix, 0, -60f, 0, 0, 1);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, deadBranch, cubeIndices, 36);
        
        // Galho superior
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0.3f, 2.8f, 0);
        Matrix.rotateM(modelMatrix, 0, 30f, 0, 0, 1);
        // The order of translate, rotate, scale means the 0.7 scale shrinks the branch in its own
        // space first, so its 1.0 height becomes 0.7 before it is tilted 30 degrees.
        Matrix.scaleM(modelMatrix, 0, 0.7f, 0.7f, 0.7f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, deadBranch, cubeIndices, 36);
    }
    
    /**
     * Plantas alienígenas brilhantes para o espaço
     */
    private void renderAlienPlant(int program, float[] mvpMatrix) {
        // pulse runs from 0.70 to 1.00 at twice the phase rate. It scales both the colors and the
        // glow's size.
        float pulse = (float) Math.sin(swayPhase * 2) * 0.15f + 0.85f;
        
        // Haste alienígena
        FloatBuffer alienStem = MeshBuilder.createFloatBuffer(
            MeshBuilder.createCubeVertices(0.3f, 2.0f, 0.3f, 
                0.1f * pulse, 0.3f * pulse, 0.25f * pulse, 1.0f)
        );
        
        // Bulbo brilhante
        FloatBuffer alienBulb = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.8f, 10, 10, 
                0.2f * pulse, 0.9f * pulse, 0.7f * pulse, 0.9f)
        );
        
        // Halo (efeito de luz)
        FloatBuffer alienGlow = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(1.0f, 8, 8, 
                0.1f, 0.6f * pulse, 0.4f * pulse, 0.4f)
        );
        
        // Because the colors depend on pulse, the three buffers and both index sets are rebuilt on
        // each call. The bulb uses 10 by 10 segments and the glow 8 by 8, each with matching
        // indices.
        short[] bulbIdx = MeshBuilder.createSphereIndices(10, 10);
        ShortBuffer bulbIndices = MeshBuilder.createShortBuffer(bulbIdx);
        
        short[] glowIdx = MeshBuilder.createSphereIndices(8, 8);
        ShortBuffer glowIndices = MeshBuilder.createShortBuffer(glowIdx);
        
        // Haste
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 1.0f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, alienStem, cubeIndices, 36);
        
        // Efeito de brilho (semi-transparente)
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 2.5f, 0);
        // The glow radius is 1.0 times pulse, 0.7 to 1.0. At pulse 0.7 it is smaller than the 0.8
        // bulb drawn at the same center afterwards.
        Matrix.scaleM(modelMatrix, 0, pulse, pulse, pulse);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, alienGlow, glowIndices, glowIdx.length);
        
        // Bulbo
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 2.5f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, alienBulb, bulbIndices, bulbIdx.length);
    }
    
    /**
     * Árvore neon luminosa para cyberpunk
     */
    private void renderNeonTree(int program, float[] mvpMatrix) {
        // Both pulses run from 0.6 to 1.0 at three times the phase rate. pulse2 is offset by 2
        // radians, so the two ring colors peak at different times.
        float pulse1 = (float) Math.sin(swayPhase * 3) * 0.2f + 0.8f;
        float pulse2 = (float) Math.sin(swayPhase * 3 + 2) * 0.2f + 0.8f;
        
        // Poste central neon
        FloatBuffer neonPole = MeshBuilder.createFloatBuffer(
            MeshBuilder.createCubeVertices(0.2f, 3.5f, 0.2f, 0.1f, 0.1f, 0.15f, 1.0f)
        );
        
        // Anéis neon (roxos e verdes)
        FloatBuffer neonRing1 = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.7f, 8, 8, 
                1.0f * pulse1, 0.0f, 0.8f * pulse1, 0.9f)
        );
        FloatBuffer neonRing2 = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.5f, 8, 8, 
                0.0f, 1.0f * pulse2, 0.8f * pulse2, 0.9f)
        );
        
        // One 8 by 8 index set serves all three rings, because every ring sphere uses 8 by 8
        // segments.
        short[] ringIdx = MeshBuilder.createSphereIndices(8, 8);
        ShortBuffer ringIndices = MeshBuilder.createShortBuffer(ringIdx);
        
        // Poste
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 1.75f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, neonPole, cubeIndices, 36);
        
        // Anel 1 (roxo)
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 2.5f, 0);
        // Scaling y by 0.3 flattens the sphere into a disc. The 0.7 radius becomes 0.7 wide and
        // 0.21 tall.
        Matrix.scaleM(modelMatrix, 0, 1.0f, 0.3f, 1.0f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, neonRing1, ringIndices, ringIdx.length);
        
        // Anel 2 (verde)
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 3.2f, 0);
        Matrix.scaleM(modelMatrix, 0, 0.8f, 0.3f, 0.8f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, neonRing2, ringIndices, ringIdx.length);
        
        // Anel topo
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 3.8f, 0);
        Matrix.scaleM(modelMatrix, 0, 0.5f, 0.3f, 0.5f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        // The top ring reuses neonRing1, so it pulses in step with the first ring.
        MeshBuilder.renderMesh(program, tempMatrix, neonRing1, ringIndices, ringIdx.length);
    }
    
    /**
     * Árvore em chamas para o inferno
     */
    private void renderBurningTree(int program, float[] mvpMatrix) {
        // flicker runs from 0.6 to 1.0 at five times the phase rate. It scales both the flame
        // colors and the flame heights.
        float flicker = (float) Math.sin(swayPhase * 5) * 0.2f + 0.8f;
        
        // Tronco queimado
        FloatBuffer burnedTrunk = MeshBuilder.createFloatBuffer(
            MeshBuilder.createCubeVertices(0.4f, 2.0f, 0.4f, 0.1f, 0.06f, 0.03f, 1.0f)
        );
        
        // Chamas
        FloatBuffer flames = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.6f, 8, 8, 
                1.0f * flicker, 0.4f * flicker, 0.0f, 0.85f)
        );
        FloatBuffer flamesOuter = MeshBuilder.createFloatBuffer(
            MeshBuilder.createSphereVertices(0.8f, 8, 8, 
                1.0f * flicker, 0.2f * flicker, 0.0f, 0.5f)
        );
        
        short[] flameIdx = MeshBuilder.createSphereIndices(8, 8);
        ShortBuffer flameIndices = MeshBuilder.createShortBuffer(flameIdx);
        
        // Tronco
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 1.0f, 0);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, burnedTrunk, cubeIndices, 36);
        
        // Chamas externas
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 2.3f, 0);
        // The y scale runs from 1.2 + 0.3 × 0.6 = 1.38 to 1.5. On the 0.8 radius, that gives a
        // half-height of about 1.10 to 1.2.
        Matrix.scaleM(modelMatrix, 0, 1.0f, 1.2f + flicker * 0.3f, 1.0f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, flamesOuter, flameIndices, flameIdx.length);
        
        // Chamas internas
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, 0, 2.5f, 0);
        // The inner flame's y scale runs from 1.24 to 1.4 and is drawn after the translucent outer
        // one, at the same x and z.
        Matrix.scaleM(modelMatrix, 0, 0.8f, 1.0f + flicker * 0.4f, 0.8f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, flames, flameIndices, flameIdx.length);
        
        // Mais chamas na lateral
        Matrix.setIdentityM(modelMatrix, 0);
        // The side flames reuse the inner flame buffer, scaled down to small tongues beside the
        // trunk.
        Matrix.translateM(modelMatrix, 0, 0.3f, 1.8f, 0);
        Matrix.scaleM(modelMatrix, 0, 0.4f, 0.5f + flicker * 0.2f, 0.4f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, flames, flameIndices, flameIdx.length);
        
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, -0.25f, 1.6f, 0);
        // The y scale runs from 0.52 to 0.60, slightly shorter than the other side flame's 0.62 to
        // 0.70.
        Matrix.scaleM(modelMatrix, 0, 0.35f, 0.4f + flicker * 0.2f, 0.35f);
        Matrix.multiplyMM(tempMatrix, 0, mvpMatrix, 0, modelMatrix, 0);
        MeshBuilder.renderMesh(program, tempMatrix, flames, flameIndices, flameIdx.length);
    }
    
    /**
     * Renderiza com o tema atual, sem trocar de tema
     */
    public void render(int program, float[] mvpMatrix) {
        // Passing null skips updateTheme, so the last applied theme's shape and cached forest
        // buffers are reused.
        render(program, mvpMatrix, null);
    }
}
