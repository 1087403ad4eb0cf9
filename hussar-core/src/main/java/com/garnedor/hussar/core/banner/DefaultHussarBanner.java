package com.garnedor.hussar.core.banner;

/**
 * 默认banner：没有其他适用的banner时使用
 */
public class DefaultHussarBanner extends AbstractHussarBanner {

    /**
     * Always applies. Its lowest precedence makes it the last choice among banners.
     */
    @Override
    protected boolean check() {
        return true;
    }

    @Override
    public int getOrder() {
        return LOWEST_PRECEDENCE;
    }
}
