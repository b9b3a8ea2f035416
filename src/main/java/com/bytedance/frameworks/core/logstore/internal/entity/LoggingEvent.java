/*
 * Describes one log record: the logger's name, a message object, an optional int and a timestamp.
 * The constructors differ in whether the time comes from the clock or the caller, whether extraInt
 * is set and whether a thread name is given. The rendered text and the thread name are computed on
 * first read and then kept.
 */
package com.bytedance.frameworks.core.logstore.internal.entity;

import java.io.Serializable;

public class LoggingEvent implements Serializable {
    /**
     * A fixed id keeps serialized events readable across builds of this class as long as the
     * fields stay compatible.
     */
    static final long serialVersionUID = -868428216207166145L;

    public final transient String fqnOfCategoryClass;

    private transient Logger logger;

    public final String loggerName;
    /**
     * Transient, so after deserialization message is null and only a renderedMessage computed
     * before serializing survives.
     */
    private transient Object message;
    private String renderedMessage;
    private String threadName;

    public final long timeStamp;
    /**
     * Set once when the class loads and shared by every event, not per instance.
     */
    private static long startTime = System.currentTimeMillis();

    /**
     * -1 from every constructor except the one taking extraInt.
     */
    private final int extraInt;

    public LoggingEvent(String fqnOfCategoryClass, Logger logger,
                        Object message) {
        this.fqnOfCategoryClass = fqnOfCategoryClass;
        this.logger = logger;
        // Calls getName on the logger, so a null logger throws here; only the constructor with
        // threadName accepts null.
        this.loggerName = logger.getName();
        this.message = message;
        this.extraInt = -1;
        this.timeStamp = System.currentTimeMillis();
    }

    public LoggingEvent(String fqnOfCategoryClass, Logger logger,
                        Object message, int extraInt) {
        this.fqnOfCategoryClass = fqnOfCategoryClass;
        this.logger = logger;
        this.loggerName = logger.getName();
        this.message = message;
        this.extraInt = extraInt;
        this.timeStamp = System.currentTimeMillis();
    }

    /**
     * Takes the timestamp from the caller, letting several events share one clock reading.
     */
    public LoggingEvent(String fqcn, Logger logger, long cachedMillis,
                        Object message) {
        this.fqnOfCategoryClass = fqcn;
        this.logger = logger;
        this.loggerName = logger.getName();
        this.message = message;
        this.extraInt = -1;
        this.timeStamp = cachedMillis;
    }

    public LoggingEvent(String fqcn, Logger logger, long cachedMillis,
                        Object message, String threadName) {
        this.fqnOfCategoryClass = fqcn;
        this.logger = logger;
        if (logger != null) {
            this.loggerName = logger.getName();
        } else {
            this.loggerName = null;
        }
        this.message = message;
        this.extraInt = -1;
        this.timeStamp = cachedMillis;
        // Only this constructor sets threadName; the others leave it null for getThreadName to
        // fill in.
        this.threadName = threadName;
    }

    public Object getMessage() {
        if (message != null) {
            return message;
        } else {
            return null;
        }
    }

    public String getRenderedMessage() {
        // Renders once and caches the text; if message is null, renderedMessage stays null and
        // null is returned.
        if (renderedMessage == null && message != null) {
            if (message instanceof String) {
                renderedMessage = (String) message;
            } else {
                renderedMessage = message.toString();
            }
        }
        return renderedMessage;
    }

    public static long getStartTime() {
        return LoggingEvent.startTime;
    }

    public int getExtraInt() {
        return extraInt;
    }

    public String getThreadName() {
        // Filled from the thread calling this getter, which need not be the thread that created
        // the event.
        if (threadName == null) {
            threadName = Thread.currentThread().getName();
        }
        return threadName;
    }

}
