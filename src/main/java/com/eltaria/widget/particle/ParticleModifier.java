/*
 * Contract for changing a particle's state as its elapsed time advances.
 */
package com.eltaria.widget.particle;

import com.eltaria.widget.particle.model.Particle;

public interface ParticleModifier {
    /**
     * 控制粒子经过某个位置之后产生的变化
     *
     * @param particle
     * @param timeElapsed
     */
    public void apply(Particle particle, long timeElapsed);

}
