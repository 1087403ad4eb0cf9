/*
 * Signals an overflow during stream processing as an IOException that carries only the supplied
 * message and adds no state.
 */
package com.garnedor.hussar.core.bouncycastle.util.io;

import java.io.IOException;

/**
 * 流溢出异常类，在Hussar项目中用于处理流操作中的溢出情况
 */
public class StreamOverflowException
    extends IOException
{
    /**
     * 构造方法，创建一个新的StreamOverflowException实例
     * 
     * @param msg 异常消息，描述流溢出的具体情况
     */
    public StreamOverflowException(String msg)
    {
        super(msg);
    }
}
