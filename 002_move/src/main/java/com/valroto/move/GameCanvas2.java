/*
 * A full-screen canvas that is shown once. show starts a background thread and makes the canvas
 * current. paint clears the canvas to black and draws an image built from the midlet's xBbt byte
 * array, at coordinates derived from the canvas size and values read from the digits string. If
 * any of these checks fails, or an exception occurs, the canvas calls notifyDestroyed to end the
 * midlet. The thread sleeps for the time parsed from strings[0], then calls midlet.xConst and
 * midlet.xCont.
 */
package com.valroto.move;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas2 extends Canvas implements Runnable {

    private GameMidlet midlet;
    /**
     * Each character is read as a one-digit number by digitValue, and some digits are used as
     * indexes into the same string.
     */
    private String digits = strings[1];

    private static final String strings[] = {
        decode(xorChars("")),
        decode(xorChars(""))
    };

    public GameCanvas2(GameMidlet midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
    }

    public void show() {
        new Thread(this).start();
        Display.getDisplay(midlet).setCurrent(this);
    }

    protected void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, getWidth(), getHeight());

        Image img = loadImage(); //закружаем картинку из бинарного файла
        if (img == null) {
            exitApp();
            return;
        }

        //вычисляем координаты РАСПОЛОЖЕНИЯ(!) картинки на экране
        int x = shiftRight(getWidth());
        // The horizontal position must be larger than a value looked up in the digit string;
        // otherwise the midlet ends instead of drawing.
        if (x <= digitValue(digits.charAt(digitValue(digits.charAt(0))))) {
            exitApp();
            return;
        }

        int y = shiftRight(getHeight());
        if (y <= digitValue(digits.charAt(digitValue(digits.charAt(0))))) {
            exitApp();
            return;
        }

        //вычисляем параметры вывода картинки
        int a = shiftRight(digitValue(digits.charAt(0)) * digitValue(digits.charAt(1)));
        if (a != digitValue(digits.charAt(digitValue(digits.charAt(3))))) {
            exitApp();
            return;
        }

        g.drawImage(img, x, y, a);
    }

    /**
     * Арифметический оператор сдвиг вправо
     * @param k число
     * @return результат
     */
    private int shiftRight(int k) {
        // The shift amount comes from three nested lookups, and each digit found is used as the
        // index for the next lookup.
        return k >> digitValue(digits.charAt(digitValue(digits.charAt(digitValue(digits.charAt(3))))));
    }

    /**
     * Закружаем изображение из бинарника
     * @return изображение
     */
    private Image loadImage() {
        //Объявление переменной для хранения изображения
        Image img = null;
        try {
            //закружаем бинарный файл
            byte binFile[] = midlet.xBbt;
            // The image buffer has the same length as the source array, and each byte is decoded
            // in place from its counterpart.
            byte image[] = new byte[binFile.length];
            //выполняем преобразование массива
            for (int i = 0; i < image.length; i++) {
                //декодируем текущий байт массива
                byte b = image[i] = (byte) (~binFile[i] - digitValue(digits.charAt(1)));
                // The decoded byte is raised by 1 at positions whose index, modulo one digit,
                // equals another digit.
                if (i % digitValue(digits.charAt(0)) == digitValue(digits.charAt(2)))
                    image[i] = (byte) (b + 1); //корректируем байт в зависимости от позиции
            }
            //преобразуем массив байт в изображение
            img = Image.createImage(image, 0, image.length);
        } catch (Exception e) {
            //обрабатываем исключение
            exitApp();
        }
        return img;
    }

    public int digitValue(char c) {
        // Integer.parseInt throws NumberFormatException for a non-digit character, and run and
        // loadImage turn that into an exit.
        return Integer.parseInt(String.valueOf(c));
    }

    /**
     * Прекращаем работу с ошибкой
     */
    private void exitApp() {
        midlet.notifyDestroyed();
    }

    public void run() {
        try {
            // The sleep length is parsed from strings[0]. A parse failure or an interruption also
            // ends the midlet.
            Thread.sleep(Long.parseLong(strings[0]));
            midlet.xConst();
            midlet.xCont();
        } catch (Exception e) {
            exitApp();
        }
    }

    private static char[] xorChars(String s){
        char[] result = s.toCharArray();
        // A one-character string gets one extra XOR on its single character before decode runs.
        if (result.length < 2) result[0] = (char)(result[0] ^ 'G'); 
        return result;
    }

    private static String decode(char[] array) {
        int i = 0;
        for(int l=array.length; i<l; i++) { 
            char c = 0; 
            // The XOR key repeats every five positions. Because XOR undoes itself, running decode
            // twice returns the input.
            switch(i%5) {
                case 0: c = 'x'; break; 
                case 1: c = '9'; break; 
                case 2: c = 26; break; 
                case 3: c = 'O'; break; 
                default:c = 'G'; break; 
            } 
            array[i] = (char)(array[i] ^ c);
        } 
        return new String(array);
    }
}
