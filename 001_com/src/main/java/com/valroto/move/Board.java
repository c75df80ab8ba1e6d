/*
 * Runs one box-pushing level. loadLevel parses a level from /map.bin into a grid of BoardItem
 * kinds and places the HeroSprite. Key presses go through handleKey to move, which asks each
 * target cell's canPush and then steps the hero and calls pushTile to rewrite box and target
 * kinds. update scans the grid once a box has reached a target and reports completion to the
 * GameScreen listener. paint draws the tiles in two passes, then the hero and the top bar. The
 * static offsets set by loadLevel feed columnX and rowY, which HeroSprite also uses for its own
 * position.
 */
package com.valroto.move;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.Util;
import unnamed.GameConfig;

public final class Board
{
	// 存放地图的二维数组
	private BoardItem[][] tiles;

	// 地图的偏移量
	private static int offsetCol = 0, offsetRow = 0;

	// 玩家操纵的小人
	private HeroSprite hero;

	// 渲染地图背景和滚动地图
	private MapView renderer;

	// 当前关的索引
	private int levelIndex;

	// 游戏移动的步数
	public int moves;

	// 是否有箱子被推到了目标点上，需要校验是否过关
	private boolean allPlaced;

	// 游戏状态：-1 表示进行中，1 表示已过关
	private int state = -1;

	// 游戏事件的接收者
	private GameScreen listener;

	// 已放到了正确位置的箱子的数量
	private int boxesPlaced;

	/**
	 * Only the listener is kept here. tiles, hero and renderer stay null until loadLevel runs, so
	 * loadLevel must be called before handleKey, paint or update.
	 */
	public Board(GameScreen listener)
	{
		// 访问屏幕信息单例
		GameConfig.getInstance().getWidth();
		GameConfig.getInstance();
		GameConfig.getInstance();
		this.listener = listener;
	}

	/**
	 * 加载一个指定索引的游戏关卡。
	 */
	public final void loadLevel(int levelIndex)
	{
		this.levelIndex = levelIndex;

		// 从地图文件中读取本关的地图数据
		Vector vector = readLevelRows(levelIndex);

		// 初始化小人
		if (this.hero == null)
			this.hero = new HeroSprite();

		// 初始化地图中的物件数组
		this.tiles = new BoardItem[vector.size()][];

		String[] strArray = null;

		// 加载本关地图数据到二维数组
		for (int i = 0; i < vector.size(); ++i)
		{
			String string = (String) vector.elementAt(i);
			// Each map row is a comma-separated list of integers, and rows may differ in length,
			// so each tiles[i] gets its own size.
			strArray = Util.split(string.trim(), ",");
			int[] tilesData = new int[strArray.length];
			for (int j = 0; j < strArray.length; ++j)
			{
				tilesData[j] = Integer.parseInt(strArray[j].trim());
			}
			this.tiles[i] = new BoardItem[tilesData.length];
			for (int j = 0; j < tilesData.length; ++j)
			{
				// A 0 leaves the cell null; paint draws /shu.png there, and canPush can never be
				// asked about it.
				if (tilesData[j] != 0)
				{
					this.tiles[i][j] = new BoardItem();
					// 7 表示小人的起始位置，该处为地面
					if (tilesData[j] == 7)
					{
						// Code 7 marks the hero's start. The cell itself is stored as floor (kind
						// 3), so only one hero position is kept; if 7 appears twice, the later one
						// wins.
						this.hero.setTile(i, j);
						this.tiles[i][j].setKind((byte) 3);
					} else
					{
						this.tiles[i][j].setKind((byte) tilesData[j]);
					}
				}
			}
		}

		// A new or restarted level starts at zero moves and in the in-progress state.
		this.moves = 0;
		this.state = -1;

		// 初始化地图渲染器
		if (this.renderer == null)
			this.renderer = new MapView();

		// Centres the map in an 11-by-11 cell area. A 7-row level gives offsetCol = (11 - 7) / 2 =
		// 2, so row 0 is drawn two cells down. The width comes from the first row only, which must
		// exist.
		offsetCol = (11 - this.tiles.length) / 2;
		offsetRow = (11 - this.tiles[0].length) / 2;
		this.renderer.drawWorld(this.hero, this.tiles, offsetCol, offsetRow);
	}

