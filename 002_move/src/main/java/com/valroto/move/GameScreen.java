/*
 * Runs the game's screens as a state machine keyed on the inherited selection value: handleKey
 * reacts to input, render draws, update advances play, and setState prepares each state before
 * clearing the image cache. Play happens in state 14. There a GameField holds the level logic,
 * while this class adds a start countdown, a pause menu and win or lose prompts on top. The chosen
 * level is kept in selectedGate and checked against RecordSaver's unlocked flags. The main menu
 * background animates through a SpriteLayer that is created on the first entry to state 3.
 */
package com.valroto.move;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameConfig;
import unnamed.Shutdown;
import unnamed.TextBox;
import unnamed.Util;

public final class GameScreen extends BaseScreen {
	private RecordSaver progress;

	/**
	 * Action ids for the main menu. Each id picks a frame of the menu image strip in drawMenuItem
	 * and a branch in handleKey, and menuIndex points into this array.
	 */
	private int[] menuItems;
	private int menuIndex;

	/**
	 * Action ids for the pause menu, also used as rows of the pause image strip; pauseIndex points
	 * into this array.
	 */
	private int[] pauseItems;
	private int pauseIndex;
	private boolean paused;

	private GameField field;
	/**
	 * Countdown frame counter for a level start. It is 0 after setState(14), counts up while
	 * drawn, and becomes -1 when the countdown ends, which allows field updates and play input.
	 */
	private int animFrame;
	/**
	 * Index of the chosen level, kept in 0..13 by the selection grid and by the wrap after a win.
	 */
	private int selectedGate;
	private SpriteLayer sprites;
	/**
	 * Pixels the image in state 101 has scrolled; reset on entering that state.
	 */
	private int scrollOffset;

	private int counter;
	private boolean flag;

	private int[] slots;
	private int slotIndex;
	private int scoreTicks;

	public GameScreen() {
		this.menuItems = new int[] { 0, 1, 3, 4, 5, 6 };
		this.menuIndex = 0;

		this.pauseItems = new int[] { 0, 1, 2, 3 };
		this.pauseIndex = 0;

		this.paused = false;
		this.field = null;
		this.animFrame = 0;
		this.selectedGate = 0;
		this.sprites = null;
		this.scrollOffset = 0;

		this.counter = 0;
		this.flag = false;

		this.slots = new int[] { -1, -1, -1, -1 };
		this.slotIndex = 0;
		this.scoreTicks = 0;

		this.progress = RecordSaver.getInstance();
		this.field = new GameField(this);

		// State 1 is the splash; render moves on to state 2 once drawSplash reports it has
		// finished.
		this.setState((byte) 1);
	}

