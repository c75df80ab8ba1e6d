/*
 * Animates drifting images over the main menu background. reset fills the list. Each updateAndDraw
 * call draws every sprite with a random vertical jitter, moves it by its step, and swaps any
 * sprite that left the screen for a new random one.
 */
package com.valroto.move;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.GameConfig;
import unnamed.Util;

public final class SpriteLayer {
	private Vector sprites;
	private int extra = 0;
	private int spriteCount = 0;

	public final void reset(int count) {
		// the requested count is ignored, two sprites are always used
		spriteCount = 2;
		if (sprites == null) {
			sprites = new Vector(2);
		} else {
			sprites.removeAllElements();
		}

		for (int i = 0; i < spriteCount; ++i) {
			sprites.addElement(createSprite());
		}

	}

	/**
	 * Builds each new sprite from random values supplied by Util.randomInt.
	 */
	private Step createSprite() {
		return new Step(this, Util.randomInt(0, 1), 0, Util.randomInt(30, 80), Util.randomInt(2, 5),
				Util.randomInt(-2, 2));
	}

	public final void updateAndDraw(Graphics g) {
		int count = sprites.size();

		for (int i = 0; i < count; ++i) {
			Step sprite = (Step) sprites.elementAt(i);
			Util.drawImage(g, Util.loadImage("/x" + sprite.image + ".png"), sprite.x,
					sprite.y + Util.randomInt(0, 2), 0);
			sprite.x += sprite.dx;
			sprite.y += sprite.dy;
			// a sprite that left the screen is replaced by a new one
			if (sprite.y < -20
					|| sprite.x > GameConfig.getInstance().getWidth() + 20
					|| sprite.y > GameConfig.getInstance().getHeight() + 20) {
				sprites.removeElement(sprite);
				// Stepping i back keeps the loop on the element that moved into the removed slot.
				--i;
				sprites.addElement(createSprite());
			}
		}

	}
}
