package com.garnedor.hussar.core.qr;

import java.awt.image.BufferedImage;

/**
 * qr image color config
 */
public final class MatrixToImageConfig {
    
    /** black */
    public static final int BLACK = 0xFF000000;
    
    /** white */
    public static final int WHITE = 0xFFFFFFFF;
    
    /**
     * pixelOnColor
     */
    private final int pixelOnColor;
    
    /**
     * pixelOffColor
     */
    private final int pixelOffColor;
    
    /**
     * imageType
     * @return int
     */
    int imageType() {
    return this.pixelOnColor == BLACK && this.pixelOffColor == WHITE ?
        BufferedImage.TYPE_BYTE_BINARY : BufferedImage.TYPE_INT_RGB;
  }
    
    /**
     * get pixelOffColor
     * @return int
     */
    public int getPixelOffColor() {
        return this.pixelOffColor;
    }
    
    /**
     * get pixelOnColor
     * @return int
     */
    public int getPixelOnColor() {
        return this.pixelOnColor;
    }
    
    /**
     * MatrixToImageConfig constructor
     * @param onColor onColor
     * @param offColor offColor
     */
    public MatrixToImageConfig(int onColor, int offColor) {
        this.pixelOnColor = onColor;
        this.pixelOffColor = offColor;
    }
    
    /**
     * MatrixToImageConfig constructor
     */
    public MatrixToImageConfig() {
        this(BLACK, WHITE);
    }
}