	public final void handleKey(int key) {
		l1: switch (this.selection) {
		case 1:
			this.onSplashKey(key);
			break;
		case 2:
			if (key != 0) {
				this.setState((byte) 3);
			}
			break;
		case 3:
			if (this.isConfirmShown()) {
				if (Util.hasKey(key, 32768)) {
					this.setState((byte) 18);
				} else if (Util.hasKey(key, 65536)) {
					this.showConfirm(false);
				}
			} else if (Util.hasKey(key, 4112)) {
				// Adding the length before the remainder keeps the index non-negative, so stepping
				// back from 0 with six items gives (0 - 1 + 6) % 6 = 5.
				this.menuIndex = (this.menuIndex - 1 + this.menuItems.length)
						% this.menuItems.length;
			} else if (Util.hasKey(key, 8256)) {
				this.menuIndex = (this.menuIndex + 1) % this.menuItems.length;
			} else if (!Util.hasKey(key, 49184)) {
				break;
			} else {
				switch (this.menuItems[this.menuIndex]) {
				case 0:
					this.setState((byte) 101);
					break l1;
				case 1:
					openSite();
					break;
				case 2:
					this.setState((byte) 15);
					break l1;
				case 3:
					this.setState((byte) 7);
					break l1;
				case 4:
					this.setState((byte) 4);
					break l1;
				case 5:
					this.setState((byte) 5);
					break l1;
				case 6:
					this.showConfirm(true);
					break l1;
				case 8:
					break l1;
				}
			}
			break;
		case 4:
			if (Util.hasKey(key, 1028)) {
				this.textBox.scrollUp();
			} else if (Util.hasKey(key, 2304)) {
				this.textBox.scrollDown();
			} else if (Util.hasKey(key, 65536)) {
				this.textBox.close();
				// Returning to a running level sets selection directly instead of calling
				// setState, because setState(14) would restart the level and its countdown.
				if (this.paused) {
					this.selection = 14;
				} else {
					this.setState((byte) 3);
				}
			}
			break;
		case 5:
			if (Util.hasKey(key, 1028)) {
				this.textBox.scrollUp();
			} else if (Util.hasKey(key, 2304)) {
				this.textBox.scrollDown();
			} else if (Util.hasKey(key, 65536)) {
				this.setState((byte) 3);
				this.textBox.close();
			}
			break;
		case 7:
			if (Util.hasKey(key, 32768)) {
				GameConfig.getAudio().setEnabled(true);
				GameConfig.getAudio().play("/bg.mid", -1);
				// Same direct return as the help screen, so a paused level keeps its progress
				// after a sound change.
				if (this.paused) {
					this.selection = 14;
				} else {
					this.setState((byte) 3);
				}
			} else if (Util.hasKey(key, 65536)) {
				GameConfig.getAudio().setEnabled(false);
				GameConfig.getAudio().stop();
				if (this.paused) {
					this.selection = 14;
				} else {
					this.setState((byte) 3);
				}
			}
			break;
		// Input goes to the first active layer: an open message box, then the pause menu, then the
		// win or lose prompt, then play once the countdown has ended. During the countdown, keys
		// are ignored.
		case 14:
			if (this.getMenuState() >= 0) {
				// Code 4 is the one the pause menu's quit item passes to showMessage, so
				// confirming leaves the level for the main menu and dismissing only closes the
				// box.
				if (this.getMenuState() == 4) {
					if (Util.hasKey(key, 49184)) {
						this.setPaused(false);
						this.setState((byte) 21);
						this.setState((byte) 3);
						this.reset();
					} else if (Util.hasKey(key, 65536)) {
						this.reset();
					}
				}
			} else if (this.paused) {
				if (Util.hasKey(key, 2304)) {
					this.pauseIndex = this.pauseIndex == this.pauseItems.length - 1 ? 0
							: this.pauseIndex + 1;
				} else if (Util.hasKey(key, 1028)) {
					this.pauseIndex = this.pauseIndex == 0 ? this.pauseItems.length - 1
							: this.pauseIndex - 1;
				} else if (Util.hasKey(key, 16416)) {
					switch (this.pauseItems[this.pauseIndex]) {
					case 0:
						this.setPaused(false);
						break;
					case 1:
						this.setState((byte) 7);
						break;
					case 2:
						this.setState((byte) 4);
						break;
					case 3:
						this.showMessage("Выйти в меню?", 4);
					}
				}
			} else if (this.field.getResult() != -1) {
				// Any result other than 1 offers a retry of the same level or a return to level
				// select.
				if (this.field.getResult() != 1) {
					if (Util.hasKey(key, 49184)) {
						this.setState((byte) 14);
					} else if (Util.hasKey(key, 65536)) {
						this.setState((byte) 16);
					}
				} else if (Util.hasKey(key, 49184)) {
					// After a win the next level is chosen, wrapping from the last index 13 back
					// to 0, and state 14 starts it.
					if (this.selectedGate < 13) {
						++this.selectedGate;
					} else {
						this.selectedGate = 0;
					}

					this.setState((byte) 14);
				} else if (Util.hasKey(key, 65536)) {
					this.setState((byte) 16);
				}
			} else if (this.animFrame == -1) {
				// While the field shows its own menu, the pausing key is passed to the field
				// instead.
				if (!this.field.isShowingMenu() && Util.hasKey(key, 65536)) {
					this.setPaused(true);
				} else {
					this.field.onKey(key);
				}
			}
			break;
		case 15:
			if (Util.hasKey(key, 65536)) {
				this.setState((byte) 3);
			}
			break;
		case 16:
			if (Util.hasKey(key, 49184)) {
				// Locked levels, whose unlocked flag is 0, cannot be started.
				if (this.progress.getUnlocked()[this.selectedGate] != 0) {
					this.setState((byte) 14);
				}
			} else if (Util.hasKey(key, 65536)) {
				this.setState((byte) 3);
			} else if (Util.hasKey(key, 1028)) {
				// Vertical moves jump a row of four and stop at the grid edge: from 9 a down move
				// gives 13, but from 10 it is refused because the last row holds only 12 and 13.
				if (this.selectedGate > 3) {
					this.selectedGate -= 4;
				}
			} else if (Util.hasKey(key, 2304)) {
				if (this.selectedGate < 10) {
					this.selectedGate += 4;
				}
			} else if (Util.hasKey(key, 4112)) {
				// Horizontal moves wrap over all 14 levels, so left from 0 gives (0 + 14 - 1) % 14
				// = 13.
				this.selectedGate = (this.selectedGate + 14 - 1) % 14;
			} else if (Util.hasKey(key, 8256)) {
				this.selectedGate = (this.selectedGate + 1) % 14;
			}
			break;
		case 18:
			if (Util.hasKey(key, 32768)) {
				openSite();
			} else if (Util.hasKey(key, 65536)) {
				Shutdown.run();
				GameMidlet.quit();
			}
			break;
		case 21:
			if (Util.hasKey(key, 49184)) {
				this.setState((byte) 14);
			} else if (Util.hasKey(key, 65536)) {
				this.setState((byte) 3);
			}
			break;
		case 38:
			if (Util.hasKey(key, 32768)) {
				this.setState((byte) 2);
			}
			break;
		case 101:
			if (Util.hasKey(key, 49184)) {
				this.setState((byte) 16);
			} else if (Util.hasKey(key, 65536)) {
				this.setState((byte) 3);
			}
		default:
	
		}

	}

