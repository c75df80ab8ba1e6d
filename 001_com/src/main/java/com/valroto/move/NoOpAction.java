/*
 * An Action whose run does nothing; its constructor ignores the screen argument.
 */
package com.valroto.move;

import unnamed.Action;

final class NoOpAction implements Action
{
	NoOpAction(GameScreen game)
	{
	}
	
	public void run()
	{
		// 空，不做任何操作并返回
	}
}
