/*
 * Base for annotation processors. process delegates to processImpl and turns any exception into a
 * compiler error that carries the full stack trace. error attaches a message to a source element
 * and annotation, and log prints notes only when a debug option is given. Subclasses implement
 * processImpl and use these helpers.
 */
package com.garnedor.hussar.core.auto.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

/**
 * common processor
 */
public abstract class AbstractHussarProcessor extends AbstractProcessor {

    /**
     * 致命错误
     */
    protected void fatalError(Exception e) {
        // Renders the stack trace into a string so that the whole trace appears in a single
        // compiler message.
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);

        fatalError(sw.toString());
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations,
                           RoundEnvironment roundEnv) {
        try {
            return processImpl(annotations, roundEnv);
        } catch (Exception e) {
            // Returning false after reporting the error leaves the annotations unclaimed for this
            // round.
            fatalError(e);
            return false;
        }
    }

    /**
     * 下沉process
     * @param annotations 注解
     * @param roundEnv roundEnv
     * @return boolean
     */
    protected abstract boolean processImpl(Set<? extends TypeElement> annotations,
                                           RoundEnvironment roundEnv);

    /**
     * 打印错误
     * @param msg 消息
     * @param element 元素
     * @param annotation 注解
     */
    protected void error(String msg, Element element, AnnotationMirror annotation) {
        // Passing the element and annotation lets the compiler point the error at that source
        // location.
        processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, msg, element, annotation);
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Declares the newest version the running compiler supports, so a newer JDK does not warn
        // about an older declared version.
        return SourceVersion.latestSupported();
    }

    /**
     * 根据debug编译模式打印相应的不通消息
     * @param msg 消息
     */
    protected void log(String msg) {
        // The option is given to the compiler as -Adebug; without it, log prints nothing.
        if (processingEnv.getOptions().containsKey("debug")) {
            processingEnv.getMessager().printMessage(Diagnostic.Kind.NOTE, msg);
        }
    }

    /**
     * 打印致命错误
     * @param msg 消息
     */
    protected void fatalError(String msg) {
        processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, "FATAL ERROR: " + msg);
    }
}
