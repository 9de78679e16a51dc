/*
 * Draws each frame of the game with OpenGL ES 2.0 on the GLSurfaceView render thread, and also
 * advances the game by calling the engine's update once per frame before drawing. The surface
 * callbacks come first: onSurfaceCreated builds the shared shader program and every per-object
 * renderer, and onSurfaceChanged sets the viewport and projection. Each onDrawFrame then measures
 * a clamped frame time, updates the engine, and places the camera from the player and the screen
 * effects. It draws sky, ground and world objects, then the player, overlays and particles,
 * reusing one set of scratch matrices for every object.
 */
package com.lantevik.adventure.engine;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.lantevik.adventure.effects.ScreenEffects;
import com.lantevik.adventure.graphics.BombRenderer;
import com.lantevik.adventure.graphics.CoinRenderer;
import com.lantevik.adventure.graphics.EnemyRenderer;
import com.lantevik.adventure.graphics.FruitRenderer;
import com.lantevik.adventure.graphics.GroundRenderer;
import com.lantevik.adventure.graphics.MeshBuilder;
import com.lantevik.adventure.graphics.ObstacleRenderer;
import com.lantevik.adventure.graphics.ParticleRenderer;
import com.lantevik.adventure.graphics.PlayerRenderer;
import com.lantevik.adventure.graphics.PowerUpRenderer;
import com.lantevik.adventure.graphics.ShaderHelper;
import com.lantevik.adventure.graphics.SkyRenderer;
import com.lantevik.adventure.graphics.TreeRenderer;
import com.lantevik.adventure.objects.Bomb;
import com.lantevik.adventure.objects.Coin;
import com.lantevik.adventure.objects.Enemy;
import com.lantevik.adventure.objects.Fruit;
import com.lantevik.adventure.objects.Obstacle;
import com.lantevik.adventure.objects.Player;
import com.lantevik.adventure.objects.PowerUp;
import com.lantevik.adventure.objects.Tree;
import com.lantevik.adventure.waves.WorldTheme;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer ראשי - מחבר את כל ה-Renderer-ים
 */
public class GameRenderer implements GLSurfaceView.Renderer {

    private Context context;
    private GameEngine gameEngine;
    
    // Renderers
    private PlayerRenderer playerRenderer;
    private CoinRenderer coinRenderer;
    private FruitRenderer fruitRenderer;
    private ObstacleRenderer obstacleRenderer;
    private BombRenderer bombRenderer;
    private EnemyRenderer enemyRenderer;
    private TreeRenderer treeRenderer;
    private GroundRenderer groundRenderer;
    private SkyRenderer skyRenderer;
    private PowerUpRenderer powerUpRenderer;
    private ParticleRenderer particleRenderer;
    
    // Matrices
    private float[] projectionMatrix = new float[16];
    /**
     * View, combined view-projection, model and model-view-projection matrices are scratch space
     * reused for every object each frame; vpMatrix stays fixed for the whole frame while
     * modelMatrix and mvpMatrix are overwritten per object.
     */
    private float[] viewMatrix = new float[16];
    private float[] vpMatrix = new float[16];
    private float[] modelMatrix = new float[16];
    private float[] mvpMatrix = new float[16];
    
    // Shader
    private int shaderProgram;
    
    // Camera
    private float[] cameraPos = new float[3];
    
    // Timing
    private long lastFrameTime = 0;
    /**
     * Sum of clamped frame times in seconds since the renderer was built, used as the clock for
     * the shield spin and the invincibility pulse.
     */
    private float totalTime = 0;

    public GameRenderer(Context context, GameEngine gameEngine) {
        this.context = context;
        this.gameEngine = gameEngine;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0.53f, 0.81f, 0.92f, 1.0f); // Sky Blue
        
        // --- Depth Buffer Settings ---
        // 1. מפעיל בדיקת עומק
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // 2. פיקסל קרוב יותר או באותו עומק עובר את הבדיקה
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        // ----------------------------------
        