	public final void render(Graphics g) {
		switch (this.selection) {
		case 1:
			if (this.drawSplash(g, true)) {
				GameConfig.getAudio().play("/bg.mid", -1);
				this.setState((byte) 2);
			}
			break;
		case 2:
			Util.drawImage(g, Util.loadImage("/cover.png"), 0, 0, 0);
			// The prompt is skipped whenever randomInt returns 0, which makes it flicker.
			if (Util.randomInt(0, 3) > 0) {
				g.setFont(this.config.getFont());
				g.setColor(16711680);
				String s;
				if (GameMidlet.getCanvas().hasPointerEvents()) {
					s = "КОСНИТЕСЬ ЭКРАНА";
				} else {
					s = "НАЖМИТЕ ОК";
				}

				g.drawString(s, this.width / 2, this.height - 60, 33);
			}
			break;
		case 3: {
			if (this.isConfirmShown()) {
				this.drawConfirm(g);
			} else {
				Util.drawImage(g, Util.loadImage("/cover.png"), 0, 0, 0);
				// The sprite layer both draws and moves its sprites on each call.
				this.sprites.updateAndDraw(g);

				int y = this.height - 65;
				Image img = Util.loadImage("/fontbg.png");
				int x = this.config.getCenterX();
				Util.drawImage(g, img, x, y - 7, 17);
				// Only the currently selected item is drawn, as one frame of the menu strip, with
				// the bracket frame around it.
				this.drawMenuItem(g, this.menuItems[this.menuIndex], x, y);
				this.drawMenuFrame(g, x, y - 2, img.getWidth() - 22);
			}
			break;
		}
		case 4:
			this.drawHeader(g);
			this.textBox.paint(g);
			this.drawScrollArrows(g);
			this.drawButtons(g, (byte) -1, (byte) 1);
			break;
		case 5:
			this.drawHeader(g);
			this.textBox.paint(g);
			if (this.textBox.canScrollDown()) {
				Util.drawImage(g, Util.loadImage("/xx.png"), (this.width >> 1) - 10,
						this.height - 2, 33);
			}

			if (this.textBox.canScrollUp()) {
				Util.drawImage(g, Util.loadImage("/ss.png"), (this.width >> 1) + 10,
						this.height - 2, 33);
			}

			this.drawButtons(g, (byte) -1, (byte) 1);
			break;
		case 7:
			this.drawHeader(g);
			Util.drawImage(g, Util.loadImage("/sound.png"), this.width >> 1, 100, 17);
			this.drawButtons(g, (byte) 3, (byte) 4);
			break;
		case 14:
			this.drawGates(g);
			if (this.getMenuState() >= 0) {
				this.drawScreen(g);
			}
			break;
		case 15:
			this.drawHeader(g);
			this.textBox.paint(g);
			this.drawScrollArrows(g);
			this.drawButtons(g, (byte) -1, (byte) 1);
			break;
		case 16: {
			Util.drawImage(g, Util.loadImage("/flash.png"), 0, 0, 0);
			Util.drawImage(g, Util.loadImage("/gatet.png"), this.config.getCenterX(), 10, 17);
			// The grid area starts 11 pixels in from each side and runs from y 65 to 30 above the
			// bottom, split into four columns and five rows. For a 240-wide screen, spacingX is
			// (240 - 22) / 4 = 54 and the first centre is 11 + 27 = 38.
			int spacingX = (this.width - 11 - 11) / 4;
			int spacingY = (this.height - 65 - 30) / 5;
			int startX = 11 + spacingX / 2;
			int x = startX;
			int y = 65 + spacingY / 2;
			int[] unlocked = this.progress.getUnlocked();

			// gates are laid out in a 4x4 grid
			for (int i = 0; i < 4; ++i) {
				for (int j = 0; j < 4; ++j) {
					int idx = (i << 2) + j;
					// Ends a row early once the index passes the number of stored flags.
					if (idx >= unlocked.length) {
						break;
					}

					Util.drawImage(
							g,
							unlocked[idx] != 0 ? Util.loadImage("/gate1.png") : Util
									.loadImage("/gate2.png"), x, y, 3);
					if (unlocked[idx] != 0) {
						Util.drawNumber(g, Util.loadImage("/num2.png"), false, idx + 1, x, y,
								3);
					}

					// The selection marker is drawn only on some frames at random, so it blinks.
					if (idx == this.selectedGate && Util.randomInt(0, 2) != 0) {
						Util.drawImage(g, Util.loadImage("/gate0.png"), x, y, 3);
					}

					x += spacingX;
				}

				x = startX;
				y += spacingY;
			}

			this.drawButtons(g, (byte) 0, (byte) 1);
			break;
		}
		case 18:
			this.drawExit(g);
			break;
		case 21: {
			this.drawGates(g);
			Background.drawBackground(g);
			int w = this.width >> 1;
			Util.drawImage(g, Util.loadImage("/over.png"), w, 100, 33);
			g.setColor(16711680);
			g.setFont(Util.font);
			this.drawButtons(g, (byte) 6, (byte) 1);
			break;
		}
		case 101:
			Util.drawBackground(g, "/flash.png");
			// The clip limits the scrolling image to a 100-pixel band starting at y 180, and is
			// reset to the full screen afterwards.
			g.setClip(0, 180, this.width, 100);
			g.drawImage(Util.loadImage("/jqwz.png"), this.width >> 1,
					180 - this.scrollOffset + 20, 17);
			g.setClip(0, 0, this.width, this.height);
			// The offset grows by one per frame, and the comparison uses the value before the
			// increment. Once it passes the image height, the image has scrolled out of the band
			// and level select follows.
			if (this.scrollOffset++ > Util.loadImage("/jqwz.png")
					.getHeight()) {
				this.setState((byte) 16);
			}

			this.drawButtons(g, (byte) 6, (byte) 1);
		}

	}

