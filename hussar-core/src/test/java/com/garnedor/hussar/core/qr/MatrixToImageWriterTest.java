package com.garnedor.hussar.core.qr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MatrixToImageWriterTest {

    private static String decode(BufferedImage image) throws Exception {
        int width = image.getWidth();
        int height = image.getHeight();
        // The whole image is read as packed ARGB ints with a row stride equal to the width, which
        // is the layout RGBLuminanceSource expects.
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        // HybridBinarizer thresholds by local luminance, so a coloured image can still decode.
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new QRCodeReader().decode(bitmap).getText();
    }

    @Test
    void imagesWrittenToFileAndStreamReadBack(@TempDir Path dir) throws Exception {
        String content = "{\"requestCode\":\"ABC-123\"}";
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);

        Path file = dir.resolve("qr.png");
        MatrixToImageWriter.writeToPath(matrix, "png", file);
        assertEquals(content, decode(ImageIO.read(file.toFile())));

        // The colours are ARGB. The first is used for set modules and the second for the
        // background, both opaque.
        MatrixToImageConfig blueOnYellow = new MatrixToImageConfig(0xFF0000FF, 0xFFFFFF00);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MatrixToImageWriter.writeToStream(matrix, "png", out, blueOnYellow);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(content, decode(image));
        // The top-left pixel lies in the quiet margin, so it must carry the background colour, not
        // the module colour.
        assertEquals(0xFFFFFF00, image.getRGB(0, 0));
    }
}
