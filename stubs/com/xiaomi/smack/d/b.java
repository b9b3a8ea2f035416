// Stand-in for MiPush smack's ObservableWriter (obfuscated com.xiaomi.smack.d.b): a Writer that tells its listeners what it writes.
package com.xiaomi.smack.d;

import java.io.IOException;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class b extends Writer {
    private final Writer writer;
    private final List<m> listeners = new CopyOnWriteArrayList<>();

    public b(Writer writer) {
        this.writer = writer;
    }

    @Override
    public void write(char[] buffer, int offset, int length) throws IOException {
        writer.write(buffer, offset, length);
        String written = new String(buffer, offset, length);
        for (m listener : listeners) {
            listener.a(written);
        }
    }

    @Override
    public void flush() throws IOException {
        writer.flush();
    }

    @Override
    public void close() throws IOException {
        writer.close();
    }

    public void a(m listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b(m listener) {
        listeners.remove(listener);
    }
}
