package com.valroto.move;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Util;
import unnamed.GameConfig;

/**
 * The class <code>ParticleEmitter</code> maintains a set of falling particle
 * sprites and draws them each time it is painted.
 */
public final class ParticleEmitter
{
	private int particleCount = 0;
	private int spawnCounter = 0;
	private Vector particles;

	/**
	 * Remove all elements from the particle set and replace them with 8 new
	 * sprites at random screen locations.
	 * 
	 * @param count
	 *            not used.
	 */
	public final void resetParticles(int count)
	{
		// There are always 8 live particles, because paint replaces every one it removes.
		this.particleCount = 8;

		// 如果粒子对象集合尚未建立则初始化集合，
		// 否则清空已有的粒子
		if (null == this.particles)
		{
			this.particles = new Vector(this.particleCount);
		} else
		{
			this.particles.removeAllElements();
		}
		for (int i = 0; i < this.particleCount; ++i)
		{
			this.particles.addElement(this.newParticle());
		}
	}

	private Sprite newParticle()
	{
		// 每次调用本方法时递增计数器，
		// 当计数值为100时则重置为0
		if (this.spawnCounter == 100)
			this.spawnCounter = 0;

		// Because the counter wraps at 100, type alternates 1, 0, 1, 0… and picks image sy1 or
		// sy0. dx is drift per frame (-2..2) and dy is fall speed (2..5).
		return new Sprite(this, ++this.spawnCounter % 2,
				Util.randomInt(30, GameConfig.getInstance().getWidth() - 30), 0,
				Util.randomInt(-2, 2), Util.randomInt(2, 5));
	}

	/**
	 * 绘制所有的粒子对象，并刷新所有粒子对象的坐标信息，
	 * 超出画布显示范围的对象被移除，并在末尾添加新的粒子
	 * 
	 * @param g
	 *            用于绘制所有粒子的画笔类.
	 */
	public final void paint(Graphics g)
	{
		int size = this.particles.size();
		for (int i = 0; i < size; ++i)
		{
			Sprite sprite = (Sprite)particles.elementAt(i);
			Util.drawImage(g, Util.loadImage("/sy" + sprite.type + ".png"), sprite.x, sprite.y, 3);
			
			sprite.x += sprite.dx;
			sprite.y += sprite.dy;
			
			if (sprite.x < -20 || sprite.x > GameConfig.getInstance().getWidth() + 20
					|| sprite.y > GameConfig.getInstance().getHeight() + 20)
			{
				particles.removeElement(sprite);
				// Removal shifts the later particles down, so the same index is checked again.
				// Adding one back keeps the count equal to size.
				--i;
				particles.addElement(newParticle());
			}
		}
	}
}
