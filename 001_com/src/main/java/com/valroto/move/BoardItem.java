package com.valroto.move;

import javax.microedition.lcdui.Graphics;

import unnamed.Util;

/**
 * One grid cell. kind selects both its behaviour and its 25 px column in item.png.
 */
public final class BoardItem
{
	// 存放滚动物件的当前滚动的位置坐标
	private int offsetX, offsetY;

	// 物件的类别：1 墙，2 目标点，3 地面，4 箱子，5 已放在目标点上的箱子
	private byte kind;

	/**
	 * 初始化一个滚动物件。
	 */
	public BoardItem()
	{
		this.offsetX = 0;
		this.offsetY = 0;

		this.kind = 0;
	}

	/**
	 * 设置滚动物件的类别。
	 * 
	 * @param kind
	 *            指定物件的类别。
	 */
	public final void setKind(byte kind)
	{
		this.kind = kind;
	}

	/**
	 * 在游戏背景上绘制该物件。
	 * 
	 * @param g
	 *            用于绘制地图背景和所有箱子的画笔类，该变量非空。
	 * @param x
	 *            物件在屏幕上的 x 轴坐标。
	 * @param y
	 *            物件在屏幕上的 y 轴坐标。
	 */
	public final void paint(Graphics g, int x, int y)
	{
		// 判断箱子是否在移动，如果有移动则绘制移动过程中的效果
		if (this.offsetX > 5)
			this.offsetX -= 5;
		else if (this.offsetX < -5)
			this.offsetX += 5;
		else
			this.offsetX = 0;

		// Slides close 5 px per paint, a little faster than the hero's 4 px.
		if (this.offsetY > 5)
			this.offsetY -= 5;
		else if (this.offsetY < -5)
			this.offsetY += 5;
		else
			this.offsetY = 0;

		// 地面不绘制
		if (this.kind == 3)
			return;

		// Kind 3 (floor) never reaches this point. Other kinds use source x = 25 × kind, for
		// example wall 1 → 25.
		Util.drawRegion(g, Util.loadImage("/item.png"), 25 * this.kind, 0,
				25, 31, 0, offsetX + x, offsetY + y + 25, 36);
	}

	/**
	 * 在游戏背景上绘制该物件，不带移动效果。
	 * 
	 * @param g
	 *            用于绘制地图背景和所有箱子的画笔类，该变量非空。
	 * @param x
	 *            物件在屏幕上的 x 轴坐标。
	 * @param y
	 *            物件在屏幕上的 y 轴坐标。
	 */
	public final void paintStatic(Graphics g, int x, int y)
	{
		// The baked layer shows what lies under a box, as paint draws the moving boxes: floor (75)
		// under kind 4, a target (50) under kind 5.
		if (this.kind == 4)
			Util.drawRegion(g, Util.loadImage("/item.png"), 75, 0,
				25, 31, 0, x, y + 25, 36);
		
		else if (this.kind == 5)
			Util.drawRegion(g, Util.loadImage("/item.png"), 50, 0,
				25, 31, 0, x, y + 25, 36);
		
		else
			Util.drawRegion(g, Util.loadImage("/item.png"), 25 * this.kind, 0,
				25, 31, 0, x, y + 25, 36);
	}
	/**
	 * 根据移动方向设置物件滑动的起始偏移量。
	 * 
	 * @param x
	 *            第一维方向的移动量。
	 * @param y
	 *            第二维方向的移动量。
	 */
	public final void setSlide(int x, int y)
	{
		// As in HeroSprite.step, the first index maps to y and the second to x.
		this.offsetY = -25 * x;
		this.offsetX = -25 * y;
	}

	/**
	 * 获得物件的类别。
	 */
	public final byte getKind()
	{
		return kind;
	}

	/**
	 * 判断小人或箱子是否可以进入该物件所在的位置。
	 * 
	 * @param flag
	 *            为true表示小人要进入该位置，否则表示箱子要被推入该位置。
	 * 
	 * @return 1 表示可以进入；0 表示此处有箱子，需要推动（仅当flag为true时）；-1 表示不能进入。
	 */
	public final int canPush(boolean flag)
	{

		// A box can enter only floor or a target. A box, wall or kind 0 always returns -1 for it.
		if (flag)
		{
			// 目标点或地面可以直接进入
			if ((this.kind == 2) || (this.kind == 3))
				return 1;
			// 箱子需要被推动
			if ((this.kind == 5) || (this.kind == 4))
				return 0;
		} else
		{
			// 如果为目标点或地面则返回1
			if ((this.kind == 3)
					|| (this.kind == 2) )
				return 1;
		}

		return -1;
	}
}
