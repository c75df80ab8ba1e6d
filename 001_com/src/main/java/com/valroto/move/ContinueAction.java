/*
 * When run, resumes the game and then switches it to state 18.
 */
package com.valroto.move;

import unnamed.Action;

final class ContinueAction implements Action
{
	private GameScreen game;
	
	ContinueAction(GameScreen game)
	{
		this.game = game;
	}
	
	public void run()
	{
		game.resume();
		game.setState((byte)18);
	}
}
