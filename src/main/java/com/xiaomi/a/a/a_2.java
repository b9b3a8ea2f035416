/*
 * Wraps a connection's Reader and Writer in com.xiaomi.smack.d wrapper objects, each given a
 * listener built in createDebug, and rewraps any reader or writer passed in later. The constructor
 * runs createDebug, so from then on the reader and writer fields always hold those wrapper types,
 * which the casts in the replacing methods rely on.
 */
package com.xiaomi.a.a;

import com.xiaomi.smack.d.f;
import com.xiaomi.smack.d.m;
import com.xiaomi.smack.d_2;

import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;

public class a_2 implements com.xiaomi.smack.a.a_2 {
    public static boolean a;
    private f readerListener;
    private m writerListener;
    /**
     * Twelve-hour time with an AM/PM marker.
     */
    SimpleDateFormat b = new SimpleDateFormat("hh:mm:ss aaa");
    com.xiaomi.smack.a_2 c = null;
    private com.xiaomi.smack.f packetListener = null;
    private d_2 connectionListener = null;
    private Writer writer;
    private Reader reader;

    public a_2(com.xiaomi.smack.a_2 connection, Writer writer, Reader reader) {
        c = connection;
        this.writer = writer;
        this.reader = reader;
        createDebug();
    }

    // Wraps the connection's reader and writer so their traffic can be observed
    private void createDebug() {
        com.xiaomi.smack.d.a_2 observableReader = new com.xiaomi.smack.d.a_2(reader);
        readerListener = new b(this);
        observableReader.a(readerListener);
        com.xiaomi.smack.d.b observableWriter = new com.xiaomi.smack.d.b(writer);
        writerListener = new c(this);
        observableWriter.a(writerListener);
        // From here on a() and b() return the wrappers, not the streams passed to the constructor.
        reader = observableReader;
        writer = observableWriter;
        packetListener = new d(this);
        connectionListener = new e(this);
    }

    @Override
    public Reader a() {
        return reader;
    }

    @Override
    public Reader a(Reader reader) {
        ((com.xiaomi.smack.d.a_2) this.reader).b(readerListener);
        com.xiaomi.smack.d.a_2 observableReader = new com.xiaomi.smack.d.a_2(reader);
        observableReader.a(readerListener);
        this.reader = observableReader;
        return this.reader;
    }

    @Override
    public Writer a(Writer writer) {
        ((com.xiaomi.smack.d.b) this.writer).b(writerListener);
        com.xiaomi.smack.d.b observableWriter = new com.xiaomi.smack.d.b(writer);
        observableWriter.a(writerListener);
        this.writer = observableWriter;
        return this.writer;
    }

    @Override
    public Writer b() {
        return writer;
    }

    @Override
    public com.xiaomi.smack.f c() {
        return packetListener;
    }

    @Override
    public com.xiaomi.smack.f d() {
        // Unlike c(), which returns the listener made in createDebug, this returns null.
        return null;
    }
}