	/**
	 * 从关卡文件中载入参数给定的关卡索引所描述的地图信息。
	 * 
	 * @param index
	 *            关卡索引，起始值从0开始。
	 * 
	 * @return 构成地图的字符串集合，每一个字符串代表一行要绘制的地图。
	 */
	private static Vector readLevelRows(int index)
	{
		// 从地图文件中读取本关的地图数据
		String allMap = null;
		try
		{
			// The whole file is decoded as UTF-8 and split on '#'. The text before the first '#'
			// is element 0, which is why level index maps to levelData[index + 1].
			byte[] mapData = Util.readResource("/map.bin");
			allMap = new String(mapData, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		String[] levelData = Util.split(allMap, "#");
		String thisLevelMap = levelData[index+1];

		// Rows are split on CRLF. k starts at 1, so the first line of each block (the rest of the
		// '#' line) is skipped and every later line counts as a map row.
		String[] rows = Util.split(thisLevelMap, "\r\n");

		Vector vector = new Vector();
		int k = 1;
		while (k < rows.length)
		{
			vector.addElement(rows[k].trim());
			++k;
		}
		return vector;
	}

	/**
	 * 返回指定列（第二维索引）在屏幕上的横坐标。
	 */
	public static int columnX(int columnIdx)
	{
		// Cells are 25 px wide. The second tiles index, plus the centring offset, gives x, and the
		// scroll is then subtracted: for column 3, offsetRow 1 and scrollX 0, x = 25 * 4 + 12 =
		// 112.
		return 25 * (columnIdx + offsetRow) + 12 - MapView.scrollX;
	}

	/**
	 * 返回指定行（第一维索引）在屏幕上的纵坐标。
	 */
	public static int rowY(int rowIdx)
	{
		// The first tiles index gives y, with a 52 px top margin: for row 0, offsetCol 2 and
		// scrollY 0, y = 25 * 2 + 52 = 102.
		return 25 * (rowIdx + offsetCol) + 52 - MapView.scrollY;
	}

	/**
	 * 处理用户的按键操作。
	 * 
	 * @param keys
	 *            封装了用户本次按下的所有按键，可能是单个也可能是多个。
	 */
	public final void handleKey(int keys)
	{
		// 如果小人还在移动是不移动的
		if (this.hero.isMoving())
			return;

		// 将用户按键转换为游戏行为表达，并且设置相应的小人动画
		if (Util.hasKey(keys, 4112))
			this.move((byte) 2);
		else if (Util.hasKey(keys, 2304))
			this.move((byte) 0);
		else if (Util.hasKey(keys, 8256))
			this.move((byte) 3);
		else if (Util.hasKey(keys, 1028))
			this.move((byte) 1);
	}

	/**
	 * Returns -1 while the level is in progress and 1 once update has found it complete.
	 */
	public final int getState()
	{
		return this.state;
	}

	/**
	 * 在游戏屏幕上绘制地图背景、布景、所有的箱子和小人。
	 * 
	 * @param g
	 *            用于绘制所有内容的画笔类，该变量非空。
	 */
	public final void paint(Graphics g)
	{
		// 绘制背景
		renderer.drawBackground(g);

		// 绘制地上的物件
		for (int i = 0; i < tiles.length && i < 11; i++)
		{
			// First pass: every non-wall tile, including boxes and targets.
			for (int j = 0; j < tiles[i].length && j < 11; j++)
			{
				if (tiles[i][j] != null && tiles[i][j].getKind() != 1)
				{
					tiles[i][j].paint(g, Board.columnX(j), Board.rowY(i));
				}
			}
		}

		// 绘制墙物件
		for (int i = 0; i < tiles.length && i < 11; i++)
		{
			// Second pass: walls and empty cells are drawn after all floor-level tiles, so their
			// taller images overlap what lies behind them. The hero is drawn after both passes and
			// so appears on top.
			for (int j = 0; j < tiles[i].length && j < 11; j++)
			{
				if (tiles[i][j] != null)
				{
					if (tiles[i][j].getKind() == 1)
					{
						tiles[i][j].paint(g, Board.columnX(j),Board.rowY(i));
					}
				} else
				{
					// Null cells get /shu.png, with x at the cell's horizontal centre (+12) and y
					// at the cell's bottom edge less 2 px.
					Util.drawImage(g, Util.loadImage("/shu.png"), Board.columnX(j) + 12, Board.rowY(i) + 25 - 2, 33);
				}
			}
		}

		// 绘制小人
		this.hero.paint(g);

		// 绘制上面的导航条
		Util.drawImage(g, Util.loadImage("/top.png"), 0, 0, 0);
		// Both numbers are centred vertically on the top bar. The level is shown as levelIndex + 1
		// because indices start at 0.
		int y = Util.loadImage("/top.png").getHeight()/2;
		// 关卡数
		Util.drawNumber(g, Util.loadImage("/num2.png"), false, this.levelIndex+1, 90, y, 3);
		// 已走步数
		Util.drawNumber(g, Util.loadImage("/num2.png"), false, moves, 200, y, 3);
	}

	/**
	 * 游戏逻辑的更新。
	 */
	public final void update()
	{
		// 当前游戏状态为已过关时不更新
		if (this.state != -1)
			return;

		// 更新屏幕滚动
		renderer.follow();

		// 如果有箱子被推到了目标点上，
		// 并且小人没有在移动才进行校验关卡是否已正确通过
		if (this.allPlaced && !this.hero.isMoving())
		{
			// The scan runs only after a box has landed on a target and the hero's slide has
			// finished. A kind 2 (empty target) or kind 4 (box off target) means unfinished.
			boolean complete = true;
			this.boxesPlaced = 0;

			// 遍历所有的物件
			for (int i = 0; i < tiles.length && i < 11; i++)
			{
				for (int j = 0; j < tiles[i].length && j < 11; j++)
				{
					if (tiles[i][j] != null)
					{
						// 如果还有空的目标点或不在目标点上的箱子，则表示本
						// 关没有通过
						if (tiles[i][j].getKind() == 2 || tiles[i][j].getKind() == 4)
						{
							complete = false;
							break;
						} 
						
						// 累加放到了正确位置的箱子数
						else if (tiles[i][j].getKind() == 5)
						{
							++this.boxesPlaced;
						}
					}
				}
			}

			// 校验完成，如果所有箱子是否已正确放到指定的位置
			if (complete)
			{
				// Setting state to 1 makes later update calls return at once, and the listener is
				// switched to screen state 21.
				this.state = 1;
				this.listener.setState((byte)21);
			}
		}
	}

	/**
	 * 移动小人。
	 * 
	 * @param direction
	 *            该变量指定了小人移动的方向。
	 * 
	 * @return 该函数总是返回true。
	 */
	private boolean move(byte direction)
	{
		// 设置小人的方向
		this.hero.setSpriteRow(direction);
		// 设置为小人正在移动
		this.hero.setAnimRow(HeroSprite.ANIM_WALK);

		// The first index moves the hero vertically on screen and the second moves it
		// horizontally, following rowY and columnX.
		int column = hero.getTileCol();
		int row = hero.getTileRow();
		boolean moved = false;

		switch (direction)
		{
			// Direction 1 decreases the first index, i.e. one cell up. canPush(true) returns 1 for
			// floor or target, 0 for a box, and -1 otherwise.
			case 1:
			{
				int state;

				// 前方的物件允许小人进入或推动
				if ((state = tiles[column - 1][row].canPush(true)) != -1)
				{
					if (state == 1)
					{
						hero.step(-1, 0);

						// 如果前方是箱子则将其推走
						if (tiles[column - 1][row].getKind() == 4)
							pushTile(column - 1, row, -1, 0);

						moved = true;
					} else if ((state = tiles[column - 2][row].canPush(false)) == 1)
					{
						// The cell ahead holds a box and the cell beyond is floor or target. The
						// hero steps and the box moves one further: with the hero at (4,5), a box
						// at (3,5) and floor at (2,5), the hero ends on (3,5) and the box on
						// (2,5).
						hero.step(-1, 0);
						pushTile(column - 1, row, -1, 0);
						
						moved = true;
					}
				}
				break;
			}
			// Direction 0 increases the first index, one cell down.
			case 0:
			{
				int state;
				if ((state = tiles[column + 1][row].canPush(true)) != -1)
				{
					if (state == 1)
					{
						hero.step(1, 0);
						if (tiles[column + 1][row].getKind() == 4)
							pushTile(column + 1, row, 1, 0);
						moved = true;
					} else if ((state = tiles[column + 2][row].canPush(false)) == 1)
					{
						hero.step(1, 0);
						pushTile(column + 1, row, 1, 0);
						moved = true;
					}
				}
				break;
			}
			// Direction 2 decreases the second index, one cell left.
			case 2:
			{
				int state;
				if ((state = tiles[column][row - 1].canPush(true)) != -1)
				{
					if (state == 1)
					{
						hero.step(0, -1);
						if (tiles[column][row - 1].getKind() == 4)
							pushTile(column, row - 1, 0, -1);
						moved = true;
					} else if ((state = tiles[column][row - 2].canPush(false)) == 1)
					{
						hero.step(0, -1);
						pushTile(column, row - 1, 0, -1);
						moved = true;
					}
				}
				break;
			}
			// Direction 3 increases the second index, one cell right.
			case 3:
			{
				int state;
				if ((state = tiles[column][row + 1].canPush(true)) != -1)
				{
					if (state == 1)
					{
						hero.step(0, 1);
						if (tiles[column][row + 1].getKind() == 4)
							pushTile(column, row + 1, 0, 1);
						moved = true;
					} else if ((state = tiles[column][row + 2].canPush(false)) == 1)
					{
						hero.step(0, 1);
						pushTile(column, row + 1, 0, 1);
						moved = true;
					}
				}
				break;
			}
		}
		// 如果小人没有进行移动（含小人单独移动和推箱子），则不增加
		// 累计步数。
		if (moved)
			++moves;
		// Plain steps and pushes each add one move. A blocked key still turns the hero but leaves
		// moves unchanged.
		return true;
	}

	/**
	 * 移动参数给定的指定物件，并且相应的更新箱子的归位状态。
	 * 
	 * @param column
	 *            要被推的物件的第一维索引
	 * @param row
	 *            要被推的物件的第二维索引
	 * @param dx
	 *            第一维方向上的移动量
	 * @param dy
	 *            第二维方向上的移动量
	 */
	private void pushTile(int column, int row, int dx, int dy)
	{
		// 设置目标物件的滑动偏移
		tiles[column + dx][row + dy].setSlide(dx, dy);

		// 如果 column/row 是箱子
		if (tiles[column][row].getKind() == 4)
		{
			//箱子原来所在位置变成空地
			tiles[column][row].setKind((byte) 3);
			
			//如果 column+dx/row+dy 是目标点 2
			if (tiles[column + dx][row + dy].getKind() == 2)
			{
				//将 column+dx/row+dy 变成 5 已放在目标点上的箱子
				tiles[column + dx][row + dy].setKind((byte) 5);
				// The flag makes update start its completion scan once the hero stops. Nothing in
				// Board clears it, so later idle frames keep scanning.
				this.allPlaced = true;
			} else
			{
				//箱子移到 column+dx/row+dy 
				tiles[column + dx][row + dy].setKind((byte) 4);
			}
		} 
		
		// 如果 column/row 是已放在目标点上的箱子
		else if (tiles[column][row].getKind() == 5)
		{
			// 箱子离开后原位置恢复为目标点
			tiles[column][row].setKind((byte) 2);
			
			//如果 column+dx/row+dy 是目标点 2
			if (tiles[column + dx][row + dy].getKind() == 2)
			{
				// A box pushed from one target onto another stays kind 5, while its old cell
				// reverts to an empty target.
				tiles[column + dx][row + dy].setKind((byte) 5);
				this.allPlaced = true;
			} else
			{
				//箱子移到 column+dx/row+dy 
				tiles[column + dx][row + dy].setKind((byte) 4);
			}
		}
	}
}
