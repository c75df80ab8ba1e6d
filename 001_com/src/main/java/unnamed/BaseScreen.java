/*
 * Abstract base for game screens that draws subclass content through off-screen buffers, with an
 * optional slide transition between the previous and the new frame, and lets a stack of
 * MessageBoxes or a community FormScreen take over drawing and keys. render and handleKey check
 * the same priorities in turn: a community form chosen by screenId, then a running slide, then the
 * top dialog, and finally the subclass. Every new instance becomes DataCenter.controller, which
 * forms and worker threads change through its screenId. Background threads log in, open the
 * ranking or community menu, and submit scores, and report back through netAction, screenId and
 * submitState.
 */
package unnamed;

import com.valroto.move.Background;
import com.valroto.move.GameMidlet;
import com.valroto.move.SelectBar;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//基础Screen，制造滑动效果，对话框接管，以及选择框处理
public abstract class BaseScreen extends Scene {
	//按键状态
	protected byte keyState = -1;
	
	//子类的状态
	protected byte state = 0;
	
	//游戏配置
	protected GameConfig host = GameConfig.getInstance();
	
	//帮助、关于的文字
	protected TextBox view = null;
	
	//编号对话框的编号，-1 为没有
	private int dialogId = -1;
	
	//社区界面的编号，-1 为游戏本身
	public int screenId = -1;
	/**
	 * Id the current form was built for; paintForm builds a new form only when screenId moves away
	 * from this value.
	 */
	private int formId = -1;
	private FormScreen form = null;
	
	//联网后继续的动作：0 无，1 排行榜，2 互动社区
	private int netAction = 0;
	
	//提交成绩：-1 无，0 成功，1 失败，2 正在提交
	private byte submitState = -1;
	
	//移动条处理器
	private SelectBar moveHandler = null;
	
	//对话框接管事件和绘制时的对象变量
	private MessageBox dialog = null;
	
	//设备配置及屏幕尺寸
	private GameConfig settings = GameConfig.getInstance();
	/**
	 * Read once from GameConfig when the screen is built; the off-screen buffers are created at
	 * this size.
	 */
	protected int screenWidth = settings.getWidth();
	protected int screenHeight = settings.getHeight();
	
	//缓冲区的绘制对象
	private Graphics g;
	
	//仅为执行其构造过程
	{
		// Instance initializers run before the constructor body, so a Background exists before the
		// screen registers itself.
		new Background();
	}
	
	//Screen内置的绘制缓冲区对象
	private Image staticBuffer = null;
	/**
	 * While sliding, the new frame is painted into slideBuffer and staticBuffer keeps the last
	 * finished frame; slideX and slideY hold the remaining offset and are halved on every frame.
	 */
	private Image slideBuffer = null;
	private int slideX = 0;
	private int slideY = 0;
	private boolean sliding = false;
	
	//对话框栈
	private Vector dialogStack = new Vector(2);
	
	//构造函数
	public BaseScreen() {
		// The most recently built screen wins; code that sets DataCenter.controller.screenId
		// always targets it.
		DataCenter.controller = this;
	}
	
	//子类必须实现的绘制操作
	public abstract void paintContent(Graphics g);
	