	/**
	 * Asks the platform to open a web page; the finally block then shuts the game down whether or
	 * not the request succeeded.
	 */
	private static void openSite() {
		try {
			GameMidlet.getInstance().platformRequest("http://games.example/dn.php?");
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		} finally {
			GameMidlet.quit();
			Shutdown.run();
		}

	}

	/**
	 * Draws the play screen. While paused, the pause menu replaces the field; otherwise the field
	 * is drawn with its button labels and, until animFrame is -1, the start countdown.
	 */
	private void drawGates(Graphics g) {

		if (this.paused) {
			Util.drawImage(g, Util.loadImage("/pausebg.png"), 0, 0, 0);
			int x = this.width >> 1;
			int y = 100;
			for (int idx = 0; idx < this.pauseItems.length; ++idx) {
				int id = this.pauseItems[idx];
				boolean selected = idx == this.pauseIndex;
				Image strip = Util.loadImage("/pause.png");
				int frameW = strip.getWidth();
				// pause.png holds four equal rows, one per pause item id.
				int frameH = strip.getHeight() / 4;
				Util.drawImage(g, Util.loadImage("/fontbg.png"), x, y - 7, 17);
				Util.drawRegion(g, strip, 0, id * frameH, frameW, frameH, 0, x, y,
						17);
				if (selected) {
					drawMenuFrame(g, x, y, frameW + 20);
				}

				// Pause items are stacked 35 pixels apart, starting at y 100.
				y += 35;
			}
		} else {
			this.field.paint(g);
			if (this.field.getResult() == -1) {
				this.drawButtons(g, (byte) 8, (byte) 2);
			} else {
				this.drawButtons(g, (byte) 6, (byte) 1);
			}
			int phase;
			// countdown before the level starts
			if (this.animFrame != -1) {
				Background.drawBackground(g);
				// Each phase lasts five rendered frames: phases 0 to 2 show digits and phase 3 the
				// start image, so the countdown ends at frame 20.
				if ((phase = this.animFrame / 5) >= 4) {
					this.animFrame = -1;
				} else {
					int cx = this.config.getCenterX();
					int cy = this.config.getCenterY();
					++this.animFrame;
					if (phase == 3) {
						Util.drawImage(g, Util.loadImage("/start.png"), cx, cy, 33);
					} else {
						Image num = Util.loadImage("/num123.png");
						// The digit strip has three frames, and 2 - phase picks them from right to
						// left, so phase 0 shows the third frame.
						int frameW = num.getWidth() / 3;
						Util.drawRegion(g, num, frameW * (2 - phase), 0,
								frameW, num.getHeight(), 0, cx, cy,
								33);
					}
				}
			}
		}

	}

