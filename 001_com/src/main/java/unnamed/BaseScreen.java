package unnamed;

import com.valroto.move.SelectBar;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//基础Screen，制造滑动效果，对话框接管，以及选择框处理
public abstract class BaseScreen {
	//按键状态
	protected byte keyState = -1;
	
	//移动条处理器
	private SelectBar moveHandler = null;
	
	//对话框接管事件和绘制时的对象变量
	private MessageBox dialog = null;
	
	//设备配置及屏幕尺寸
	private DeviceConfig settings = DeviceConfig.getInstance();
	private int screenWidth = settings.getWidth();
	private int screenHeight = settings.getHeight();
	
	//缓冲区的绘制对象
	private Graphics g;
	
	//仅为执行其构造过程
	{
		new ScreenInit();
	}
	
	//Screen内置的绘制缓冲区对象
	private Image staticBuffer = null;
	private Image slideBuffer = null;
	private int slideX = 0;
	private int slideY = 0;
	private boolean sliding = false;
	
	//对话框栈
	private Vector dialogStack = new Vector(2);
	
	//构造函数
	public BaseScreen() {
		
	}
	
	//子类必须实现的绘制操作
	public abstract void paintContent(Graphics g);
	
	//主绘制方法
	public final void paint(Graphics g) {
		
		// Both buffers are created lazily on the first paint at device size and reused afterwards.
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
			
			int offset = 0;
			
			if (slideX > 0) {//左滑到右
				offset = slideX;
				// Each frame halves the remaining offset, e.g. 240, 120, 60 down to 1 then 0, so
				// the slide decelerates and always reaches zero.
				slideX = slideX / 2;
				// The old frame is right-anchored at the offset so it leaves to the left while the
				// new frame enters from the left edge.
				Tools.drawImage(g, staticBuffer, offset, 0, Graphics.TOP | Graphics.RIGHT);
				Tools.drawImage(g, slideBuffer, offset, 0, 0);
			} else if (slideX < 0) {//右滑到左
				// A negative slideX is converted to the left edge of the incoming frame, e.g.
				// width 240 and slideX -120 gives offset 120.
				offset = MainCanvas.instance.getCanvasWidth() + slideX;
				slideX = slideX / 2;
				Tools.drawImage(g, staticBuffer, offset, 0, 0);
				Tools.drawImage(g, slideBuffer, offset, 0, Graphics.TOP | Graphics.RIGHT);
			} else if (slideY > 0) {//从上向下
				offset = slideY;
				slideY = slideY / 2;
				Tools.drawImage(g, staticBuffer, 0, offset, Graphics.BOTTOM | Graphics.LEFT);
				Tools.drawImage(g, slideBuffer, 0, offset, 0);
			} else if (slideY < 0) {//从下向上
				offset = MainCanvas.instance.getCanvasHeight() + slideY;
				slideY = slideY / 2;
				Tools.drawImage(g, staticBuffer, 0, offset, 0);
				Tools.drawImage(g, slideBuffer, 0, offset, Graphics.BOTTOM | Graphics.LEFT);
			}
			
			// Sliding ends only once both offsets have halved down to zero; integer division
			// guarantees that happens.
			if (slideX == 0 && slideY == 0) sliding = false;
			
		} else {
			// The screen is always painted from the off-screen buffer, never directly by the
			// subclass.
			Tools.drawImage(g, staticBuffer, 0, 0, 0);
		}
		
