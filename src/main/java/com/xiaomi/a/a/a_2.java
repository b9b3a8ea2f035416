package com.xiaomi.a.a;

import com.xiaomi.smack.d.f;
import com.xiaomi.smack.d.m;
import com.xiaomi.smack.d_2;

import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;

/**
 * Wraps a connection's reader and writer so that everything read or written passes through
 * listeners.
 */
public class a_2 implements com.xiaomi.smack.a.a_2 {
    public static boolean a;
    private f h;
    private m i;
    SimpleDateFormat b = new SimpleDateFormat("hh:mm:ss aaa");
    com.xiaomi.smack.a_2 c = null;
    private com.xiaomi.smack.f d = null;
    private d_2 e = null;
    private Writer f;
    private Reader g;

    public a_2(com.xiaomi.smack.a_2 connection, Writer writer, Reader reader) {
        c = connection;
        f = writer;
        g = reader;
        e();
    }

    // Wraps the connection's reader and writer so their traffic can be observed
    private void e() {
        com.xiaomi.smack.d.a_2 observableReader = new com.xiaomi.smack.d.a_2(g);
        h = new b(this);
        observableReader.a(h);
        com.xiaomi.smack.d.b observableWriter = new com.xiaomi.smack.d.b(f);
        i = new c(this);
        observableWriter.a(i);
        // Fields are swapped to the wrapping streams only after listeners are attached, so no
        // traffic goes unobserved.
        g = observableReader;
        f = observableWriter;
        d = new d(this);
        e = new e(this);
    }

    @Override
    public Reader a() {
        return g;
    }

    /**
     * Takes the listener off the old wrapped reader before rewrapping, so one listener is never
     * left attached to two streams.
     */
    @Override
    public Reader a(Reader reader) {
        ((com.xiaomi.smack.d.a_2) g).b(h);
        com.xiaomi.smack.d.a_2 observableReader = new com.xiaomi.smack.d.a_2(reader);
        observableReader.a(h);
        g = observableReader;
        return g;
    }

    @Override
    public Writer a(Writer writer) {
        ((com.xiaomi.smack.d.b) f).b(i);
        com.xiaomi.smack.d.b observableWriter = new com.xiaomi.smack.d.b(writer);
        observableWriter.a(i);
        f = observableWriter;
        return f;
    }

    @Override
    public Writer b() {
        return f;
    }

    @Override
    public com.xiaomi.smack.f c() {
        return d;
    }

    @Override
    public com.xiaomi.smack.f d() {
        // Always returns null.
        return null;
    }
}
