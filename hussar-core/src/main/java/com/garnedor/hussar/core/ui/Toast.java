package com.garnedor.hussar.core.ui;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * 在窗口中央短暂显示的提示
 */
public class Toast {

    private final Window owner;

    private final String message;

    private final int millis;

    private final int verticalOffset;

    /**
     * @param owner          所在窗口
     * @param message        提示内容
     * @param millis         显示时长（毫秒）
     * @param verticalOffset 相对窗口中央的纵向偏移
     */
    public Toast(Window owner, String message, int millis, int verticalOffset) {
        this.owner = owner;
        this.message = message;
        this.millis = millis;
        this.verticalOffset = verticalOffset;
    }

    /**
     * 显示提示，到时自动关闭
     */
    public void start() {
        // Meant to be called on the event thread, like other Swing component work; the listeners
        // in UI call it from there.
        JWindow window = new JWindow(owner);
        JLabel label = new JLabel(message, SwingConstants.CENTER);
        label.setOpaque(true);
        label.setBackground(new Color(60, 60, 60));
        label.setForeground(Color.WHITE);
        window.getContentPane().add(label);
        window.pack();
        // pack() first sizes the window to the text, then 40 by 20 pixels of margin are added.
        window.setSize(window.getWidth() + 40, window.getHeight() + 20);
        // Centred on the owner: an owner at x 100 with width 800 and a toast 200 wide gives x 400.
        // A positive verticalOffset moves it down.
        window.setLocation(owner.getX() + (owner.getWidth() - window.getWidth()) / 2,
                owner.getY() + (owner.getHeight() - window.getHeight()) / 2 + verticalOffset);
        window.setVisible(true);
        // A one-shot Swing timer, so dispose runs on the event thread once, after millis.
        Timer timer = new Timer(millis, e -> window.dispose());
        timer.setRepeats(false);
        timer.start();
    }
}
