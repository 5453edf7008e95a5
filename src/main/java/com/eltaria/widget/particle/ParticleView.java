/*
 * Holds the live particles and draws each one onto its canvas. Particles add and remove themselves
 * from animator callbacks, and each change posts a redraw. When a draw finds the list empty, the
 * view detaches itself from its parent.
 */
package com.eltaria.widget.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.eltaria.widget.particle.model.Particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParticleView extends View {

    /**
     * 通过同步集合维护粒子，支持并发访问
     */
    private final List<Particle> particles = Collections.synchronizedList(new ArrayList<>());

    public ParticleView(Context context) {
        super(context);
    }

    public ParticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 新增
     *
     * @param p
     */
    public void addParticle(Particle p) {
        if (p == null) return;
        particles.add(p);
        //invalidate 只能在主线程中使用，postInvalidate 可以在子线程和主线程中使用。
        postInvalidate();
    }

    public void removeParticle(Particle p) {
        // Removing an unknown particle does nothing, so the repeated removals from update, end and
        // cancel callbacks cause no extra redraw.
        if (particles.contains(p)) {
            particles.remove(p);
            //invalidate 只能在主线程中使用，postInvalidate 可以在子线程和主线程中使用。
            postInvalidate();
        }
    }

    public List<Particle> getParticles() {
        return particles;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //对集合整体进行加锁
        synchronized (particles) {
            //集合中有粒子时，逐个绘制
            if (!particles.isEmpty()) {

                // The indexed loop relies on holding the list lock, so no particle is added or
                // removed mid-iteration.
                for (int i = 0; i < particles.size(); i++) {
                    //draw只能画一个图像，因此在循环中绘制多个图像
                    particles.get(i).draw(canvas);
                }
            } else {
                //集合为空时，将当前视图从父布局中移除
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) parent.removeView(this);
            }

        }

    }
}
