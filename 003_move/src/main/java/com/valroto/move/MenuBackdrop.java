/*
 * Keeps a fixed number of falling sprites behind a menu. reset fills the set with new particles,
 * and each paint draws every particle, moves it by its speed and replaces one that has left the
 * screen in the same slot. Motion happens only in paint, so it advances once per drawn frame.
 */
package com.valroto.move;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.Util;

/**
 * 菜单背后飘落的粒子层；粒子为 Stats：image 图片，x、y 位置，dx 横向速度，dy 下落速度
 */
public final class MenuBackdrop {
    private Vector particles = new Vector();

    public final void reset(int count) {
        this.particles.removeAllElements();
        for (int i = 0; i < count; i++) {
            this.particles.addElement(newParticle());
        }
    }

    private Stats newParticle() {
        // Each particle starts at the top, at least 30 pixels in from either side.
        return new Stats(this, Util.randomInt(0, 1), Util.randomInt(30, GameConfig.getInstance().getWidth() - 30), 0,
                Util.randomInt(-2, 2), Util.randomInt(2, 5));
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < this.particles.size(); i++) {
            Stats p = (Stats) this.particles.elementAt(i);
            Util.drawImage(g, Util.loadImage("/sy" + p.image + ".png"), p.x, p.y, 3);
            p.x += p.dx;
            p.y += p.dy;
            // 飘出屏幕的粒子换成新的
            if (p.x < -20 || p.x > GameConfig.getInstance().getWidth() + 20 || p.y > GameConfig.getInstance().getHeight() + 20) {
                this.particles.setElementAt(newParticle(), i);
            }
        }
    }
}
