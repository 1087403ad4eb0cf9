package com.garnedor.hussar.core.bouncycastle.jce.provider;

import java.security.Provider;
import java.util.Set;

/**
 * BouncyCastle 的 JCE provider：算法由 bcprov 提供
 */
public class BouncyCastleProvider extends Provider {

    private static final long serialVersionUID = 1L;

    private static final Provider DELEGATE = new org.bouncycastle.jce.provider.BouncyCastleProvider();

    public BouncyCastleProvider() {
        super(DELEGATE.getName(), DELEGATE.getVersionStr(), DELEGATE.getInfo());
    }

    @Override
    public Service getService(String type, String algorithm) {
        return DELEGATE.getService(type, algorithm);
    }

    @Override
    public Set<Service> getServices() {
        return DELEGATE.getServices();
    }
}
