/*
 * Installs a MicroEmulator device and MIDlet bridge once per JVM, so the engine's MIDP classes run
 * in plain JUnit tests without a screen. The emulator context's display component draws nowhere
 * and takes resources from the test classpath. Platform requests are recorded in lastRequest and
 * reported as not handled. The bridge serves app properties from the shared properties table,
 * keeps record stores in memory for the whole run, and answers every permission check with 1,
 * meaning allowed. The get and set helpers reach private fields by reflection.
 */
package unnamed;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.DisplayRepaintListener;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: sets up MicroEmulator's resizable J2SE device (the README's host) and a memory
 * record store in the test JVM, so MIDP classes work headless. The suite's attributes go in {@link #properties}.
 */
public final class Emulator {

	public static final Properties properties = new Properties();

	/** The last URL handed to platformRequest. */
	public static String lastRequest;

	private static RecordStoreManager store;

	private static boolean ready = false;

	public static synchronized void setUp() throws Exception {
		if (ready) {
			return;
		}
		// Set before the work, so a second call returns at once; if setup throws, later calls skip
		// it as well.
		ready = true;
		EmulatorContext context = new EmulatorContext() {
			private final InputMethod input = new J2SEInputMethod();
			private final DeviceDisplay display = new J2SEDeviceDisplay(this);
			private final FontManager fonts = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return new DisplayComponent() {
					public void addDisplayRepaintListener(DisplayRepaintListener l) {
					}

					public void removeDisplayRepaintListener(DisplayRepaintListener l) {
					}

					public MutableImage getDisplayImage() {
						return null;
					}

					public void repaintRequest(int x, int y, int w, int h) {
					}
				};
			}

			public InputMethod getDeviceInputMethod() {
				return input;
			}

			public DeviceDisplay getDeviceDisplay() {
				return display;
			}

			public FontManager getDeviceFontManager() {
				return fonts;
			}

			public InputStream getResourceAsStream(String name) {
				return Emulator.class.getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				lastRequest = url;
				return false;
			}
		};
		// Builds the device from the resizable-device descriptor through this class loader and
		// makes it current before anything asks DeviceFactory for it.
		DeviceImpl device = DeviceImpl.create(context, Emulator.class.getClassLoader(), DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class);
		DeviceFactory.setDevice(device);
		// A single static store, so record data saved by one test is still there for later tests
		// in the same JVM.
		store = new MemoryRecordStoreManager();
		MIDletBridge.setMicroEmulator(new MicroEmulator() {
			public RecordStoreManager getRecordStoreManager() {
				return store;
			}

			public Launcher getLauncher() {
				return null;
			}

			public String getAppProperty(String key) {
				return properties.getProperty(key);
			}

			public InputStream getResourceAsStream(String name) {
				return Emulator.class.getResourceAsStream(name);
			}

			public void notifyDestroyed(MIDletContext context) {
			}

			public void destroyMIDletContext(MIDletContext context) {
			}

			public int checkPermission(String permission) {
				return 1;
			}

			public boolean platformRequest(String url) {
				lastRequest = url;
				return false;
			}
		});
	}

	/** Reads a field the tests cannot reach, from the object's class or a superclass. */
	public static Object get(Object o, String name) throws Exception {
		// Walks up from the runtime class until some class declares the field. If none does, c
		// becomes null above Object and the next getDeclaredField call throws
		// NullPointerException.
		for (Class c = o.getClass();; c = c.getSuperclass()) {
			try {
				return field(c, name).get(o);
			} catch (NoSuchFieldException e) {
			}
		}
	}

	/** Sets a field the tests cannot reach (o null for a static one). */
	public static void set(Class c, Object o, String name, Object value) throws Exception {
		field(c, name).set(o, value);
	}

	private static Field field(Class c, String name) throws NoSuchFieldException {
		Field f = c.getDeclaredField(name);
		// setAccessible lifts the access check, so get and set work on private fields.
		f.setAccessible(true);
		return f;
	}
}
