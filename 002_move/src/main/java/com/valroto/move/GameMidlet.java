/*
 * Configures the shared GameConfig for the tile game when the MIDlet is constructed, and creates,
 * starts and shows a GameCanvas the first time startApp finds none. The instance and canvas live
 * in static fields, so getInstance, getCanvas and quit reach them from anywhere, and a later
 * GameMidlet reuses a canvas made by an earlier one. Pausing only marks the canvas paused, and
 * destruction stops the audio through Shutdown.
 */
package com.valroto.move;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameConfig;
import unnamed.Shutdown;
import unnamed.Util;

/**
 * Точка входа
 */
public class GameMidlet extends MIDlet {

    private static GameMidlet instance = null;

    private static GameCanvas canvas = null;

    /**
     * Байты заставки, которую рисует GameCanvas2
     */
    public byte[] xBbt = new byte[0];

    public GameMidlet() {
        // Set first, so quit and getInstance reach the most recently constructed MIDlet.
        instance = this;
        GameConfig config = GameConfig.getInstance();
        config.setMidlet(this);
        config.setWidth(240);
        config.setHeight(320);
        config.setFrameDelay(80);
        // имя хранилища RecordSaver, не короче двух символов
        config.setStoreName("movegates002");
        config.setHelpText("Цель игры: убрать с поля все плитки, пока не кончилось время.\n"
                + "Две и более соседние плитки одного вида исчезают. Плитки падают вниз на пустые места.\n"
                + "Управление:\n2 или вверх - курсор вверх\n8 или вниз - курсор вниз\n"
                + "4 или влево - курсор влево\n6 или вправо - курсор вправо\n"
                + "5 или ОК - выбрать плитку; стрелки показывают, куда её можно сдвинуть, "
                + "затем 4/влево или 6/вправо сдвигает плитку\n"
                + "Левая софт-клавиша - меню: доп. время (+30 секунд) и рестарт уровня, каждое один раз за уровень\n"
                + "Правая софт-клавиша - пауза: продолжить, звук, помощь, выход в меню");
        config.setAboutText("Игра: Плитки\nВерсия 1.0.0");
        config.setFont(Util.font);
    }

    public static GameMidlet getInstance() {
        return instance;
    }

    public static GameCanvas getCanvas() {
        return canvas;
    }

    public static void quit() {
        instance.notifyDestroyed();
    }

    /**
     * Создаёт холст и игру
     */
    public void xConst() {
        // xConst has to run before xCont, which starts and shows the canvas made here.
        canvas = new GameCanvas(this);
        GameCanvas.setScreen(new GameScreen());
    }

    /**
     * Запускает игру и показывает её
     */
    public void xCont() {
        canvas.start();
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void startApp() {
        // Only the first start builds and starts the canvas; a later start, such as after a pause,
        // just makes it current again.
        if (canvas == null) {
            xConst();
            xCont();
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
        if (canvas != null) {
            canvas.setPaused(true);
        }
    }

    protected void destroyApp(boolean unconditional) {
        Shutdown.run();
    }
}
