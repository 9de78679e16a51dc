/*
 * Android view that hosts the game: it creates the engine and its renderer, renders continuously
 * on the GL thread, and pauses game logic when the view pauses.
 */
package com.lantevik.adventure.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * GameSurfaceView - GLSurfaceView עם Renderer
 */
public class GameSurfaceView extends GLSurfaceView {

    private GameRenderer renderer;
    private GameEngine gameEngine;

    public GameSurfaceView(Context context) {
        super(context);
        
        // הגדרת OpenGL ES 2.0
        setEGLContextClientVersion(2);
        
        // יצירת GameEngine ו-Renderer
        gameEngine = new GameEngine(context);
        renderer = new GameRenderer(context, gameEngine);
        
        // הגדרת Renderer
        setRenderer(renderer);
        
        // רינדור רציף של כל פריים
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public GameEngine getGameEngine() {
        return gameEngine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is left to the GLSurfaceView default.
        return super.onTouchEvent(event);
    }

    @Override
    public void onPause() {
        // super.onPause stops the GL thread's drawing, so the engine gets no more update calls
        // from onDrawFrame.
        super.onPause();
        // Pause game logic
        gameEngine.setPaused(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