	/**
	 * Draws the two halves of the bracket image at either end of a span of totalW centred on cx.
	 * The random offset shifts both halves by the same amount in opposite directions, so the
	 * bracket pulses.
	 */
	private static void drawMenuFrame(Graphics g, int cx, int cy, int totalW) {
		Image img = Util.loadImage("/menujt.png");
		int off = Util.randomInt(-1, 1);
		int halfW = img.getWidth() >> 1;
		cy += 3;
		Util.drawRegion(g, img, 0, 0, halfW, img.getHeight(), 0, cx - totalW / 2
				+ off, cy, 17);
		Util.drawRegion(g, img, halfW, 0, halfW, img.getHeight(), 0, cx + totalW / 2
				- off, cy, 17);
	}

	private static void drawMenuItem(Graphics g, int index, int x, int y) {
		Image img = Util.loadImage("/menuf.png");
		// menuf.png is split into seven equal rows, so valid indexes are 0 to 6.
		int frameH = img.getHeight() / 7;
		Util.drawRegion(g, img, 0, frameH * index, img.getWidth(), frameH, 0, x,
				y, 17);
	}

	private void drawHeader(Graphics g) {
		Util.drawImage(g, Util.loadImage("/commbg.png"), 0, 0, 0);
		int idx = -1;
		// The header shows the same strip frame that the main menu uses for the item that opened
		// the screen.
		switch (this.selection) {
		case 4:
			idx = 4;
			break;
		case 5:
			idx = 5;
			break;
		case 15:
			idx = 2;
		}

		if (idx != -1) {
			this.drawMenuItem(g, idx, this.width >> 1, 10);
		}

	}

