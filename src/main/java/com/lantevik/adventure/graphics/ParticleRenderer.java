package com.lantevik.adventure.graphics;

import com.lantevik.adventure.effects.ParticleSystem;

import java.util.List;

/**
 * Draws every live particle as one quad that faces the camera, all quads in one buffer per frame,
 * so a burst of hundreds of particles costs a single draw call.
 */
public class ParticleRenderer {

    /** Corner offsets of a quad along the camera's right and up vectors, in draw order. */
    private static final float[][] CORNERS = {{-1, -1}, {1, -1}, {1, 1}, {-1, 1}};

    /**
     * The quads are already in world space, so they are drawn with the view-projection matrix
     * alone. Each particle's size is the half-width of its quad, and its alpha is the vertex
     * alpha.
     */
    public void render(int program, float[] vpMatrix, ParticleSystem system, float[] cameraPos) {
        List<ParticleSystem.Particle> particles = system.getParticles();
        int live = 0;
        for (ParticleSystem.Particle p : particles) {
            if (!p.isDead()) live++;
        }
        if (live == 0) return;

        float[] vertices = new float[live * 4 * 7];
        short[] indices = new short[live * 6];
        int v = 0;
        int i = 0;
        int quad = 0;
        for (ParticleSystem.Particle p : particles) {
            if (p.isDead()) continue;

            // Direction from the particle to the camera; right = up × dir, up' = dir × right
            float dx = cameraPos[0] - p.x, dy = cameraPos[1] - p.y, dz = cameraPos[2] - p.z;
            float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len < 0.0001f) len = 0.0001f;
            dx /= len; dy /= len; dz /= len;
            float rx = dz, ry = 0, rz = -dx;
            float rlen = (float) Math.sqrt(rx * rx + rz * rz);
            if (rlen < 0.0001f) { rx = 1; rz = 0; rlen = 1; }
            rx /= rlen; rz /= rlen;
            float ux = dy * rz - dz * ry, uy = dz * rx - dx * rz, uz = dx * ry - dy * rx;

            float s = p.size;
            for (float[] c : CORNERS) {
                vertices[v++] = p.x + (rx * c[0] + ux * c[1]) * s;
                vertices[v++] = p.y + (ry * c[0] + uy * c[1]) * s;
                vertices[v++] = p.z + (rz * c[0] + uz * c[1]) * s;
                vertices[v++] = p.r;
                vertices[v++] = p.g;
                vertices[v++] = p.b;
                vertices[v++] = p.a;
            }
            short base = (short) (quad * 4);
            indices[i++] = base;
            indices[i++] = (short) (base + 1);
            indices[i++] = (short) (base + 2);
            indices[i++] = base;
            indices[i++] = (short) (base + 2);
            indices[i++] = (short) (base + 3);
            quad++;
        }

        MeshBuilder.renderMesh(program, vpMatrix, MeshBuilder.createFloatBuffer(vertices),
                MeshBuilder.createShortBuffer(indices), indices.length);
    }
}
