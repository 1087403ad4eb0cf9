package com.garnedor.hussar.core.qr;

import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

public final class MatrixToImageWriter {
    
    /**
     * DEFAULT_CONFIG
     */
    private static final MatrixToImageConfig DEFAULT_CONFIG = new MatrixToImageConfig();
    
    /**
     * MatrixToImageWriter
     */
    private MatrixToImageWriter() {
    }
    
    /**
     * writeToStream
     * @param matrix matrix
     * @param format format
     * @param stream stream
     * @throws IOException IOException
     */
    public static void writeToStream(BitMatrix matrix, String format, OutputStream stream)
        throws IOException {
        writeToStream(matrix, format, stream, DEFAULT_CONFIG);
    }
    
    /**
     * writeToStream
     * @param matrix matrix
     * @param format format
     * @param stream stream
     * @param config config
     * @throws IOException IOException
     */
    public static void writeToStream(BitMatrix matrix, String format, OutputStream stream, MatrixToImageConfig config)
    throws IOException {
        BufferedImage image = toBufferedImage(matrix, config);
        if (!ImageIO.write(image, format, stream)) {
            throw new IOException("Could not write an image of format " + format);
        }
    }
    
    /**
     * toBufferedImage
     * @param matrix matrix
     * @return BufferedImage
     */
    public static BufferedImage toBufferedImage(BitMatrix matrix) {
        return toBufferedImage(matrix, DEFAULT_CONFIG);
    }
    
    /**
     * toBufferedImage
     * @param matrix matrix
     * @param config config
     * @return BufferedImage
     */
    public static BufferedImage toBufferedImage(BitMatrix matrix, MatrixToImageConfig config) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int onColor = config.getPixelOnColor();
        int offColor = config.getPixelOffColor();
        BufferedImage image = new BufferedImage(width, height, config.imageType());
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? onColor : offColor);
            }
        }
        return image;
    }
    
    /**
     * writeToFile
     * @param matrix matrix
     * @param format format
     * @param file file
     * @param config config
     * @throws IOException IOException
     */
    @Deprecated
    public static void writeToFile(BitMatrix matrix, String format, File file, MatrixToImageConfig config)
        throws IOException {
        writeToPath(matrix, format, file.toPath(), config);
    }
    
    /**
     * writeToPath
     * @param matrix matrix
     * @param format format
     * @param file file
     * @throws IOException IOException
     */
    public static void writeToPath(BitMatrix matrix, String format, Path file)
        throws IOException {
        writeToPath(matrix, format, file, DEFAULT_CONFIG);
    }
    
    /**
     * writeToPath
     * @param matrix matrix
     * @param format format
     * @param file file
     * @param config config
     * @throws IOException IOException
     */
    public static void writeToPath(BitMatrix matrix, String format, Path file, MatrixToImageConfig config)
        throws IOException {
        BufferedImage image = toBufferedImage(matrix, config);
        if (!ImageIO.write(image, format, file.toFile())) {
            throw new IOException("Could not write an image of format " + format + "" + file);
        }
    }
    
    /**
     * writeToFile
     * @param matrix matrix
     * @param format format
     * @param file file
     * @throws IOException IOException
     */
    @Deprecated
    public static void writeToFile(BitMatrix matrix, String format, File file)
        throws IOException {
        writeToPath(matrix, format, file.toPath());
    }
}
