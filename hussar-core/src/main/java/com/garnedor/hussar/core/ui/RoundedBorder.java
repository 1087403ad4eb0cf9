package com.garnedor.hussar.core.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * 圆角边框
 */
public class RoundedBorder extends AbstractBorder {

    private static final long serialVersionUID = 1L;

    private final Color color;

    private final int thickness;

    private final int radius;

    private final int padding;

    /**
     * @param color     颜色
     * @param thickness 线宽
     * @param radius    圆角半径
     * @param padding   内边距
     */
    public RoundedBorder(Color color, int thickness, int radius, int padding) {
        this.color = color;
        this.thickness = thickness;
        this.radius = radius;
        this.padding = padding;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        // Draws on a copy of the Graphics so the hints, colour and stroke do not leak to the
        // caller; dispose releases only the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(color);
        g2.setStroke(new BasicStroke(thickness));
        // A stroke is centred on its path. Shifting by half the thickness and shrinking by the
        // full thickness keeps it inside, so thickness 2 draws at x+1 with width-2.
        int inset = thickness / 2;
        g2.drawRoundRect(x + inset, y + inset, width - thickness, height - thickness, radius, radius);
        g2.dispose();
    }

    @Override
    public Insets getBorderInsets(Component c) {
        // Insets grow with the corner: thickness 2, padding 0 and radius 16 give 2 + 0 + 4 = 6 on
        // each side.
        int inset = thickness + padding + radius / 4;
        return new Insets(inset, inset, inset, inset);
    }
}
