/*
 * When run, clears the pause flag on the GameScreen first, then switches it to state 3.
 */
package com.valroto.move;

import unnamed.Action;

final class RestartAction implements Action
{
	private GameScreen game;
	
	RestartAction(GameScreen game)
	{
		this.game = game;
	}
	
	public void run()
	{
		// 取消游戏的暂停状态
		game.setPaused(false);
		game.setState((byte)3);
	}
}
