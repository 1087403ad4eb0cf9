package com.garnedor.hussar.core.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * SM4 解密（ECB，PKCS5 填充）：密文为 Base64，密钥为 16 字节的十六进制
 */
public final class SM4Util {

    private static final String TRANSFORMATION = "SM4/ECB/PKCS5Padding";

    private SM4Util() {
    }

    /**
     * 解密
     *
     * @throws IOException 密文或密钥无法解出
     */
    public static String decrypt(String cipherText, String hexKey) throws IOException, NoSuchAlgorithmException {
        try {
            // A new BouncyCastle provider is passed on each call, so it never has to be registered
            // with Security.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION, new BouncyCastleProvider());
            // SM4 takes a 16-byte key, i.e. 32 hex characters. Any other length fails here.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EncryptUtil.hexDecode(hexKey), "SM4"));
            byte[] plain = cipher.doFinal(EncryptUtil.Base64Decode(cipherText.getBytes(StandardCharsets.UTF_8)));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException e) {
            // Rethrown unwrapped, so a missing algorithm stays distinct from bad input.
            throw e;
        } catch (GeneralSecurityException | DecoderException | IllegalArgumentException e) {
            // A wrong key, bad padding or bad encoding is reported as IOException, which
            // ModuleChecker catches per file.
            throw new IOException(e.getMessage(), e);
        }
    }
}
