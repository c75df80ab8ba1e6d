/*
 * Plain record of a particle's position, type and per-step deltas.
 */
package com.valroto.move;

final class Sprite {

	int x = 0;

	int y = 0;

	int type = 0;

	int dx = 0;

	int dy = 0;

	Sprite(ParticleEmitter emitter, int type, int x, int y, int dx, int dy) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.dx = dx;
		this.dy = dy;
	}
}
