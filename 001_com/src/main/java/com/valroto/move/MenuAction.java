/*
 * When run, switches the owning GameScreen to state 14.
 */
package com.valroto.move;

import unnamed.Action;

final class MenuAction implements Action
{
	private GameScreen game;
	
	MenuAction(GameScreen game)
	{
		this.game = game;
	}
	
	public void run()
	{
		game.setState((byte)14);
	}
}