	//主绘制方法
	public final void render(Graphics g) {
		
		//社区界面打开时只绘制社区界面
		if (screenId != -1 || form != null) {
			// A false result means screenId is back to -1: the form has been dropped and the
			// subclass reactivated, so the game is drawn in the same frame.
			if (paintForm(g)) return;
		}
		
		// Buffers are created on the first paint, not in the constructor.
		if (staticBuffer == null) {
			staticBuffer = Image.createImage(screenWidth, screenHeight);
			slideBuffer = Image.createImage(screenWidth, screenHeight);
		}
		
		//判断当前的绘制缓冲区
		if (sliding) this.g = slideBuffer.getGraphics();
		else this.g = staticBuffer.getGraphics();
		
		//让子类自己绘制
		paintContent(this.g);
		
		//绘制一个滑动背景
		if (sliding) {
			
			// Example, width 240 with direction 4: the offsets drawn are 240, 120, 60, 30, 15, 7,
			// 3, 1, with the old frame's right edge and the new frame's left edge both at the
			// offset, so the new frame pushes in from the right.
			int offset = 0;
			
			if (slideX > 0) {//左滑到右
				offset = slideX;
				slideX = slideX / 2;
				Util.drawImage(g, staticBuffer, offset, 0, Graphics.TOP | Graphics.RIGHT);
				Util.drawImage(g, slideBuffer, offset, 0, 0);
			} else if (slideX < 0) {//右滑到左
				// For negative slideX, for example -240, the offset runs 0, 120, 180 and so on
				// toward the width, mirroring the case above.
				offset = GameMidlet.getCanvas().getWidth() + slideX;
				slideX = slideX / 2;
				Util.drawImage(g, staticBuffer, offset, 0, 0);
				Util.drawImage(g, slideBuffer, offset, 0, Graphics.TOP | Graphics.RIGHT);
			} else if (slideY > 0) {//从上向下
				offset = slideY;
				slideY = slideY / 2;
				Util.drawImage(g, staticBuffer, 0, offset, Graphics.BOTTOM | Graphics.LEFT);
				Util.drawImage(g, slideBuffer, 0, offset, 0);
			} else if (slideY < 0) {//从下向上
				offset = GameMidlet.getCanvas().getHeight() + slideY;
				slideY = slideY / 2;
				Util.drawImage(g, staticBuffer, 0, offset, 0);
				Util.drawImage(g, slideBuffer, 0, offset, Graphics.BOTTOM | Graphics.LEFT);
			}
			
			// Integer halving truncates toward zero, so for either sign the offset reaches 0 after
			// about log2(size) frames and the slide ends.
			if (slideX == 0 && slideY == 0) sliding = false;
			
		} else {
			// No slide: the frame painted into staticBuffer is copied unshifted.
			Util.drawImage(g, staticBuffer, 0, 0, 0);
		}
		
		//如果可见dialog!=null,绘制模拟背景
		if (this.dialog != null) {
			// With an active dialog, the image is tiled down the whole height to dim the frame,
			// and the shared InterfaceDialog is painted on top.
			Image background = Util.loadImage("/tmbg.png");
			for (int y = 0; y < GameConfig.getInstance().getHeight(); y += background.getHeight()) {
				Util.drawImage(g, background, 0, y, 0);
			}
			MessageBox.paint(g);
			return;
		}
	}
	
	//主事件响应方法
	public final void handleKey(int k) {

		//社区界面打开时由它接管按键
		if (form != null) {
			// The form exists only after paintForm has built it, so keys reach it from the first
			// frame after screenId changes.
			formKey(k);
			return;
		}

		//如果正在滑动，不处理任何事件
		if (sliding) return; 
		
		//如果dialog不为null，由dailog接管事件
		if (dialog != null) {
			
			//如果Dialog是只确定框
			if (dialog.getType() == 1) {
				//判断确认键
				if (Util.hasKey(k, 16416)) {
					
					//触发监听器反应
					dialog.onConfirm();
					
					// Confirm runs the listener first, then removes the box and shows the one
					// beneath, if any.
					this.popDialog();
					
					return;
				}
				
			} else if (dialog.getType() == 0) {
				
				//判断OK键
				if (Util.hasKey(k, 32768)) {
					
					//触发监听器反应
					dialog.onConfirm();
					
					this.popDialog();
					
					return;
				}
				
				//判断CANCEL键
				if (Util.hasKey(k, 65536)) {
					
					this.popDialog();
				}
			}
			
			// Keys that match neither button are swallowed while a dialog is open.
			return;
			
		} else {
			// Subclasses get keys only when there is no form, no slide and no dialog.
			this.onKey(k);
		}
	}
	
