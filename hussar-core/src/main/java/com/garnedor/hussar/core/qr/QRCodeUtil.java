package com.garnedor.hussar.core.qr;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 二维码图片
 */
public final class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * 生成二维码图片
     *
     * @param content 内容
     * @param size    边长（像素）
     */
    public static BufferedImage getBufferedImage(String content, int size) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, StandardCharsets.UTF_8.name());
        // Level H can still decode with about 30% of the symbol damaged. This leaves room for the
        // logo, which covers 1/25 of the area.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // One module of quiet zone instead of the standard four keeps the code larger within the
        // given size.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            return MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints));
        } catch (WriterException e) {
            // Encoding failures, such as content too long for a QR code, are rethrown unchecked.
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * 生成中间带 logo 的二维码图片，logo 占边长的五分之一
     *
     * @param content 内容
     * @param size    边长（像素）
     * @param logo    logo 图片
     */
    public static BufferedImage getBufferedImage(String content, int size, InputStream logo) {
        BufferedImage qr = getBufferedImage(content, size);
        BufferedImage image = new BufferedImage(qr.getWidth(), qr.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.drawImage(qr, 0, 0, null);
        try {
            Image logoImage = ImageIO.read(logo);
            // e.g. a 300 px image gets a 60 px logo at offset 120, which centres it.
            int logoSize = image.getWidth() / 5;
            int offset = (image.getWidth() - logoSize) / 2;
            graphics.drawImage(logoImage, offset, offset, logoSize, logoSize, null);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        } finally {
            // The graphics context is released on every path; the logo stream is left open for the
            // caller.
            graphics.dispose();
        }
        return image;
    }

    /**
     * Base64 编码的图片转为输入流
     */
    public static InputStream BaseToInputStream(String base64) {
        // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet,
        // so wrapped text decodes.
        return new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64));
    }
}
