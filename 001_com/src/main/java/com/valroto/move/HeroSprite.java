/*
 * Holds the hero's grid cell (tileCol for the first tiles index, tileRow for the second) and a
 * pixel offset that eases back to zero after each step. Board calls setTile when a level loads,
 * then setSpriteRow, setAnimRow and step on each move, and uses isMoving to block input until the
 * slide ends. Each paint shrinks the offset, picks a frame from the current animation row and
 * advances it. Screen position comes from Board's static columnX and rowY, so it follows Board's
 * centring and scrolling.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Util;

public final class HeroSprite
{

	private byte animRow = -1;
	private byte spriteRow = 0;
	private int tileCol = 0;
	private int tileRow = 0;
	private int frame = 0;
	private int frameWidth = 0;
	private int frameHeight = 0;
	private int offsetX = 0;
	private int offsetY = 0;

	// 定义动画为静止时版图文件索引状态
	public static final byte ANIM_STILL = 0;
	// 定义动画为行走时版图文件索引状态
	public static final byte ANIM_WALK = 1;

	// 定义小人动画动作的动画帧
	private static final int animFrames[][] = {
		{ 1, 1, 1, 1, 1, 1 }, { 0, 1, 2, 3 }
	};

	public HeroSprite()
	{
		Image img = Util.loadImage("/role.png");
		// role.png is a 4-by-4 grid: spriteRow picks the facing row, which Board sets to its
		// direction code, and animFrames picks the column.
		this.frameWidth = img.getWidth() / 4;
		this.frameHeight = img.getHeight() / 4;

		this.spriteRow = 0;

		// animRow starts at -1, so this call passes setAnimRow's equality check and sets a valid
		// row before the first paint indexes animFrames.
		this.setAnimRow(ANIM_STILL);
	}

	/**
	 * 绘制小人及其动画。
	 * 
	 * 
	 * @param g
	 *            用于绘制地图背景和所有箱子的画笔类。
	 */
	public final void paint(Graphics g)
	{
		/**
		 * 判断小人是否在移动，如果有移动则绘制移动过程中的效果。
		 */
		if (this.offsetX != 0)
		{
			// The offset closes 4 px per paint. A step's -25 goes -21, -17, -13, -9, -5, -1, 0, so
			// a slide lasts 7 frames, and the animation then returns to still.
			if (this.offsetX > 4)
			{
				this.offsetX -= 4;
			} else if (this.offsetX < -4)
			{
				this.offsetX += 4;
			} else
			{
				this.offsetX = 0;
				this.setAnimRow(ANIM_STILL);
			}
		}

		if (this.offsetY != 0)
		{
			if (this.offsetY > 4)
			{
				this.offsetY -= 4;
			} else if (this.offsetY < -4)
			{
				this.offsetY += 4;
			} else
			{
				this.offsetY = 0;
				this.setAnimRow(ANIM_STILL);
			}
		}

		// 绘制小人
		int x = this.getPixelX();
		int y = this.getPixelY();
		// The still row always shows column 1, and the walk row cycles through columns 0 to 3.
		int column = animFrames[this.animRow][this.frame];

		Util.drawRegion(g, Util.loadImage("/role.png"), this.frameWidth * column, 
				this.frameHeight * this.spriteRow, this.frameWidth, 
				this.frameHeight, 0, x + 12, y+25, 33);

		// 将小人设定到下一帧
		this.frame = ++this.frame % animFrames[this.animRow].length;
	}

	/**
	 * 设置小人是处在静止还是在移动状态。
	 * 
	 * @param animRow
	 *            要设定的动画状态，该变量只能是 <code>ANIM_STILL</code> 或 <code>ANIM_WALK</code> 的一种。
	 */
	public final void setAnimRow(byte animRow)
	{
		// 如果动画行索引没有改变则不需要更新
		if (this.animRow == animRow)
			return;

		// 重置动画帧
		this.frame = 0;

		this.animRow = animRow;
	}

	/**
	 * 设置小人的方向。
	 * 
	 * @param spriteRow
	 *            要设定的方向，即小人在版图文件中所在的行。
	 */
	public final void setSpriteRow(byte spriteRow)
	{
		this.spriteRow = spriteRow;
	}

	/**
	 * 将小人走一步
	 * 
	 * @param column
	 *            第一维索引的移动量
	 * @param row
	 *            第二维索引的移动量
	 */
	public final void step(int column, int row)
	{
		tileCol += column;
		tileRow += row;

		// A first-index change moves vertically, so it goes into offsetY. The offset starts at -25
		// times the change, so the sprite is first drawn on its old cell and then slides.
		this.offsetY = -25 * column;
		this.offsetX = -25 * row;
	}

	/**
	 * 设置小人所站的位置。
	 * 
	 * @param column
	 *            小人所在的第一维索引
	 * @param row
	 *            小人所在的第二维索引
	 */
	public final void setTile(int column, int row)
	{
		this.tileCol = column;
		this.tileRow = row;
	}

	/**
	 * 得到小人是否在移动过程中。
	 * 
	 * @return 如果小人在移动则返回true，否则返回false。
	 */
	public final boolean isMoving()
	{
		if (offsetX == 0 && offsetY == 0)
			return false;
		else
			return true;
	}

	public final int getTileCol()
	{
		return tileCol;
	}

	public final int getTileRow()
	{
		return tileRow;
	}

	public final int getPixelY()
	{
		// rowY takes the first index, which is tileCol. The -5 raises the sprite slightly within
		// its cell.
		return Board.rowY(tileCol) + this.offsetY - 5;
	}

	public final int getPixelX()
	{
		return Board.columnX(tileRow) + this.offsetX;
	}
}