		//如果可见dialog!=null,绘制模拟背景
		if (this.dialog != null) {
			// The translucent tile is repeated vertically to cover the full screen height before
			// the dialog is painted over it.
			Image background = Tools.loadImage("/tmbg.png");
			for (int y = 0; y < DeviceConfig.getInstance().getHeight(); y += background.getHeight()) {
				Tools.drawImage(g, background, 0, y, 0);
			}
			MessageBox.paint(g);
			return;
		}
	}
	
	//主事件响应方法
	public final void handleKey(int k) {

		//如果正在滑动，不处理任何事件
		if (sliding) return; 
		
		//如果dialog不为null，由dailog接管事件
		if (dialog != null) {
			
			//如果Dialog是二选一
			if (dialog.getType() == 1) {
				//判断确认键
				if (Tools.isKeyPressed(k, 16416)) {
					
					//触发二选一的监听器反应
					dialog.onConfirm();
					
					// Confirm runs the listener before the dialog is removed, so the listener
					// still sees this dialog on top of the stack.
					this.popDialog();
					
					return;
				}
				
			} else if (dialog.getType() == 0) {
				
				//判断OK键
				if (Tools.isKeyPressed(k, 32768)) {
					
					//触发监听器反应
					dialog.onConfirm();
					
					this.popDialog();
					
					return;
				}
				
				//判断CANCEL键
				if (Tools.isKeyPressed(k, 65536)) {
					
					this.popDialog();
				}
			}
			
			// While a dialog is open every key is consumed here and onKey is never reached.
			return;
			
		} else {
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
		// The newest pushed dialog is shown; with an empty stack the dialog field becomes null and
		// keys go back to onKey.
		if (dialogStack.size() > 0) {
			dialog = (MessageBox)dialogStack.elementAt(dialogStack.size() - 1);
			dialog.show();
		} else {
			dialog = null;
		}
	}
	private synchronized void popDialog() {
		// Popping an empty stack is ignored, but the top dialog is still re-evaluated.
		if (dialogStack.size() > 0) dialogStack.removeElementAt(dialogStack.size() - 1);
		showTopDialog();
	}
	
	//弹出确定/取消框
	public final void pushConfirm(DialogListener listener, String title, String message) {
		MessageBox msg = new MessageBox(listener, (byte) 1, title, message);
		dialogStack.addElement(msg);
		this.showTopDialog();
	}
	
	//弹出只确定框
	public final void pushAlert(DialogListener listener, String title, String message) {
		MessageBox msg = new MessageBox(listener, (byte) 0, title, message);
		dialogStack.addElement(msg);
		this.showTopDialog();
	}
	
	//启动滑动效果
	public final void startSlide(int direction) {
		// Only directions 4, 8, 16 and 32 start a slide; any other value leaves the screen static.
		if (direction == 4) {
			slideX = MainCanvas.instance.getCanvasWidth();
			sliding = true;
		} else if (direction == 8) {
			slideX = -MainCanvas.instance.getCanvasWidth();
			sliding = true;
		} else if (direction == 16) {
			slideY = MainCanvas.instance.getCanvasHeight();
			sliding = true;
		} else if (direction == 32) {
			slideY = -MainCanvas.instance.getCanvasHeight();
			sliding = true;
		}
	}
	
	//设置移动条处理器
	public final void setMoveHandler(SelectBar handler) {
		this.moveHandler = handler;
	}

	//直接绘制键
	public final void drawSoftKeys(Graphics g, byte keyLeft, byte keyRight) {
		byte left = keyLeft;
		byte right = keyRight;
		// Devices with swapped soft keys get the left and right labels exchanged before drawing.
		if (DeviceConfig.getInstance().isSoftKeySwapped()) {//左右软键互换
			left = keyRight;
			right = keyLeft;
		}

		Image bt = Tools.loadImage("/bt.png");
		// Selectors are centred half an image size in from the bottom corners.
		int iw = bt.getWidth() / 2;
		int ih = bt.getHeight() / 2;

		int y = DeviceConfig.getInstance().getHeight();
		int rx = DeviceConfig.getInstance().getWidth();

		// A key value of -1 means that side has no soft key.
		if (left != -1)
			SelectBar.drawSelector(g, left, iw, y - ih);
		if (right != -1)
			SelectBar.drawSelector(g, right, rx - iw, y - ih);
	}
	
}
