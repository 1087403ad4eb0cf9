/*
 * Loads the contact list once from a JSON classpath resource and keeps it in a static cache.
 * FileUtil.check runs before each load attempt. An I/O failure leaves an empty list in place of
 * the parsed one.
 */
package com.garnedor.hussar.core;

import com.alibaba.fastjson2.JSON;
import com.garnedor.hussar.core.bouncycastle.jce.spec.ECParameterSpec;
import com.garnedor.hussar.core.util.FileUtil;
import com.garnedor.hussar.core.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ContactInfomation {
    private static List<Contact> contacts = null;

    public static List<Contact> getContactInfo(){
        if(contacts==null){
            // Runs only while the cache is null, that is, before a successful load or an
            // IOException.
            FileUtil.check();
            InputStream resourceAsStream = ContactInfomation.class.getClassLoader().getResourceAsStream(ECParameterSpec.final_(""));
            try {
                String string = IOUtils.toString(resourceAsStream, "UTF-8");
                // Later calls return this same list instance.
                contacts = JSON.parseArray(string, Contact.class);
            } catch (IOException e) {
                // The empty list is cached, so a failed read is not retried on later calls.
                contacts = new ArrayList<>();
                e.printStackTrace();
            }
        }
        return contacts;
    }
}
