/*
 * On input, compares the code with the current gate index and with "0"; both matching branches
 * simply return.
 */
package com.valroto.move;

import unnamed.InputListener;

final class CodeInputListener implements InputListener
{
	private GameScreen game;
	
	CodeInputListener(GameScreen game){
		this.game = game;
	}
	@Override
    public void onInput(String code)
    {
        // 如果输入与当前关卡索引相同
		if (code.equals(Integer.toString(GameScreen.getGateIndex(game)))){
			return;
		}
        else if (code.equals("0")){
            return;
        }
    }
}