	public abstract void onKey(int k);
	
	//更新
	public abstract void update() ;
	
	//设置激活状态
	public abstract void setActive(boolean active) ;

	
	//处理MessageBox的方法集
	private synchronized void showTopDialog() {
		// The last element is the top of the stack; an empty stack clears dialog and gives keys
		// back to the subclass.
		if (dialogStack.size() > 0) {
			dialog = (MessageBox)dialogStack.elementAt(dialogStack.size() - 1);
			dialog.show();
		} else {
			dialog = null;
		}
	}
	private synchronized void popDialog() {
		if (dialogStack.size() > 0) dialogStack.removeElementAt(dialogStack.size() - 1);
		showTopDialog();
	}
	
	//弹出确定/取消框
	public final void pushConfirm(Action listener, String title, String message) {
		// A new box covers any earlier one until it is popped, after which the earlier one is
		// shown again.
		MessageBox msg = new MessageBox(listener, (byte) 0, title, message);
		dialogStack.addElement(msg);
		this.showTopDialog();
	}
	
	//弹出只确定框
	public final void pushAlert(Action listener, String title, String message) {
		MessageBox msg = new MessageBox(listener, (byte) 1, title, message);
		dialogStack.addElement(msg);
		this.showTopDialog();
	}
	
	//启动滑动效果
	public final void startSlide(int direction) {
		// Only 4, 8, 16 and 32 start a slide; 4 and 16 begin at the full positive width or height,
		// 8 and 32 at the negative one, and any other value is ignored.
		if (direction == 4) {
			slideX = GameMidlet.getCanvas().getWidth();
			sliding = true;
		} else if (direction == 8) {
			slideX = -GameMidlet.getCanvas().getWidth();
			sliding = true;
		} else if (direction == 16) {
			slideY = GameMidlet.getCanvas().getHeight();
			sliding = true;
		} else if (direction == 32) {
			slideY = -GameMidlet.getCanvas().getHeight();
			sliding = true;
		}
	}
	
	//设置移动条处理器
	public final void setMoveHandler(SelectBar handler) {
		this.moveHandler = handler;
	}

	//直接绘制键
	public final void drawSoftKeys(Graphics g, byte keyLeft, byte keyRight) {
		// A value of -1 for either key means nothing is drawn on that side.
		byte left = keyLeft;
		byte right = keyRight;
		if (GameConfig.getInstance().isSoftKeySwapped()) {//左右软键互换
			left = keyRight;
			right = keyLeft;
		}

		Image bt = Util.loadImage("/bt.png");
		// Half of bt.png's size is used as the inset from the bottom corners when placing each
		// selector.
		int iw = bt.getWidth() / 2;
		int ih = bt.getHeight() / 2;

		int y = GameConfig.getInstance().getHeight();
		int rx = GameConfig.getInstance().getWidth();

		if (left != -1)
			SelectBar.drawSelector(g, left, iw, y - ih);
		if (right != -1)
			SelectBar.drawSelector(g, right, rx - iw, y - ih);
	}
	
	//帧间隔，单位 10 毫秒
	public final void setFrameDelay(int delay) {
		// Delay is in 10 ms units, so 5 gives 50.
		host.setFrameDelay(delay * 10);
	}
	
	//编号对话框：两个按钮，由子类按编号处理按键
	public final void showDialog(String text, int id) {
		// The box is shown but not pushed, so dialog stays null and keys still go to onKey; the
		// subclass reads getDialogId there and calls closeDialog to reset it to -1.
		dialogId = id;
		new MessageBox(null, (byte) 0, "", text).show();
	}
	
	public final int getDialogId() {
		return dialogId;
	}
	
	public final void closeDialog() {
		dialogId = -1;
	}
	
	public final void paintDialog(Graphics g) {
		MessageBox.paint(g);
	}
	