	/**
	 * Switches to a new state and prepares what it needs. It is called for every transition except
	 * the direct returns to a paused level, and each call ends by clearing Util's cache and
	 * requesting garbage collection.
	 */
	private void setState(byte state) {
		this.selection = state;
		switch (this.selection) {
		case 3:
			// The sprite layer is created once and keeps its sprites across later visits to the
			// menu.
			if (this.sprites == null) {
				this.sprites = new SpriteLayer();
				this.sprites.reset(2);
			}

			// Entering the main menu always drops any pause.
			this.setPaused(false);
			break;
		case 4:
			if (this.textBox == null) {
				this.textBox = new TextBox();
			}

			this.textBox.setText(this.config.getHelpText(), this.config
					.getFont(), 15, 30, this.width - 30, this.height - 70, 0);
			this.textBox.setScroll(0);
			this.textBox.setStyle(0);
			break;
		case 5:
			if (this.textBox == null) {
				this.textBox = new TextBox();
			}

			this.textBox.setText(this.config.getAboutText(), this.config
					.getFont(), 15, 30, this.width - 30, this.height - 70, 0);
			this.textBox.setScroll(0);
			this.textBox.setStyle(2);
			break;
		case 14:
			// Entering this state always restarts the countdown and the field for selectedGate.
			this.animFrame = 0;
			this.field.startLevel(this.selectedGate);
			this.setPaused(false);
			break;
		case 15:
			this.scoreTicks = 0;

			String sep = "    ";
			StringBuffer sb = new StringBuffer();
			sb.append("Этап");
			sb.append(sep);
			sb.append("Имя");
			sb.append(sep);
			sb.append("Счёт\n");

			// Each row lists the level number, name and score; a zero score shows blanks in place
			// of a name.
			int[] scores = RecordSaver.getInstance().getScores();
			String[] names = RecordSaver.getInstance().getNames();

			for (int i = 0; i < scores.length; ++i) {
				sb.append(i + 1);
				sb.append(sep);
				if (scores[i] == 0) {
					sb.append("    ");
				} else {
					sb.append(names[i]);
				}

				sb.append(sep);
				sb.append(scores[i]);
				sb.append("\n");
			}

			this.textBox.setText(sb.toString(), this.config
					.getFont(), 10, 30, this.width - 20, this.height - 50, 2);
			this.textBox.setScroll(0);
			this.textBox.setStyle(2);
			break;
		case 18:
			this.initExitScreen();
			break;
		case 101:
			this.scrollOffset = 0;
		}

		Util.clearCache();
		System.gc();
	}

	/**
	 * Advances the field only while an unpaused level is playing after the countdown, so pause and
	 * countdown freeze the game logic.
	 */
	public final void update() {
		switch (this.selection) {
		case 14:
			if (!this.paused
					&& this.animFrame == -1) {
				this.field.update();
			}
		default:

		}
	}

	/**
	 * Every change of pause state also returns the pause cursor to its first item and hides the
	 * confirmation.
	 */
	private void setPaused(boolean p) {
		this.paused = p;
		this.pauseIndex = 0;
		this.showConfirm(false);
	}

	private void drawScrollArrows(Graphics g) {
		if (this.textBox.canScrollDown()) {
			Util.drawImage(g, Util.loadImage("/xx.png"), (this.width >> 1) - 10,
					this.height - 2, 33);
		}

		if (this.textBox.canScrollUp()) {
			Util.drawImage(g, Util.loadImage("/ss.png"), (this.width >> 1) + 10,
					this.height - 2, 33);
		}

	}

}
