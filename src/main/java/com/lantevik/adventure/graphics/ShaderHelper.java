/*
 * Holds the GLSL ES source for two shader pairs, a lit pair and a pulsing glow pair, and builds a
 * linked GL program from any vertex and fragment pair. loadShader compiles each stage.
 * createProgram links the two stages, marks the shader objects for deletion, and checks the link
 * status. Either step logs the driver's info log on failure, and createProgram then returns 0.
 * Like all GLES20 calls, these must run on a thread that has a current GL context.
 */
package com.lantevik.adventure.graphics;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Helper ליצירה וטעינה של shaders עם זוהר
 */
public class ShaderHelper {
    /**
     * Log tag used for compile and link error messages.
     */
    private static final String TAG = "ShaderHelper";

    /**
     * Transforms aPosition by uMVPMatrix and forwards the vertex color along with the
     * untransformed object-space position. Callers must feed the attributes under the names
     * aPosition and aColor.
     */
    public static final String VERTEX_SHADER_CODE =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform float uTime;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aColor;\n" +
                    "varying vec4 vColor;\n" +
                    "varying vec3 vPosition;\n" +
                    "void main() {\n" +
                    "  gl_Position = uMVPMatrix * aPosition;\n" +
                    "  vColor = aColor;\n" +
                    "  vPosition = aPosition.xyz;\n" +
                    "}\n";

    /**
     * Uses the normalized object-space position as the direction in its lighting terms. Lighting
     * is 0.4 ambient plus up to 0.6 diffuse, so a color is scaled by 0.4 to 1.0. The rim term adds
     * up to 0.3 white: a point facing +Z gets 0, and a point at right angles to Z gets (1)^2*0.3 =
     * 0.3. Alpha passes through unchanged.
     */
    public static final String FRAGMENT_SHADER_CODE =
            "precision mediump float;\n" +
                    "varying vec4 vColor;\n" +
                    "varying vec3 vPosition;\n" +
                    "void main() {\n" +
                    "  // תאורה בסיסית\n" +
                    "  vec3 lightDir = normalize(vec3(0.5, 1.0, 0.3));\n" +
                    "  float ambient = 0.4;\n" +
                    "  float diffuse = max(0.0, dot(normalize(vPosition), lightDir)) * 0.6;\n" +
                    "  float lighting = ambient + diffuse;\n" +
                    "  \n" +
                    "  // צבע סופי עם תאורה\n" +
                    "  vec3 finalColor = vColor.rgb * lighting;\n" +
                    "  \n" +
                    "  // הוספת ברק קל\n" +
                    "  float rim = 1.0 - max(0.0, dot(normalize(vPosition), vec3(0.0, 0.0, 1.0)));\n" +
                    "  rim = pow(rim, 2.0) * 0.3;\n" +
                    "  finalColor += vec3(rim);\n" +
                    "  \n" +
                    "  gl_FragColor = vec4(finalColor, vColor.a);\n" +
                    "}\n";

    // Vertex shader עם אפקט זוהר (pulsing)
    public static final String GLOW_VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform float uTime;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aColor;\n" +
                    "varying vec4 vColor;\n" +
                    "varying float vGlow;\n" +
                    "void main() {\n" +
                    "  float pulse = sin(uTime * 3.0) * 0.1 + 1.0;\n" +
                    "  vec4 pos = aPosition;\n" +
                    "  pos.xyz *= pulse;\n" +
                    "  gl_Position = uMVPMatrix * pos;\n" +
                    "  vColor = aColor;\n" +
                    "  vGlow = pulse;\n" +
                    "}\n";

    // Fragment shader עם אפקט זוהר
    public static final String GLOW_FRAGMENT_SHADER =
            "precision mediump float;\n" +
                    "varying vec4 vColor;\n" +
                    "varying float vGlow;\n" +
                    "void main() {\n" +
                    "  vec3 glowColor = vColor.rgb * vGlow * 1.5;\n" +
                    "  gl_FragColor = vec4(glowColor, vColor.a * 0.8);\n" +
                    "}\n";

    /**
     * Returns a linked program handle, or 0 if linking fails. Callers must check for 0 before
     * using the handle.
     */
    public static int createProgram(String vertexCode, String fragmentCode) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexCode);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);

        // Both stages are attached before linking; the program records whatever loadShader
        // returned for each stage.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // Flagged for deletion; they are freed with the program.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // A zero status means the link failed. The program is deleted so no half-built handle
        // leaks, and 0 is returned.
        if (linkStatus[0] == 0) {
            Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Creates and compiles one shader stage of the given GL type. On success it returns the
     * handle. On failure it logs the compiler's info log, deletes the shader and returns 0.
     */
    private static int loadShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);

        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] == 0) {
            Log.e(TAG, "Could not compile shader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