	//打开链接，quit 为 true 时随后退出
	public final void openUrl(String url, boolean quit) {
		try {
			// A failed request is only printed; quit still runs when asked.
			host.getMidlet().platformRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (quit) GameMidlet.quit();
	}
	
	//回到本界面
	public final void resume() {
		setActive(true);
	}
	
	//询问是否联网，n 为联网后继续的动作
	public abstract void showNetDialog(int n);
	
	public final void setNetAction(int n) {
		netAction = n;
	}
	
	public final boolean isConnected() {
		return DataCenter.user != null;
	}
	
	//联网，成功后继续询问联网时的动作
	public final void connect() {
		// A failed login returns before netAction is reset, so a later connect continues the same
		// pending action.
		new Thread() {
			public void run() {
				if (!DataCenter.login()) return;
				if (netAction == 1) showRanking();
				else if (netAction == 2) showOnlineMenu();
				netAction = 0;
			}
		}.start();
	}
	
	//排行榜：擂台列表
	public final void showRanking() {
		if (!isConnected()) {
			showNetDialog(1);
			return;
		}
		// Records the screen to return to before PauseAction starts.
		ArenaListScreen.backId = screenId;
		new PauseAction().start();
	}
	
	//互动社区
	public final void showOnlineMenu() {
		if (!isConnected()) {
			showNetDialog(2);
			return;
		}
		// The next render builds OnlineMenuScreen for id 0.
		screenId = 0;
	}
	
	//在后台提交成绩
	public final void submitScore(final int score, final String arenaId) {
		// State 2 holds until the thread finishes; login is tried only when no user exists, and a
		// failed login skips the submission and yields 1.
		submitState = 2;
		new Thread() {
			public void run() {
				boolean ok = (isConnected() || DataCenter.login()) && DataCenter.submitScore(score, arenaId);
				submitState = ok ? (byte) 0 : (byte) 1;
			}
		}.start();
	}
	
	public final byte getSubmitState() {
		return submitState;
	}
	
	public final void setSubmitState(byte s) {
		submitState = s;
	}
	
	//绘制社区界面；回到游戏时返回 false
	private boolean paintForm(Graphics g) {
		// Returning to the game: drop the form and reactivate the subclass.
		if (screenId == -1) {
			form = null;
			formId = -1;
			setActive(true);
			return false;
		}
		// Setting screenId to the id that is already open keeps the existing form and its state.
		if (screenId != formId) {
			formId = screenId;
			form = createForm(screenId);
		}
		// Form logic pauses while loading or while a popup is open; painting continues.
		if (!DataCenter.isLoading() && DataCenter.popups[1] == null) form.update();
		// The shared key input is cleared after the update has read it and before painting.
		KeyInput.current.clear();
		form.paint(g);
		return true;
	}
	
	private static FormScreen createForm(int id) {
		// Ids without a case, such as 111, build a ProfileScreen.
		switch (id) {
		case 0: return new OnlineMenuScreen();
		case 3: return new ArenaListScreen();
		case 4: return new BattleStatusScreen();
		case 9: return new ChatScreen();
		case 52: return new AddFriendForm();
		case 53: return new FriendListScreen();
		default: return new ProfileScreen();
		}
	}
	
	//社区界面的按键：弹出框确定或取消，右软键返回，其余交给 KeyInput
	private void formKey(int k) {
		// Keys are dropped while loading.
		if (DataCenter.isLoading()) return;
		TextItem popup = DataCenter.popups[1];
		if (popup != null) {
			// The popup is removed before the checks: a key matching 49184 presses it, the 65536
			// mask that also triggers onBack dismisses it, and any other key puts it back.
			DataCenter.popups[1] = null;
			if (Util.hasKey(k, 49184)) popup.press();
			else if (!Util.hasKey(k, 65536)) DataCenter.popups[1] = popup;
			return;
		}
		if (Util.hasKey(k, 65536)) form.onBack();
		else KeyInput.current.press(k);
	}
	
}
