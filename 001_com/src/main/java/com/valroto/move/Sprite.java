package com.valroto.move;

final class Sprite {

	int x = 0;

	int y = 0;

	int type = 0;

	int size = 0;

	int state = 0;

	/**
	 * Fields are package-visible and read or set directly by callers.
	 */
	Sprite(ParticleEmitter core, int model, int x, int y, int size, int module) {
		this.x = x;
		this.y = y;
		this.type = model;
		this.size = size;
		this.state = module;
	}
}
