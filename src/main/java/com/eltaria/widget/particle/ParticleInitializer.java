/*
 * Contract for setting a particle's starting state, using a supplied random source.
 */
package com.eltaria.widget.particle;

import com.eltaria.widget.particle.model.Particle;

import java.util.Random;

public interface ParticleInitializer {

    /**
     * 控制粒子当前位置动画
     *
     * @param p
     * @param random
     */
    void initParticle(Particle p, Random random);

}