        // Enable blending for transparency
        GLES20.glEnable(GLES20.GL_BLEND);
        // Standard alpha blending, so the translucent shield, aura and flash quad mix with what is
        // already drawn; it needs draw order back to front for those layers to look right.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        
        // === SHADERS עם Edge Glow ===
        // All renderers draw with this one program. It is built here because a GL context exists
        // only on the GL thread once the surface is created, and it is rebuilt on every
        // onSurfaceCreated call.
        shaderProgram = ShaderHelper.createProgram(ShaderHelper.VERTEX_SHADER_CODE, ShaderHelper.FRAGMENT_SHADER_CODE);
        
        // יצירת Renderers
        playerRenderer = new PlayerRenderer();
        coinRenderer = new CoinRenderer();
        fruitRenderer = new FruitRenderer();
        obstacleRenderer = new ObstacleRenderer();
        bombRenderer = new BombRenderer();
        enemyRenderer = new EnemyRenderer();
        treeRenderer = new TreeRenderer();
        groundRenderer = new GroundRenderer();
        skyRenderer = new SkyRenderer();
        powerUpRenderer = new PowerUpRenderer();
        particleRenderer = new ParticleRenderer();
        
        // Resetting the clock here keeps the first onDrawFrame delta from spanning all the time
        // before the surface existed, which the 0.05 clamp would otherwise cut to a single 0.05
        // step.
        lastFrameTime = System.nanoTime();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float ratio = (float) width / height;
        // 60 degree vertical field of view with near and far planes at 0.1 and 100 units; anything
        // outside that depth range is clipped.
        Matrix.perspectiveM(projectionMatrix, 0, 60.0f, ratio, 0.1f, 100.0f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // === חישוב Delta Time ===
        long currentTime = System.nanoTime();
        // System.nanoTime difference converted to seconds; for example a 16,666,667 ns gap gives
        // about 0.0167 s.
        float deltaTime = (currentTime - lastFrameTime) / 1_000_000_000.0f;
        lastFrameTime = currentTime;
        
        // הגבלת delta time ל-0.05 שניות לכל היותר
        deltaTime = Math.min(deltaTime, 0.05f);
        // Because of the clamp, a 0.2 s stall advances the game and totalTime by only 0.05 s, so
        // objects don't jump after a hitch.
        totalTime += deltaTime;
        
        // עדכון GameEngine
        gameEngine.update(deltaTime);
        
        // === ניקוי Buffers עם צבע Flash ===
        ScreenEffects effects = gameEngine.getScreenEffects();
        // The flash tints the base sky colour by half its intensity-weighted colour; with flash
        // red 1 and intensity 1, red becomes 0.53 + 0.5 = 1.03, which glClearColor clamps to 1.
        float flashR = 0.53f + effects.getFlashR() * effects.getFlashIntensity() * 0.5f;
        float flashG = 0.81f + effects.getFlashG() * effects.getFlashIntensity() * 0.5f;
        float flashB = 0.92f + effects.getFlashB() * effects.getFlashIntensity() * 0.5f;
        
        GLES20.glClearColor(flashR, flashG, flashB, 1.0f);
        // The depth buffer is cleared with the colour so last frame's depths don't hide this
        // frame's objects under the LEQUAL test.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        
        Player player = gameEngine.getPlayer();
        
        // === מצלמה עם Screen Shake ===
        float shakeX = effects.getShakeOffsetX();
        float shakeY = effects.getShakeOffsetY();
        float zoom = effects.getZoomFactor();
        
        // The camera follows the player sideways at 0.3 of the player's X while it looks at 0.5 of
        // it, so it turns toward the player instead of sliding fully with them.
        float camX = player.getX() * 0.3f + shakeX;
        // Zoom scales height and divides distance: with player Y 1 and zoom 1 the camera sits at Y
        // 4.0, Z 8.0; at zoom 2 it moves to Y 8.0, Z 4.0 before shake is added.
        float camY = (3.5f + player.getY() * 0.5f) * zoom + shakeY;
        float camZ = 8.0f / zoom;
        
        // cameraPos is kept so the particle renderer can be given this frame's eye position.
        cameraPos[0] = camX;
        cameraPos[1] = camY;
        cameraPos[2] = camZ;
        
        Matrix.setLookAtM(viewMatrix, 0,
                camX, camY, camZ,
                player.getX() * 0.5f, 1.5f, -5.0f,
                0, 1, 0);
        
        // vpMatrix = projection × view, computed once per frame; each object then needs only one
        // more multiply by its model matrix.
        Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        
        // Use Shader
        GLES20.glUseProgram(shaderProgram);
        
        // Get World Theme
        WorldTheme theme = gameEngine.getWorldTheme();
        
        // Update all renderers
        skyRenderer.update(deltaTime);
        // Sky, ground and tree renderers advance their own animation with the same clamped delta
        // used by the engine.
        groundRenderer.update(deltaTime);
        treeRenderer.update(deltaTime);
        
        // === RENDER ORDER: Skybox → Ground → Trees → Objects → Player ===
        
        // 1. Sky
        skyRenderer.render(shaderProgram, vpMatrix, theme);
        
        // 2. Ground
        groundRenderer.render(shaderProgram, vpMatrix, gameEngine.getGameSpeed(), theme);
        
        // 3. Trees
        for (Tree tree : gameEngine.getTreesList()) {
            // Each loop iteration starts from identity because modelMatrix is shared; without the
            // reset every object would inherit the previous object's transform.
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, tree.x, tree.y, tree.z);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            treeRenderer.render(shaderProgram, mvpMatrix, theme);
        }
        
