// Stand-in for MiPush smack's ObservableReader (obfuscated com.xiaomi.smack.d.a): a Reader that tells its listeners what it reads.
package com.xiaomi.smack.d;

import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 extends Reader {
    private final Reader reader;
    private final List<f> listeners = new CopyOnWriteArrayList<>();

    public a_2(Reader reader) {
        this.reader = reader;
    }

    @Override
    public int read(char[] buffer, int offset, int length) throws IOException {
        int count = reader.read(buffer, offset, length);
        if (count > 0) {
            String read = new String(buffer, offset, count);
            for (f listener : listeners) {
                listener.a(read);
            }
        }
        return count;
    }

    @Override
    public void close() throws IOException {
        reader.close();
    }

    public void a(f listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b(f listener) {
        listeners.remove(listener);
    }
}
