package com.garnedor.hussar.core.encrypt.file;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.garnedor.hussar.core.encrypt.file.exceptioin.FileEncryptException;

import java.io.File;

import org.junit.jupiter.api.Test;

class FileEncryptUtilTest {

    @Test
    void everyFormRefusesAMissingFile() {
        // This is a relative path under a directory that does not exist, so no form of the call
        // can find the file.
        String missing = new File("no-such-dir", "missing.txt").getPath();
        FileEncryptUtil util = FileEncryptUtil.getInstance();
        FileEncryptException exception = assertThrows(FileEncryptException.class, () -> util.encrypt(missing));
        // Only the single-path form is checked for the 404 code. The other forms are checked only
        // for the exception type.
        assertEquals(404, exception.getCode());
        assertThrows(FileEncryptException.class, () -> util.encrypt(new File(missing), new File("copy.txt")));
        assertThrows(FileEncryptException.class, () -> util.wholeFileEncrypt(missing, "copy.txt"));
        assertThrows(FileEncryptException.class, () -> util.decrypt(missing, "ABC"));
    }
}