        // 4. PowerUps
        for (PowerUp powerUp : gameEngine.getPowerUpsList()) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, powerUp.x, powerUp.y, powerUp.z);
            // Translating before rotating spins the object about its own origin at its world
            // position rather than orbiting the world origin.
            Matrix.rotateM(modelMatrix, 0, powerUp.getRotation(), 0, 1, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            powerUpRenderer.render(shaderProgram, mvpMatrix, powerUp);
        }
        
        // 5. Coins
        for (Coin coin : gameEngine.getCoinsList()) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, coin.x, coin.y, coin.z);
            Matrix.rotateM(modelMatrix, 0, coin.getRotation(), 0, 1, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            coinRenderer.render(shaderProgram, mvpMatrix);
        }
        
        // 6. Fruits
        for (Fruit fruit : gameEngine.getFruitsList()) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, fruit.x, fruit.y, fruit.z);
            Matrix.rotateM(modelMatrix, 0, fruit.getRotation(), 0, 1, 0);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            fruitRenderer.render(shaderProgram, mvpMatrix, fruit.getType());
        }
        
        // 7. Obstacles
        for (Obstacle obstacle : gameEngine.getObstaclesList()) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, obstacle.x, obstacle.y, obstacle.z);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            obstacleRenderer.render(shaderProgram, mvpMatrix, obstacle.getType());
        }
        
        // 8. Bombs (עם פולס)
        for (Bomb bomb : gameEngine.getBombsList()) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, bomb.x, bomb.y, bomb.z);
            // Uniform scale by the bomb's pulse value; a pulse of 1.2 draws the bomb 20% larger on
            // every axis.
            Matrix.scaleM(modelMatrix, 0, bomb.getPulse(), bomb.getPulse(), bomb.getPulse());
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            bombRenderer.render(shaderProgram, mvpMatrix);
        }
        
        // 9. Enemies
        for (Enemy enemy : gameEngine.getEnemiesList()) {
            Matrix.setIdentityM(modelMatrix, 0);
            Matrix.translateM(modelMatrix, 0, enemy.x, enemy.y, enemy.z);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);
            enemyRenderer.render(shaderProgram, mvpMatrix, enemy.getType(), 
                               enemy.getAnimationFrame());
        }
        
        // 10. Player
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, player.getX(), player.getY(), 0.0f);
        if (player.isSliding()) {
            // Tilting -90 degrees about X lays the model down while sliding; the following 0.3
            // offset is applied in this rotated frame, so it moves the model along world -Z rather
            // than upward.
            Matrix.rotateM(modelMatrix, 0, -90.0f, 1, 0, 0);
            Matrix.translateM(modelMatrix, 0, 0, 0.3f, 0);
        }
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);
        playerRenderer.render(shaderProgram, mvpMatrix, player);
        
        // 11. Shield Effect (אם פעיל)
        if (gameEngine.hasShield()) {
            // The shield and aura are drawn after the player so their translucent surfaces blend
            // over the already drawn player.
            renderShieldEffect(player);
        }
        
        // 12. Invincible Effect (אם פעיל)
        if (gameEngine.isInvincible()) {
            renderInvincibleEffect(player);
        }
        
        // 13. Particles (בסוף)
        particleRenderer.render(shaderProgram, vpMatrix, gameEngine.getParticleSystem(), cameraPos);
        
        // 14. Screen Effects Overlay (Flash)
        if (effects.getFlashIntensity() > 0.01f) {
            // Flashes below 0.01 intensity are skipped since they would be almost invisible.
            renderFlashOverlay(effects);
        }
        
        // 15. Vignette Effect
        if (effects.getVignetteIntensity() > 0.01f) {
            renderVignette(effects);
        }
    }
    
    private void renderShieldEffect(Player player) {
        // כדור בועה שקוף מסביב לשחקן
        float radius = 1.0f;
        // A new sphere mesh and its buffers are built on every call, i.e. every frame the shield
        // is active.
        float[] shieldVertices = MeshBuilder.createSphereVertices(
            radius, 12, 12, 0.2f, 0.5f, 1.0f, 0.3f);
        
        FloatBuffer buffer = MeshBuilder.createFloatBuffer(shieldVertices);
        short[] indices = MeshBuilder.createSphereIndices(12, 12);
        ShortBuffer indexBuffer = MeshBuilder.createShortBuffer(indices);
        
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, player.getX(), player.getY() + 1.0f, 0.0f);
        // Spins the bubble about the vertical axis at 50 degrees per second of totalTime.
        Matrix.rotateM(modelMatrix, 0, totalTime * 50.0f, 0, 1, 0);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);
        
        MeshBuilder.renderMesh(shaderProgram, mvpMatrix, buffer, indexBuffer, indices.length);
    }
    
    private void renderInvincibleEffect(Player player) {
        // Aura זהובה
        float pulse = 1.0f + (float) Math.sin(totalTime * 10.0f) * 0.2f;
        float radius = 1.0f * pulse;
        
        float[] auraVertices = MeshBuilder.createSphereVertices(
            radius * 1.2f, 10, 10, 1.0f, 0.9f, 0.3f, 0.4f);
        
        FloatBuffer buffer = MeshBuilder.createFloatBuffer(auraVertices);
        short[] indices = MeshBuilder.createSphereIndices(10, 10);
        ShortBuffer indexBuffer = MeshBuilder.createShortBuffer(indices);
        
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.translateM(modelMatrix, 0, player.getX(), player.getY() + 1.0f, 0.0f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, modelMatrix, 0);
        
        MeshBuilder.renderMesh(shaderProgram, mvpMatrix, buffer, indexBuffer, indices.length);
    }
    
    private void renderFlashOverlay(ScreenEffects effects) {
        // מרובע גדול בצבע ה-Flash
        float size = 50.0f;
        // Interleaved vertices of seven floats each: XYZ position then RGBA colour, with the flash
        // intensity as alpha so blending fades the quad.
        float[] vertices = new float[] {
            -size, -size, -5.0f, effects.getFlashR(), effects.getFlashG(), effects.getFlashB(), effects.getFlashIntensity(),
            size, -size, -5.0f, effects.getFlashR(), effects.getFlashG(), effects.getFlashB(), effects.getFlashIntensity(),
            size, size, -5.0f, effects.getFlashR(), effects.getFlashG(), effects.getFlashB(), effects.getFlashIntensity(),
            -size, size, -5.0f, effects.getFlashR(), effects.getFlashG(), effects.getFlashB(), effects.getFlashIntensity()
        };
        
        FloatBuffer buffer = MeshBuilder.createFloatBuffer(vertices);
        ShortBuffer indexBuffer = MeshBuilder.createShortBuffer(new short[] { 0, 1, 2, 0, 2, 3 });
        
        // The quad is a 100 by 100 unit plane at world Z -5 transformed by vpMatrix alone, so it
        // sits in the scene in front of the camera's target region rather than being a
        // screen-space overlay; indices 0-1-2 and 0-2-3 form its two triangles.
        MeshBuilder.renderMesh(shaderProgram, vpMatrix, buffer, indexBuffer, 6);
    }
    
    private void renderVignette(ScreenEffects effects) {
        // קורא את ערכי ה-Vignette בלבד; שום דבר לא מצויר כאן
        float intensity = effects.getVignetteIntensity();
        float r = effects.getVignetteR();
        float g = effects.getVignetteG();
        float b = effects.getVignetteB();
    }
}
