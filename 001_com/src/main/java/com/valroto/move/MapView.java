/*
 * Keeps a scrolling camera over a map image and draws a board onto it. drawWorld renders the map,
 * a base tile and each item's static look into an off-screen buffer. drawBackground fills the
 * screen and tiles that buffer horizontally, offset by the scroll. follow moves the scroll toward
 * the hero sprite each frame and clamps it to the map. scrollX and scrollY are static, so all
 * MapView instances share one camera, and drawWorld resets it. drawWorld must run before
 * drawBackground, which reads the buffer it creates.
 */
package com.valroto.move;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Util;

public final class MapView {
	
	/**
	 * Read once at class load; follow uses the map size to clamp the scroll.
	 */
	private static int mapWidth = Util.loadImage("/map.png").getWidth();
	private static int mapHeight = Util.loadImage("/map.png").getHeight();

	private static int screenWidth = GameConfig.getInstance().getWidth();
	private static int screenHeight = GameConfig.getInstance().getHeight();
	
	//当前地图左侧相对于屏幕的坐标
	public static int scrollX = 0;
	public static int scrollY = 0;
	
	//地图随精灵移动的速度，单位为像素
	private int scrollSpeed = 3;
	
	//精灵离屏幕左右两侧的距离
	private int rightThreshold = screenWidth/2;
	/**
	 * Equal left and right thresholds leave no horizontal dead zone. Vertically there is a 40
	 * pixel band, 140 to 180 on a 320 pixel screen, where the map does not scroll.
	 */
	private int leftThreshold = screenWidth/2;
	
	//精灵离屏幕上下两侧的距离
	private int downThreshold = screenHeight/2 + 20;
	private int upThreshold = screenHeight/2 - 20;
	
	private int phase = 0;
	
	private HeroSprite target = null;
	
	private Image buffer = null;

	// 背景色
	private int[] bgColors = new int[] {5147079, 9156568, 14338388, 7646687};
	
	public MapView() {
		resetScroll();
	}

	public final void drawWorld(HeroSprite target, BoardItem[][] items, int startCol, int startRow) {
		
		this.target = target;
		MapView.resetScroll();
		
		Image mapTile = Util.loadImage("/map.png"); 

		// The buffer is created once, sized to the map image, and reused. Each drawWorld repaints
		// it fully, starting with the map.
		if (buffer == null) {
			buffer = Image.createImage(mapTile.getWidth(), mapTile.getHeight());
		}
		Graphics bufferG = buffer.getGraphics();
		bufferG.drawImage(Util.loadImage("/map.png"), 0, 0, 0);
		
		// Negative start values become 1 and all others 0, so at most the first index is skipped.
		// Indices above 11 are never drawn, which caps the board at 12 by 12 cells.
		startCol = startCol < 0 ? 1 : 0;
		startRow = startRow < 0 ? 1 : 0;
		for (int row = startCol; row < items.length && row <= 11; row++) {
			for (int column = startRow; column < items[row].length && column <= 11; column++) {
				if(items[row][column] != null) {
					// Each occupied cell first gets the 25 by 25 region at x 75 of item.png as a
					// base. The item then paints its static look over it at the same cell
					// position.
					Util.drawRegion(bufferG, 
							       Util.loadImage("/item.png"), 
							       75,
							       0, 
							       25,
						           25,
							       0, 
							       Board.columnX(column),
							       Board.rowY(row),
							       0);
					
					items[row][column].paintStatic(bufferG, Board.columnX(column), Board.rowY(row));
				}
			}
		}
	}
	
	/**
	 * 重置地图
	 *
	 */
	private static void resetScroll() {
		scrollX = 0;
		scrollY = 0;
	}
	
	public final void drawBackground(Graphics g) {
        Util.fillColor(g, bgColors[0]);
        
        Image backBuf = buffer;
        // The modulo keeps the first copy's left edge within one buffer width of the screen.
        // Copies are then tiled rightwards until the screen width is covered.
        int srcX = scrollX % backBuf.getWidth();
		int x = -srcX;
		int bufferY = mapHeight;
		// Anchor 0x24 is BOTTOM|LEFT. Putting the bottom at mapHeight - scrollY places the
		// buffer's top at -scrollY, since the buffer is as tall as the map.
		int y = -scrollY + bufferY;
		
		Util.drawImage(g, backBuf, x, y, 0x24);
		x += backBuf.getWidth();
		while (x < screenWidth) {
			Util.drawImage(g, backBuf, x, y, 0x24);
			x += backBuf.getWidth();
		}
	}

	/**
	 * 根据主精灵在地图中的位置移动地图
	 *
	 */
	public final void follow() {
		
		// Each axis moves at most scrollSpeed pixels per call. On a 240 wide screen the threshold
		// is 120: a sprite at x 130 scrolls by 3, and one at 122 scrolls by 2.
		int modSX = 0;
		
		//主精灵相对于地图移动x方向坐标值
		if(target.getPixelX() > rightThreshold){
			modSX = target.getPixelX() - rightThreshold;
			if(modSX != 0){
				if(modSX > scrollSpeed){
					scrollX += scrollSpeed;	
				} else {
					scrollX += modSX;
				}
			}	
		}
		
		//主精灵相对于地图移动x方向坐标值
		if(target.getPixelX() < leftThreshold){
			
			modSX = leftThreshold - target.getPixelX();
			if(modSX != 0){
				if(modSX > scrollSpeed){
					scrollX -= scrollSpeed;	
				} else {
					scrollX -= modSX;
				}
			}	
		}		
		
		//主精灵相对于地图移动y方向坐标值
		if(target.getPixelY() > downThreshold){
			
			modSX = target.getPixelY() - downThreshold;
			if(modSX != 0){
				if(modSX > scrollSpeed){
					scrollY += scrollSpeed;	
				} else {
					scrollY += modSX;
				}
			}	
		}
		
		//主精灵相对于地图移动y方向坐标值
		if(target.getPixelY() < upThreshold){
			
			modSX = upThreshold - target.getPixelY();
			if(modSX != 0){
				if(modSX > scrollSpeed){
					scrollY -= scrollSpeed;	
				} else {
					scrollY -= modSX;
				}
			}	
		}
		
 
		// Clamping runs after both axes have moved. Because the upper clamp runs last, it decides
		// the result when the map is smaller than the screen.
		if(scrollX < 0){
			scrollX = 0;
		}
		
		if(scrollX > (mapWidth-screenWidth)){
			scrollX = mapWidth-screenWidth;
		}
		
		if(scrollY < 0){
			scrollY = 0;
		}
		
		if(scrollY > (mapHeight-screenHeight)){
			scrollY = mapHeight - screenHeight;
		}	
		
	}
	
}
